package unnamed;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * Helpers comparing sorted collections by their comparator.
 */
public abstract class ComparatorUtils {
    /**
     * Returns {@code sortedSet}'s comparator, or, if it has no comparator, the {@linkplain
     * Ordering#natural() natural ordering}.
     */
    public static Comparator comparatorOrNatural(SortedSet sortedSet) {
        Comparator result = sortedSet.comparator();
        if (result == null) {
            // A set without a comparator counts as natural order, so it matches
            // Ordering.natural().
            result = Ordering.natural();
        }
        return result;
    }

    /**
     * Returns {@code true} if the specified {@code comparator} can be used to sort
     * all of the elements in the specified {@code elements}. If the specified element
     * is a {@link SortedSet} or a {@link SortedIterable}, this method returns {@code
     * true} if and only if their comparators are equal. This method returns {@code
     * false} for all other element types because we don't know the comparator in effect for them.
     */
    public static boolean hasSameOrdering(
            Comparator comparator, Iterable elements) {
        Preconditions.checkNotNull(comparator);
        Preconditions.checkNotNull(elements);

        Comparator comparator2;
        if (elements instanceof SortedSet) {
            SortedSet sortedSet = (SortedSet) elements;
            comparator2 = comparatorOrNatural(sortedSet);
        } else if (elements instanceof SortedIterable) {
            SortedIterable topKSelector = (SortedIterable) elements;
            comparator2 = topKSelector.comparator();
        } else {
            return false;
        }
        // Uses equals, so distinct but equivalent comparator instances count as different
        // orderings.
        return comparator.equals(comparator2);
    }
}
