/*
 * Implements FeedDataSource while declaring no members or behaviour of its own.
 */
package unnamed;

public final class PlaceholderCallback implements FeedDataSource {
}
