/*
 * Holds one static bindFeed helper that takes a FeedInfo and returns nothing.
 */
package unnamed;

public abstract class FeedUtilKt {
    public static final void bindFeed(FeedInfo feedInfo) {
    }
}
