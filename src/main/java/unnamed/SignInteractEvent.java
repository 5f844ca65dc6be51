/*
 * Holds a single string value, supplied at construction and exposed as a feed data source.
 */
package unnamed;

public final class SignInteractEvent implements FeedDataSource {
    public String value;

    public final String getValue() {
        return this.value;
    }

    public SignInteractEvent(String value) {
       this.value = value;
    }
}
