/*
 * Wraps one mutable int as a FeedDataSource; the field is read and written directly.
 */
package unnamed;

public class IntValueHolder implements FeedDataSource {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
