package unnamed;

import java.util.Iterator;

/**
 * An {@link Iterator} that supports a one-element lookahead while iterating.
 */
public interface PeekingIterator<T> extends Iterator<T> {

  /**
   * Returns the next element in the iteration, without advancing the iteration.
   */
  T peek();

  /**
   * Returns the element peek() would have returned, then advances.
   */
  @Override
  T next();
}
