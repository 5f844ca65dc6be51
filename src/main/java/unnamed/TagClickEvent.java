package unnamed;

/**
 * Posted on RxBus when a tag inside a text is tapped: the tag's id and name.
 */
public class TagClickEvent {
    private final String tagId;
    private final String tagName;

    public TagClickEvent(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
