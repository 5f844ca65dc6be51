/*
 * An iterator that yields a seed, then computeNext of each element in turn, until computeNext
 * returns null; a null seed gives an empty iteration.
 */
package unnamed;

public abstract class SeedIterator extends UnmodifiableIterator {
  public Object nextValue;

  public SeedIterator(Object first) {
    this.nextValue = first;
  }

  @Override
  public final boolean hasNext() {
    return nextValue != null;
  }

  @Override
  public final Object next() {
    Object result = nextValue;
    if (result != null) {
      // The following value is computed as soon as the current one is handed out, one step ahead
      // of the caller.
      nextValue = computeNext(result);
      return result;
    }
    ErrorThrower.throwNoSuchElement();
    return null;
  }

  public abstract Object computeNext(Object previous);
}
