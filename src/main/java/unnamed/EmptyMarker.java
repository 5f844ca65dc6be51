/*
 * An empty final FeedDataSource with no fields or methods of its own.
 */
package unnamed;

public final class EmptyMarker implements FeedDataSource {}
