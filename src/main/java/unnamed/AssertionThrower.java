/*
 * Builds an AssertionError message by appending three values to a prefix, then throws it.
 */
package unnamed;

public final class AssertionThrower {
    public static void throwAssertion(String str, Object first, Object second, Object third) {
        String message = new StringBuilder(str).append(first).append(second).append(third).toString();
        throw new AssertionError(message);
    }
}
