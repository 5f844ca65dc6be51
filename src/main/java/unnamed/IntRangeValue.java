/*
 * Closed integer range with step 1, built on IntProgression, whose start and endInclusive are its
 * first and last values. A range is empty when first exceeds last. Every empty range compares
 * equal and hashes to -1 whatever its bounds, so new IntRangeValue(5, 3) equals EMPTY, which is
 * 1..0, while non-empty ranges are equal only when both bounds match.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class IntRangeValue extends kotlin.ranges.IntProgression {
   public static final IntRangeValue.Companion Companion = new IntRangeValue.Companion((DefaultConstructorMarker)null);
   public static final IntRangeValue EMPTY = new IntRangeValue(1, 0);

   public Integer getStart() {
      return this.getFirst();
   }

   public Integer getEndInclusive() {
      return this.getLast();
   }

   @Override
   public boolean isEmpty() {
      return this.getFirst() > this.getLast();
   }

   /**
    * Both bounds are inclusive: 1..3 contains 1 and 3, and an empty range contains nothing because
    * no value passes both tests.
    */
   public boolean contains(int value) {
      return this.getFirst() <= value && value <= this.getLast();
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof IntRangeValue) {
         if (!this.isEmpty() || !((IntRangeValue)other).isEmpty()) {
            kotlin.ranges.IntProgression range = (IntRangeValue)other;
            if (this.getFirst() != range.getFirst() || this.getLast() != range.getLast()) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Example: 2..5 hashes to 2 * 31 + 5 = 67.
      return this.isEmpty() ? -1 : this.getFirst() * 31 + this.getLast();
   }

   @Override
   public String toString() {
      // Empty ranges print their raw bounds, so EMPTY prints 1..0.
      return this.getFirst() + ".." + this.getLast();
   }

   public IntRangeValue(int start, int endInclusive) {
      super(start, endInclusive, 1);
   }

   public static final IntRangeValue emptyRange() {
      return EMPTY;
   }

   public static final class Companion {
      public final IntRangeValue getEmpty() {
         return IntRangeValue.emptyRange();
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
