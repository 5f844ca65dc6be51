/*
 * Installs one instance as the process-wide default uncaught-exception handler and passes every
 * uncaught throwable on to the handler that was set before it. If no earlier handler exists, it
 * kills the process.
 */
package unnamed;

import android.os.Process;

/**
 * 自定义异常处理器，负责捕获所有异常
 */
public class ExceptionHandlerInstaller implements Thread.UncaughtExceptionHandler {
    public static ExceptionHandlerInstaller instance;

    /**
     * Read in the field initializer, which runs before the constructor body replaces the default,
     * so this holds the earlier handler rather than this object.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionHandlerInstaller() {
        // 设置默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized void install() {
        if (instance == null) {
            instance = new ExceptionHandlerInstaller();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            // 这里不进行自定义处理，全部交给开发者自己处理
            handler.uncaughtException(thread, th);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
