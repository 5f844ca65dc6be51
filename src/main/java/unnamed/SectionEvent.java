package unnamed;

/**
 * Posted on RxBus when the content of one section of a circle changed; the section's list
 * (sectionType as in CircleSection) reloads.
 */
public class SectionEvent {
    private final int sectionType;

    public SectionEvent(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getSectionType() {
        return sectionType;
    }
}
