/*
 * Throws an IllegalStateException whose message joins str, obj and obj1 in that order.
 */
package unnamed;

public final class StateThrowUtils {

    public static void throwIllegalState(String str, Object obj, Object obj1) {
        throw new IllegalStateException(str + obj + obj1);
    }
}
