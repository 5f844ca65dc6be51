/*
 * Builds a synthetic stack frame whose class is "_COROUTINE." plus str and whose method is "_",
 * taking the file name and line number from the throwable's top frame.
 */
package unnamed;

public abstract class CoroutineStackTraces {

    public static final String COROUTINE_NAME = "_COROUTINE";

    public static final StackTraceElement getCoroutineFrame(Throwable throwable, String str) {
        return createCoroutineFrame(throwable, str);
    }

    public static final StackTraceElement createCoroutineFrame(Throwable throwable, String str) {
        // Throws ArrayIndexOutOfBoundsException if the throwable's stack trace is empty.
        StackTraceElement stackTraceElement = throwable.getStackTrace()[0];
        return new StackTraceElement(COROUTINE_NAME + "." + str, "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
    }
}
