/*
 * Runs BackgroundTask objects on one shared pool that keeps no idle core threads, grows to 30
 * threads and drops idle ones after 60 seconds. A SynchronousQueue holds no waiting tasks, so a
 * task that arrives while all 30 threads are busy is rejected. execute catches that rejection and
 * passes it to the task's own handler on the calling thread. While doInBackground runs, each task
 * installs the same handler on its worker thread.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {

    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(0, 30, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public static void execute(BackgroundTask task) {
        try {
            EXECUTOR.execute(task);
        } catch (Exception e) {
            Thread.UncaughtExceptionHandler handler = BackgroundTask.getUncaughtHandler(task);
            handler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public static abstract class BackgroundTask implements Runnable {

        public final Thread.UncaughtExceptionHandler uncaughtHandler;

        /**
         * The default handler only prints the stack trace.
         */
        public BackgroundTask() {
            uncaughtHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(final Thread thread, Throwable ex) {
                    ex.printStackTrace();
                }
            };
        }

        public static Thread.UncaughtExceptionHandler getUncaughtHandler(BackgroundTask task) {
            return task.uncaughtHandler;
        }

        @Override
        public void run() {
            Thread.currentThread().setUncaughtExceptionHandler(uncaughtHandler);
            doInBackground();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

        /**
         * This handler adds the throwable to the exceptions of params' state, then reports event
         * 200025 through EventReporter.
         */
        public BackgroundTask(Context context, TaskParams params) {
            uncaughtHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // 记录异常并上报未知错误
                    params.getState().exceptions.add(ex);
                    EventReporter.getInstance(context).report("200025", "发生未知错误", params, null);
                }
            };
        }

        public abstract void doInBackground();
    }
}
