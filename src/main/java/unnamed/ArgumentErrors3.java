/*
 * Helper whose only method always throws a bare IllegalArgumentException.
 */
package unnamed;

public final class ArgumentErrors3 {
    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }
}
