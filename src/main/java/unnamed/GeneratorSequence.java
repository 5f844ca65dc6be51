/*
 * A lazy sequence whose first element comes from initialValue and whose later elements come from
 * applying nextValueFn to the previous one, ending at the first null. Each iterator() call starts
 * over and invokes initialValue again. Iterators compute an element only when hasNext or next
 * needs it, and they can't remove elements.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import java.util.Iterator;

public final class GeneratorSequence implements Sequence {
   public final Function0 initialValue;
   public final Transform nextValueFn;

   public GeneratorSequence(Function0 getInitialValue, Transform getNextValue) {
      this.initialValue = getInitialValue;
      this.nextValueFn = getNextValue;
   }

   public static final Function0 access$getInitialValue$p(GeneratorSequence sequence) {
      return sequence.initialValue;
   }

   public static final Transform access$getNextValueFn$p(GeneratorSequence sequence) {
      return sequence.nextValueFn;
   }

   @Override
   public Iterator iterator() {
      final class GeneratorIterator implements Iterator, ReadOnlyMarker {
         public Object nextItem;
         // -2: not started, -1: next item must be computed, 0: exhausted, 1: item ready
         public int nextState = -2;

         /**
          * Produces the next element: the initial value on first use, otherwise nextValueFn
          * applied to the last element; a null result marks the end. Example: initial 1 with x ->
          * x < 3 ? x + 1 : null yields 1, 2, 3.
          */
         private final void calcNext() {
            Object item;
            if (this.nextState == -2) {
               item = GeneratorSequence.access$getInitialValue$p(GeneratorSequence.this).invoke();
            } else {
               Transform nextFn = GeneratorSequence.access$getNextValueFn$p(GeneratorSequence.this);
               item = nextFn.invoke(this.nextItem);
            }

            this.nextItem = item;
            int state;
            if (item == null) {
               state = 0;
            } else {
               state = 1;
            }

            this.nextState = state;
         }

         @Override
         public boolean hasNext() {
            // Repeated calls don't advance the sequence: only states -2 and -1 trigger
            // computation, and after exhaustion nextValueFn is never called again.
            if (this.nextState < 0) {
               this.calcNext();
            }

            boolean hasItem;
            if (this.nextState == 1) {
               hasItem = true;
            } else {
               hasItem = false;
            }

            return hasItem;
         }

         @Override
         public Object next() {
            Object item;
            // Hands out the ready item and marks the next one for computation; on an exhausted
            // sequence it calls ErrorThrower.fail().
            if (this.nextState < 0) {
               this.calcNext();
            }

            if (this.nextState == 0) {
               ErrorThrower.fail();
               item = null;
            } else {
               item = this.nextItem;
               this.nextState = -1;
            }

            return item;
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }

      return new GeneratorIterator();
   }
}
