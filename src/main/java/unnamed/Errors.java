/*
 * Throws an IllegalArgumentException whose message is the prefix followed by the argument's string
 * form, keeping the given cause.
 */
package unnamed;

public final class Errors {
    public static void throwIllegalArgument(String prefix, Object argument, Throwable cause) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(argument).toString(), cause);
    }
}
