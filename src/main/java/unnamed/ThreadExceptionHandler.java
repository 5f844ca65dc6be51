/*
 * A coroutine exception handler that, below API level 28, forwards the exception to the handler
 * returned by Thread's getUncaughtExceptionPreHandler, found by reflection. The lookup runs once
 * and its result is cached in _preHandler.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Holding this means not looked up yet; afterwards it holds the Method or null, so a failed
     * lookup is not retried, though two threads may both run it once.
     */
    private volatile Object _preHandler = this;

    public final Method getPreHandler() {
        Object value = _preHandler;
        if (value != this) {
            return (Method)value;
        }
        Method result = null;
        try {

            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");

            // Only a public static method is kept, because it is invoked with a null receiver.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                result = method;
            }
        } catch (Throwable ignored) {

        }
        _preHandler = result;
        return result;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // From API level 28 on, this handler does nothing.
        if (Build.VERSION.SDK_INT < 28) {
            Method method = getPreHandler();
            Object handle = method != null ? method.invoke((Object) null) : null;

            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handle instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler)handle : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);

            }
        }

    }

    public ThreadExceptionHandler() {
        super(CoroutineExceptionHandler.KEY);

    }
}
