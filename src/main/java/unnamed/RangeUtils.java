/*
 * Walks integer ranges over maps supplied by a container, either checking a single step or
 * collecting a chain of steps. collectPath picks a direction, and collectRange then hops from
 * start toward end. Each hop takes the first key, in iteration order, that falls inside the
 * remaining window. If any hop finds no candidate, the whole result is null.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

public abstract class RangeUtils {

    /**
     * True only when the outer map from e() has the key mod and that entry's inner map has the key
     * end; a null inner map is replaced by the map from h() before the lookup.
     */
    public static final boolean containsEntry(RoomDatabase.d container, int mod, int end) {
        Map outer = container.e();
        Map inner;
        if (outer.containsKey(mod)) {
            inner = (Map) outer.get(mod);
            if (inner == null) {
                inner = kotlin.collections.a.h();
            }

            boolean contains = inner.containsKey(end);
            return contains;
        } else {
            return false;
        }
    }


    public static final List collectPath(RoomDatabase.d container, int start, int mod) {
        if (start == mod) {
            return CollectionsKt.emptyList();
        } else {
            boolean ascending = mod > start;
            return collectRange(container, (List) (new ArrayList()), ascending, start, mod);
        }
    }

    /**
     * Ascending windows are start < next <= end and descending ones are end <= next < start. For
     * example, with start 1, end 3 and keys iterated as 3 then 2, the first hop takes 3 and the
     * loop ends after adding one value; targets.get(next) must be non-null or requireNonNull
     * throws.
     */
    public static final List collectRange(RoomDatabase.d container, List result, boolean ascending, int start, int end) {
        while (true) {
            if (ascending) {
                if (start >= end) {
                    break;
                }
            } else if (start <= end) {
                break;
            }

            step:
            {
                Pair pair;
                if (ascending) {
                    pair = container.f(start);
                } else {
                    pair = container.g(start);
                }

                if (pair != null) {
                    final Map targets = (Map) pair.component1();
                    Iterator iterator = ((Iterable) pair.component2()).iterator();

                    while (true) {
                        while (iterator.hasNext()) {
                            final int next = ((Number) iterator.next()).intValue();
                            int lowerBound = ascending ? start + 1 : end;
                            if (lowerBound <= next && (ascending ? next <= end : next < start)) {
                                result.add(Objects.requireNonNull(targets.get(next)));
                                start = next;
                                break step;
                            }
                        }

                        result = null;
                        break step;
                    }
                }

                result = null;
            }

            if (result == null) {
                result = null;
                break;
            }
        }

        return (List<Object>) result;
    }

    /**
     * False when a > b and config.l is set; otherwise true only if config.k is set and a is not in
     * config.c(), where a null set excludes nothing.
     */
    public static final boolean canMove(androidx.room.b config, int a, int b) {
        if (a > b && config.l) {
            return false;
        } else {
            final Set excluded = config.c();
            return config.k && (excluded == null || !excluded.contains(a));
        }
    }
}
