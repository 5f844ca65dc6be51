package unnamed;

import java.util.List;
import java.util.Set;

/** A collection that can store {@link StoreEntry} items based on a {@link Set} of keys. */
public interface KeyedStore {

  /**
   * Adds an item to the store.
   *
   * @param item Entry to be added.
   */
  void add(StoreEntry item);

  /**
   * Finds all the items that match a certain key.
   *
   * @param key Key to be used for the search.
   * @return All of the items that match the key.
   */
  List findByKey(String key);

  /**
   * Removes all of the items that match a certain key.
   *
   * @param key Key of which to remove all the associated items.
   */
  void removeByKey(String key);

  /**
   * Adds an entry for each id under a specific key.
   *
   * @param key Key to which to add the items.
   * @param ids IDs of the items to be stored.
   */
  default void addAll(String key, Set ids) {
    // Each element is cast to String, so a non-String element throws ClassCastException. Every id
    // becomes its own entry under key, and an empty set adds nothing.
    for (String id : (Set<String>) ids) {
      add(new StoreEntry(id, key));
    }
  }
}
