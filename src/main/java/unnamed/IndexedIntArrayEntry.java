package unnamed;

import com.google.common.primitives.ImmutableIntArray;

/** A class that stores an array of integers with an integer identifier. */
public final class IndexedIntArrayEntry implements IndexedEntry {

  /** An integer group indicator. */
  public final int groupId;

  /** An array of integers. */
  public final ImmutableIntArray indices;

  /**
   * @param groupId An integer group indicator.
   * @param indices An array of integers, or {@code null} for an empty array.
   */
  public IndexedIntArrayEntry(int groupId, int[] indices) {
    this.groupId = groupId;
    // Null becomes an empty array. A given array is copied, so later writes to it are not seen.
    this.indices = indices == null ? ImmutableIntArray.of() : ImmutableIntArray.copyOf(indices);
  }
}
