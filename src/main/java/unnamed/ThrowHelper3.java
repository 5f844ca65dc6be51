/*
 * Concatenates msg, cap and i with no separators, then throws IllegalArgumentException; it never
 * returns normally.
 */
package unnamed;

public final class ThrowHelper3 {
    public static void failWithMessage(String msg, int cap, Object i) {
        StringBuilder sb = new StringBuilder(msg);
        sb.append(cap);
        sb.append(i);
        throw new IllegalArgumentException(sb.toString());
    }

}
