/*
 * Lazily cuts a CharSequence into index ranges that lie between the matches a caller-supplied
 * function finds. Each iterator begins at startIndex clamped into the input. It keeps a pending
 * range and a three-state flag, so hasNext and next compute each range only once. A positive limit
 * caps how many ranges come out, and the last range takes the rest of the input.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

// Splits the input into ranges between the matches returned by the next-match function.
public final class SplitSequence implements LazySequence {
    public final CharSequence input;
    public final int limit;
    public final Function2<? super CharSequence, ? super Integer, Pair<Integer, Integer>> getNextMatch;
    public final int startIndex;

    public SplitSequence(CharSequence charSequence, int i, int i2, Function2<? super CharSequence, ? super Integer, Pair<Integer, Integer>> function2) {
        this.input = charSequence;
        this.startIndex = i;
        this.limit = i2;
        this.getNextMatch = function2;
    }

    @Override
    public Iterator<IntRangeValue> iterator() {
        final class SplitIterator implements Iterator<IntRangeValue>, ListMarker {
            public int counter;
            /**
             * Clamped into 0..length, so a negative or oversized start index cannot put a range
             * outside the input.
             */
            public int currentStartIndex = RangeUtilsKt.coerceIn(SplitSequence.this.startIndex, 0, SplitSequence.this.input.length());
            public int nextItemIndex = currentStartIndex;
            public IntRangeValue nextState;
            /**
             * -1 means the next range is not computed yet, 0 means exhausted, and 1 means
             * nextState holds the range to hand out.
             */
            public int nextStep = -1;

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            private final void calculateNext() {
                if (this.nextItemIndex < 0) {
                    this.nextStep = 0;
                    this.nextState = null;
                    return;
                }
                // && binds tighter than ||, so counter only advances when limit is positive; once
                // it reaches limit the remainder is returned whole, e.g. limit 2 gives the text
                // before the first match and then everything after it. The length check ends
                // iteration after a zero-length match at the very end.
                if (SplitSequence.this.limit > 0 && ++this.counter >= SplitSequence.this.limit || this.nextItemIndex > SplitSequence.this.input.length()) {
                    this.nextState = new IntRangeValue(this.currentStartIndex, CharSequenceUtils.getLastIndex(SplitSequence.this.input));
                    this.nextItemIndex = -1;
                } else {
                    // The pair is (match start, match length). Example: for input "a,b" with a
                    // comma match the result is (1,1), so 0 until 1 is emitted and the next range
                    // starts at 2; a later null gives the final range 2 to the last index.
                    Pair pair = (Pair) SplitSequence.this.getNextMatch.invoke(SplitSequence.this.input, Integer.valueOf(this.nextItemIndex));
                    if (pair == null) {
                        this.nextState = new IntRangeValue(this.currentStartIndex, CharSequenceUtils.getLastIndex(SplitSequence.this.input));
                        this.nextItemIndex = -1;
                    } else {
                        int intValue = ((Number) pair.component1()).intValue();
                        int intValue2 = ((Number) pair.component2()).intValue();
                        this.nextState = RangeUtilsKt.until(this.currentStartIndex, intValue);
                        int i2 = intValue + intValue2;
                        this.currentStartIndex = i2;
                        // After a zero-length match the search resumes one index further on, so
                        // the same empty match is not found forever, while the next range still
                        // starts at the match position.
                        this.nextItemIndex = i2 + (intValue2 == 0 ? 1 : 0);
                    }
                }
                this.nextStep = 1;
            }

            @Override // java.util.Iterator
            public IntRangeValue next() {
                if (this.nextStep == -1) {
                    calculateNext();
                }
                if (this.nextStep != 0) {
                    IntRangeValue intRangeValue = this.nextState;
                    this.nextState = null;
                    this.nextStep = -1;
                    return intRangeValue;
                }
                ErrorThrower.throwNoSuchElement();
                return null;
            }

            @Override // java.util.Iterator
            public boolean hasNext() {
                if (this.nextStep == -1) {
                    calculateNext();
                }
                return this.nextStep == 1;
            }
        }
        return new SplitIterator();
    }
}
