/*
 * Interface declaring no methods, only a DefaultPlaceholderFactory constant created once at
 * interface initialization.
 */
package unnamed;

public interface PlaceholderFactory {
    /**
     * Shared default instance.
     */
    PlaceholderFactory DEFAULT_INSTANCE = new DefaultPlaceholderFactory();
}
