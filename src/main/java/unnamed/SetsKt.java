/*
 * Static helpers for read-only sets. setOf fills a LinkedHashSet, so elements keep their argument
 * order.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;

public abstract class SetsKt extends kb8 {
  public static Set emptySet() {
    Set set = EmptySet.INSTANCE;
    return set;
  }

  public static Set setOf(Object... objArr) {
    return (Set)bc.Q(objArr, new LinkedHashSet(jg5.e(objArr.length)));
  }

  /**
   * Size 0 returns the shared empty set and size 1 passes the single element to kb8.d. A set of
   * two or more is returned as is.
   */
  public static final Set optimizeReadOnlySet(Set set) {
    int i = set.size();
    if (i != 0)
    {
      if (i != 1)
        return set;
      return kb8.d(set.iterator().next());
    }
    return emptySet();
  }

  public static Set toSetOf(Object... objArr) {
    return bc.V(objArr);
  }
}
