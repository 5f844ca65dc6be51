/*
 * Holds a name, a tag and an item list, exposed as a FeedDataSource through getters; the list is
 * kept as passed.
 */
package unnamed;

import java.util.List;

public final class TaggedItems implements FeedDataSource {

    public String name;
    public String tag;

    public List items;

    public TaggedItems(String name, String tag, List items) {
        this.name = name;
        this.tag = tag;
        this.items = items;
    }

    public final String getTag() {
        return tag;
    }

    public final String getName() {
        return name;
    }

    public final List getItems() {
        return this.items;
    }
}
