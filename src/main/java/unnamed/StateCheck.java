/*
 * Throws IllegalStateException whose message is the text followed by the value.
 */
package unnamed;

public final class StateCheck {
	public static void fail(String message, Object value) {
		throw new IllegalStateException((new StringBuilder(message)).append(value).toString().toString());
	}
}
