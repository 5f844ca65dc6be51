/*
 * Growable list of primitive longs that starts with 32 slots unless given a capacity, and doubles
 * its array when full. get sends an out-of-range index to IndexErrors.report and then returns 0.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
   public int size;
   public long[] values;

   public LongList(int capacity) {
      this.values = new long[capacity];
   }

   public void add(long value) {
      int count = this.size;
      long[] current = this.values;
      if (count == current.length) {
         this.values = Arrays.copyOf(current, count * 2);
      }

      long[] target = this.values;
      int index = this.size++;
      target[index] = value;
   }

   public long get(int index) {
      if (index >= 0 && index < this.size) {
         return this.values[index];
      }
      IndexErrors.report("Invalid index ", index, ", size is ", this.size);
      return 0L;
   }

   public int size() {
      return this.size;
   }

   public LongList() {
      this(32);
   }
}
