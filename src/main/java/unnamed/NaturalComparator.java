/*
 * Orders Comparable values by their own compareTo after the getClass calls throw on a null
 * argument; reversed() returns the shared ReverseOrderComparator instance instead of building one.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalComparator implements Comparator<Comparable> {
  public static final NaturalComparator INSTANCE = new NaturalComparator();

  @Override
  public int compare(Comparable o1, Comparable o2) {
    // reject null arguments
    o1.getClass();
    o2.getClass();
    return o1.compareTo(o2);
  }

  @Override
  public final Comparator<Comparable> reversed() {
    return ReverseOrderComparator.INSTANCE;
  }
}
