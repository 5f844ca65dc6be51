/*
 * Always throws IndexOutOfBoundsException whose message joins message, value, obj, length and ")."
 * without separators.
 */
package unnamed;

public final class IndexErrors {
	public static void throwIndexError(String message, int value, Object obj, int length) {
		throw new IndexOutOfBoundsException(new StringBuilder(message).append(
				value).append(obj).append(length).append((Object) ").").toString());
	}
}
