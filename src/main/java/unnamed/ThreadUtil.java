package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadUtil {
    // Handler bound to the main looper
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // Fixed pool of three background threads
    public static ExecutorService executor = Executors.newFixedThreadPool(3);

    // Runs the task directly on the main thread, otherwise posts it to the main thread
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, ahead of anything already posted to the
        // handler.
        if (isMainThread()) { // Check if the current thread is the main thread
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    // Function to run a task on a background thread from the thread pool
    public static void runInBackground(Runnable task) {
        // No Future is returned, so callers cannot wait on or cancel the task.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Compares thread identity, so it can be called from any thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
