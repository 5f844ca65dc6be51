package unnamed;

/**
 * Yields start, start+step, … up to and including end. It is empty when step points away from end.
 */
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
    // Stops by exact equality with last, so last must be reachable in whole steps. For example,
    // start 1, end 7, step 3 gives 1, 4, 7.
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
    this.last = end;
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
    // An empty range parks next at end.
    this.next = this.hasNextValue ? start : end;
  }
}
