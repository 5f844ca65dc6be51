/*
 * Throws IllegalArgumentException with no message, whatever argument it gets.
 */
package unnamed;

public abstract class ArgumentGuard {
    public static void reject(Object o) {
        throw new IllegalArgumentException();
    }
}
