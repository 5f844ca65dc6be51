/*
 * Mutable holder of a single name string that serves as a FeedDataSource.
 */
package unnamed;

public final class NameHolder implements FeedDataSource {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
