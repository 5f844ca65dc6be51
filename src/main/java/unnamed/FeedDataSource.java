package unnamed;

/**
 * Marks an object that can be handed to a feed list as one of its items or as its data source.
 */
public interface FeedDataSource {
}
