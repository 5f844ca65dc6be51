package unnamed;

import java.util.Arrays;
import java.util.Random;

/**
 * A data structure to obtain next and previous elements in a permuted array.
 */
public interface Permutation {

  /** Returns the total number of elements in the permutation. */
  int getLength();

  /** Returns the first element in the permuted array or -1 if the permuted array is empty. */
  int getFirst();

  /** Returns the last element in the permuted array or -1 if the permuted array is empty. */
  int getLast();

  /** Returns the previous element in the permuted array. */
  int getPrevious(int index);

  /** Returns the next element in the permuted array. */
  int getNext(int index);

  /**
   * Returns a new permutation with {@code insertionCount} elements inserted starting from
   * {@code insertionIndex}.
   */
  Permutation insertRange(int insertionIndex, int insertionCount);

  /** Removes the range of elements in {@code [fromIndexInclusive, toIndexExclusive)}. */
  Permutation removeRange(int fromIndexInclusive, int toIndexExclusive);

  /** Returns an empty permutation with a new random seed. */
  Permutation shuffle();

  /** A {@link Permutation} using a random mechanism for shuffling. */
  static class RandomPermutation implements Permutation {

    public final Random random;
    public final int[] values;
    /**
     * inverse[v] holds the position of value v in values. This makes getNext and getPrevious
     * constant time.
     */
    public final int[] inverse;

    public RandomPermutation(int length) {
      this(length, new Random());
    }

    public RandomPermutation(int length, Random random) {
      this(createRandomValues(length, random), random);
    }

    /**
     * values must contain each of 0 to length-1 exactly once. An out-of-range value throws here,
     * and a duplicate leaves inverse inconsistent.
     */
    public RandomPermutation(int[] values, Random random) {
      this.values = values;
      this.random = random;
      this.inverse = new int[values.length];
      for (int i = 0; i < values.length; i++) {
        inverse[values[i]] = i;
      }
    }

    @Override
    public int getLength() {
      return values.length;
    }

    @Override
    public int getFirst() {
      return values.length > 0 ? values[0] : -1;
    }

    @Override
    public int getLast() {
      return values.length > 0 ? values[values.length - 1] : -1;
    }

    @Override
    public int getPrevious(int index) {
      // index is an element value, not a position. A result of -1 means the element is first.
      int previousIndex = inverse[index] - 1;
      return previousIndex >= 0 ? values[previousIndex] : -1;
    }

    @Override
    public int getNext(int index) {
      int nextIndex = inverse[index] + 1;
      return nextIndex < values.length ? values[nextIndex] : -1;
    }

    @Override
    public Permutation insertRange(int insertionIndex, int insertionCount) {
      // Each new element is assigned one of the length+1 gaps at random. The new values themselves
      // are shuffled the same way as in createRandomValues.
      int[] insertionPoints = new int[insertionCount];
      int[] insertionValues = new int[insertionCount];
      for (int i = 0; i < insertionCount; i++) {
        insertionPoints[i] = random.nextInt(values.length + 1);
        int swapIndex = random.nextInt(i + 1);
        insertionValues[i] = insertionValues[swapIndex];
        insertionValues[swapIndex] = insertionIndex + i;
      }
      // Sorted gaps are filled in order, and a repeated gap places several new values side by
      // side.
      Arrays.sort(insertionPoints);
      int[] newValues = new int[values.length + insertionCount];
      int insertionPointIndex = 0;
      int valuesIndex = 0;
      for (int i = 0; i < values.length + insertionCount; i++) {
        if (insertionPointIndex < insertionCount && valuesIndex == insertionPoints[insertionPointIndex]) {
          newValues[i] = insertionValues[insertionPointIndex++];
        } else {
          newValues[i] = values[valuesIndex++];
          // Old values at or above insertionIndex shift up. For example, inserting 2 elements at 1
          // turns value 3 into 5.
          if (newValues[i] >= insertionIndex) {
            newValues[i] += insertionCount;
          }
        }
      }
      // The successor is seeded from this generator, so a seeded permutation stays reproducible
      // across edits.
      return new RandomPermutation(newValues, new Random(random.nextLong()));
    }

    @Override
    public Permutation removeRange(int fromIndexInclusive, int toIndexExclusive) {
      int removedElementCount = toIndexExclusive - fromIndexInclusive;
      int[] newValues = new int[values.length - removedElementCount];
      int foundElementCount = 0;
      for (int i = 0; i < values.length; i++) {
        int value = values[i];
        // Values in the range are dropped and later positions close up. Values above the range
        // shift down, so removing [1,3) turns 4 into 2.
        if (value >= fromIndexInclusive && value < toIndexExclusive) {
          foundElementCount++;
        } else {
          newValues[i - foundElementCount] =
              value >= fromIndexInclusive ? (value - removedElementCount) : value;
        }
      }
      return new RandomPermutation(newValues, new Random(random.nextLong()));
    }

    @Override
    public Permutation shuffle() {
      return new RandomPermutation(0, new Random(random.nextLong()));
    }

    /**
     * Inside-out Fisher-Yates. Value i goes to a random slot and the value it displaces moves to
     * slot i, giving a uniform shuffle of 0 to length-1.
     */
    public static int[] createRandomValues(int length, Random random) {
      int[] values = new int[length];
      for (int i = 0; i < length; i++) {
        int swapIndex = random.nextInt(i + 1);
        values[i] = values[swapIndex];
        values[swapIndex] = i;
      }
      return values;
    }
  }
}
