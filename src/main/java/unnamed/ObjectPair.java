/*
 * Mutable pair of two values with null-aware value equality and a hash built from both fields.
 */
package unnamed;

public class ObjectPair<F, S> {
    public F first;
    public S second;

    /**
     * True for the same reference or for two nulls; otherwise defers to a.equals(b), so a null a
     * with a non-null b is false.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void set(F newFirst, S newSecond) {
        this.first = newFirst;
        this.second = newSecond;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is against ObjectPair, comparing both halves.
        if (!(o instanceof ObjectPair)) {
            return false;
        }
        final ObjectPair<?, ?> p = (ObjectPair<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR of the two halves' hashes: hashes 5 and 3 give 6, swapped halves hash alike, and a
        // null half counts as 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
