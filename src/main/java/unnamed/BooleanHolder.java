/*
 * Holds one mutable boolean as a feed data source.
 */
package unnamed;

public final class BooleanHolder implements FeedDataSource {
    public boolean value;

    public BooleanHolder(boolean newValue) {
        value = newValue;
    }

    public final boolean getValue() {
        return value;
    }
}
