/*
 * Marker interface that adds nothing to what CollectionSource declares.
 */
package unnamed;

public interface MediaSourceHost extends CollectionSource {
}
