/*
 * Returns the parent's keys followed by those of an optional extra source, as one new read-only
 * list; a null source adds nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CombinedItemList extends NestedTextBuilder {

  public final ExifMetadata extraSource;

  public CombinedItemList(ExifMetadata extraSource) {
    this.extraSource = extraSource;
  }

  @Override
  public List getAllKeys() {
    List<Object> originals = new ArrayList<>(super.getAllKeys());
    if (extraSource != null) {
      originals.addAll(extraSource.getAllKeys());
    }
    return Collections.unmodifiableList(originals);
  }
}
