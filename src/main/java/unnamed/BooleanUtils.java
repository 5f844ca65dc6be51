/*
 * Static helpers that order two booleans with false before true and look for a value in a boolean
 * array.
 */
package unnamed;

public abstract class BooleanUtils {
    public static int compareBoolean(boolean first, boolean second) {
        if (first == second) {
            return 0;
        } else if (first) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * A linear scan: an empty array returns false, and a null array throws NullPointerException in
     * the for-each.
     */
    public static boolean containsBoolean(boolean[] values, boolean value) {
        for (boolean item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
