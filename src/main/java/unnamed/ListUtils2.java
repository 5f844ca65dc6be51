package unnamed;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utility for simple mappings on shallow {@link List}s.
 */
public abstract class ListUtils2 {

    /**
     * Does {@code list} differ from {@code other} in size or in any element?
     */
    public static final boolean hasDifferentElements(List list, List other) {
        // The size check runs first, so the loop's other.get(i) always stays in range. A null
        // element in list throws.
        if (list.size() != other.size()) {
            return true;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!list.get(i).equals(other.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace an item at {@code index} with {@code elements}.
     */
    public static final void replaceAt(List list, int index, List elements) {
        // An empty elements list shrinks the list by one. A list of n elements grows it by n - 1.
        list.remove(index);
        list.addAll(index, elements);
    }

    /**
     * Apply multiple mappings in one go.
     *
     * Each mapping is a {@link PredicatePair}: its predicate determines when the mapping
     * is applicable and its list-valued transformation replaces that element in place.
     * When several predicates match one element, the last of them is used.
     */
    public static final void flatMapMatching(List list, PredicatePair... matchPairs) {
        // The TreeMap yields indices in ascending order. A later matching pair overwrites an
        // earlier one for the same index, so the last match wins.
        TreeMap<Integer, PredicatePair> indicesAndPairs = new TreeMap<>();
        int size = list.size();
        // Shift of the original indices caused by earlier replacements
        int shift = 0;
        for (int index = 0; index < size; index++) {
            for (PredicatePair matchPair : matchPairs) {
                if ((Boolean) matchPair.getPredicate().invoke(list.get(index))) {
                    indicesAndPairs.put(index, matchPair);
                }
            }
        }
        for (Map.Entry<Integer, PredicatePair> entry : indicesAndPairs.entrySet()) {
            // Original indices move as earlier replacements change the size. For example,
            // replacing index 1 with 3 elements makes shift +2, so original index 4 is now at 6.
            List transElem = (List) entry.getValue().getTransform().invoke(list.get(entry.getKey() + shift));
            replaceAt(list, entry.getKey() + shift, transElem);
            shift += transElem.size() - 1;
        }
    }
}
