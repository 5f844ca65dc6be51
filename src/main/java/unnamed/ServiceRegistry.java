/*
 * Process-wide registry, reached through Holder.INSTANCE, that keeps a ViewTransformState for each
 * transition name. A second map leads from BitmapCache.getSavePath of that name back to the name.
 * put fills both maps and clear empties both. containsKey and getValue look in the reverse map, so
 * they take a save path, while getEntry takes the transition name.
 */
package unnamed;

import java.util.HashMap;

public class ServiceRegistry {

  public HashMap<String, ViewTransformState> entries = new HashMap<>();
  public HashMap<String, String> reverseKeys = new HashMap<>();

  public static ServiceRegistry getInstance() {
    return Holder.getInstance();
  }

  public void clear() {
    entries.clear();
    reverseKeys.clear();
  }

  /**
   * Returns the argument when it is already a save-path key. Otherwise it scans every entry for
   * the save path whose transition name equals the argument, and returns an empty string when none
   * matches.
   */
  public String getKeyForValue(String sharedElementName) {
    if (containsKey(sharedElementName)) {
      return sharedElementName;
    } else {
      for (String key : reverseKeys.keySet()) {
        if (reverseKeys.get(key).equals(sharedElementName)) {
          return key;
        }
      }
      return "";
    }
  }

  public String getValue(String transitionName) {
    return reverseKeys.get(transitionName);
  }

  public ViewTransformState getEntry(String contentDescription) {
    return entries.get(contentDescription);
  }

  public boolean containsKey(String key) {
    return reverseKeys.containsKey(key);
  }

  public void put(String transitionName, ViewTransformState info) {
    entries.put(transitionName, info);
    reverseKeys.put(BitmapCache.getSavePath(transitionName), transitionName);
  }

  public abstract static class Holder {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
      return INSTANCE;
    }
  }
}
