/*
 * Throws a NullPointerException whose message is the given text.
 */
package unnamed;

public final class NullChecks2 {
    public static void throwNullPointer(String what) {
        throw new NullPointerException(what);
    }
}
