/*
 * Converts between Kotlin Result values and a HandledFailure marker object. wrapResult and
 * mapResult pass a success through unchanged, or mapResult pairs it with a callback in a
 * CallbackResult, and both turn a failure into a HandledFailure that carries the exception.
 * unwrapResult reverses this by rebuilding a failed Result from the stored cause.
 */
package unnamed;

import kotlin.Result;

public abstract class ResultWrappers {
    public static final Object unwrapResult(Object value,
                                            ResultContinuation onUnhandledException) {
        // HandledFailure 转为失败的 Result
        if (value instanceof HandledFailure) {
            return Result.constructor_impl(kotlin.ResultKt.createFailure(((HandledFailure) value).cause));
        }
        // 其他情况，直接构造 Result
        return Result.constructor_impl(value);
    }

    public static final Object wrapResult(Object value,
                                          CancellableContinuation unwrapRunning) {
        Throwable exception = Result.exceptionOrNull_impl(value);
        if (exception == null) {
            return value;
        }
        return new HandledFailure(exception, false, 2, null);
    }

    public static final Object mapResult(Object value,
                                         Callback2 onUnhandledAndroid) {
        Throwable exception = Result.exceptionOrNull_impl(value);
        if (exception == null) {
            if (onUnhandledAndroid != null) {
                return new CallbackResult(value, onUnhandledAndroid);
            }
            return value;
        }
        return new HandledFailure(exception, false, 2, null);
    }

    /**
     * Bit 0 of mask drops the callback. With a success value, mask 1 returns the bare value, while
     * mask 0 keeps a non-null callback and returns a CallbackResult.
     */
    public static Object mapResult(Object value, Callback2 callback, int mask, Object marker) {
        return mapResult(value, (mask & 1) != 0 ? null : callback);
    }
}
