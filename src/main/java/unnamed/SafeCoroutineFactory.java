/*
 * Builds CoroutineHandle instances by wrapping a scope in SilentExceptionHandler.
 */
package unnamed;

public abstract class SafeCoroutineFactory {

	// 默认参数桥接：mask 第 0 位置位时参数取 null
	public static CoroutineHandle createDefault(kotlinx.coroutines.n scope, int mask, Object unused) {
		return create((mask & 1) != 0 ? null : scope);
	}

	/**
	 * Each call creates a new handler, and the scope may be null.
	 */
	public static final CoroutineHandle create(kotlinx.coroutines.n coroutineScope) {
		return new SilentExceptionHandler(coroutineScope);
	}
}
