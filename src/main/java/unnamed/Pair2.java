/*
 * Immutable pair of two Object values with value equality. Two pairs are equal when both slots are
 * equal, with null equal only to null, and hashCode agrees with that rule.
 */
package unnamed;

/** A pair that implements equals and hashCode for comparison. */
public final class Pair2 {
  public final Object first;
  public final Object second;

  public Pair2(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public static Pair2 of(Object first, Object second) {
    return new Pair2(first, second);
  }

  public Object getFirst() {
    return this.first;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means only Pair2 instances can compare equal.
    if (o == null || getClass() != o.getClass()) return false;
    Pair2 pair2 = (Pair2) o;
    if (first == null) {
      if (pair2.first != null) {
        return false;
      }
    } else if (!first.equals(pair2.first)) {
      return false;
    }
    if (second == null) {
      if (pair2.second != null) {
        return false;
      }
    } else if (!second.equals(pair2.second)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    // For example, two null slots give 31*(31*1+0)+0 = 961.
    result = prime * result + ((first == null) ? 0 : first.hashCode());
    result = prime * result + ((second == null) ? 0 : second.hashCode());
    return result;
  }
}
