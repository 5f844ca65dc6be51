/*
 * Static helper that always throws IllegalStateException carrying the given message and cause.
 */
package unnamed;

public final class ExceptionThrower {
    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }
}
