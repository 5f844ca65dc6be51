/*
 * An immutable name and count that round-trip through a Bundle: toBundle writes both under the
 * keys from AndroidVersion.fieldKey with indexes 0 and 1, and fromBundle reads them back from the
 * same keys.
 */
package unnamed;

import android.os.Bundle;

/** A (name, count) pair that can be stored in a {@link Bundle}. */
public final class BundledPair implements PreservedSpan {

  public final String name;
  public final int count;

  public BundledPair(String name, int count) {
    this.name = name;
    this.count = count;
  }

  public static final String KEY_NAME = AndroidVersion.fieldKey(0);
  public static final String KEY_COUNT = AndroidVersion.fieldKey(1);

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_NAME, name);
    bundle.putInt(KEY_COUNT, count);
    return bundle;
  }

  public static BundledPair fromBundle(Bundle bundle) {
    // The name goes through Checks.requireObject before the constructor sees it, and a missing
    // count reads back as 0, the default of Bundle.getInt.
    return new BundledPair(
        (String) Checks.requireObject(bundle.getString(KEY_NAME)),
        bundle.getInt(KEY_COUNT));
  }
}
