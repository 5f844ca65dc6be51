/*
 * Builds a message from str, obj and the char with code c, and always throws it as an
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentErrors5 {
    public static void fail(String str, Object obj, int c) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append((char) c);
        throw new IllegalArgumentException(sb.toString());
    }
}
