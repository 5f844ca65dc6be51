/*
 * Always throws an IllegalArgumentException whose message is the four arguments joined with no
 * separators.
 */
package unnamed;

public final class ArgumentErrors6 {

    public static void throwIllegalArgument(String prefix, int seekMode, Object offset, int data) {
        throw new IllegalArgumentException(prefix + seekMode + offset + data);
    }
}
