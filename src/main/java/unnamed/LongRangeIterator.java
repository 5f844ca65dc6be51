/*
 * Iterates longs from start toward end by step and stops at the last value reachable in whole
 * steps. hasNextValue starts false when the range is empty for the step's sign. nextLong returns
 * next and advances it; on reaching last it clears the flag, so the call after that fails through
 * ErrorThrower.
 */
package unnamed;

public final class LongRangeIterator extends LongIterator {

  public final long last;

  public boolean hasNextValue;

  public long next;

  public final long step;

  @Override
  public boolean hasNext() {
    return this.hasNextValue;
  }

  @Override
  public long nextLong() {
    long next = this.next;
    if (next == this.last) {
      if (this.hasNextValue) {
        this.hasNextValue = false;
        return next;
      }

      ErrorThrower.throwNoSuchElement();
      return 0L;
    }

    this.next += this.step;
    return next;
  }

  public LongRangeIterator(final long start, final long end, final long step) {
    super();
    this.step = step;
    boolean hasNext;
    if (step > 0L) {
      if (start <= end) {
        hasNext = true;
      } else {
        hasNext = false;
      }
    } else if (start >= end) {
      hasNext = true;
    } else {
      hasNext = false;
    }

    this.hasNextValue = hasNext;
    // last is the final value reachable from start in whole steps.
    this.last = !hasNext ? end
        : step > 0L ? end - differenceModulo(end, start, step)
        : step < 0L ? end + differenceModulo(start, end, -step)
        : end;
    // For an empty range, next is set to end.
    this.next = this.hasNextValue ? start : end;
  }

  private static long mod(final long a, final long b) {
    long r = a % b;
    // Gives a non-negative remainder; mod(-3, 4) is 1.
    return r >= 0L ? r : r + b;
  }

  private static long differenceModulo(final long a, final long b, final long c) {
    // Both operands are reduced below c before subtracting, so the difference stays within (-c, c)
    // and cannot overflow.
    return mod(mod(a, c) - mod(b, c), c);
  }
}
