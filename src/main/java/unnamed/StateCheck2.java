/*
 * Throws IllegalStateException with a template-based message.
 */
package unnamed;

/**
 * 抛出状态异常的辅助类
 */

public final class StateCheck2 {

	public static void throwIllegalState(
			String errorMessageTemplate,
			Object p1,
			Object p2,
			Object p3) {
		// The values follow the template with no separator, so "x" with 1, 2, 3 gives "x123".
		errorMessageTemplate = new StringBuilder(errorMessageTemplate).append(p1).append(p2).append(p3).toString();
		throw new IllegalStateException(errorMessageTemplate);
	}
}
