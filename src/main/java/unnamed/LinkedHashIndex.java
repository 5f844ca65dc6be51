/*
 * Keeps a doubly linked order of integer entry indices alongside its superclass. Each links slot
 * packs two neighbour indices into one long, and headIndex and tailIndex mark the ends, with -2 as
 * the end sentinel. o appends each new index at the tail. p unlinks an index and moves the entry
 * at the last index into the freed slot's place in the order. y grows links and fills new slots
 * with -1. e and s report -1 where the sentinel would appear.
 */
package unnamed;

import java.util.Arrays;

public class LinkedHashIndex extends com.google.common.collect.j {

  // Each entry packs two neighbour indices: one in the high 32 bits, one in the low 32 bits.
  public transient long[] links;

  public transient int headIndex;

  public transient int tailIndex;

  public LinkedHashIndex(int capacity) {
    this(capacity, 1.0F);
  }

  public final int getNext(int index) {
    return (int)(this.links[index] >>> 32);
  }

  public final int getPrev(int index) {
    return (int)this.links[index];
  }

  public final void setNext(int index, int value) {
    long[] links = this.links;
    // The mask keeps the low 32 bits, and the shift puts value into the high half.
    links[index] = links[index] & 4294967295L | (long) value << 32;
  }

  public final void setPrev(int index, int value) {
    long[] links = this.links;
    // Masking value with 0xFFFFFFFF stops sign extension. For example, -2 becomes 0xFFFFFFFE in
    // the low half and leaves the high half intact.
    links[index] = links[index] & -4294967296L | value & 4294967295L;
  }

  /**
   * Makes to follow from: to goes in from's low half and from goes in to's high half. A -2 on
   * either side stands for the list end, so headIndex or tailIndex is updated instead.
   */
  public final void link(int from, int to) {
    if (from == -2) {
      this.headIndex = to;
    } else {
      this.setPrev(from, to);
    }

    if (to == -2) {
      this.tailIndex = from;
    } else {
      this.setNext(to, from);
    }

  }

  @Override
  public void a() {
    super.a();
    this.headIndex = -2;
    this.tailIndex = -2;
  }

  @Override
  public int e() {
    int first = this.headIndex;
    if (first == -2) {
      first = -1;
    }

    return first;
  }

  @Override
  public void n(int capacity, float loadFactor) {
    super.n(capacity, loadFactor);
    this.headIndex = -2;
    this.tailIndex = -2;
    long[] links = new long[capacity];
    Arrays.fill(links, -1L);
    this.links = links;
  }

  @Override
  public void o(int index, Object key, int hash, int mask) {
    super.o(index, key, hash, mask);
    this.link(this.tailIndex, index);
    // After these two links, index is the new tail, with -2 after it.
    this.link(index, -2);
  }

  @Override
  public void p(int index) {
    // Example with order 1 after 0 after... concretely 0, 1, 2 and p(0): lastIndex is 2, the
    // unlink makes 1 the head, and 0 is then relinked after 1 in place of 2 and becomes the tail.
    // The resulting order is 1 then 0.
    int lastIndex = this.C() - 1;
    this.link(this.getNext(index), this.getPrev(index));
    if (index < lastIndex) {
      this.link(this.getNext(lastIndex), index);
      this.link(index, this.getPrev(lastIndex));
    }

    super.p(index);
  }

  @Override
  public int s(int index) {
    // Returns the index that follows index in order, so stepping from e() through s visits entries
    // in insertion order.
    int following = this.getPrev(index);
    if (following == -2) {
      following = -1;
    }

    return following;
  }

  @Override
  public int t(int index, int removedIndex) {
    int result = index;
    // An index equal to C() maps to removedIndex; any other index is returned unchanged. With C()
    // = 3, t(3, 0) gives 0 and t(1, 0) gives 1.
    if (index == this.C()) {
      result = removedIndex;
    }

    return result;
  }

  @Override
  public void y(int newCapacity) {
    super.y(newCapacity);
    long[] links = this.links;
    int oldLength = links.length;
    links = Arrays.copyOf(links, newCapacity);
    this.links = links;
    // Only the added slots are set to -1; existing links are kept.
    Arrays.fill(links, oldLength, newCapacity, -1L);
  }

  public LinkedHashIndex(int capacity, float loadFactor) {
    super(capacity, loadFactor);
  }
}
