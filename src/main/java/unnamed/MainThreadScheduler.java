/*
 * Scheduler2 that runs tasks on the main looper through one Handler, either queued at once or
 * after a delay in milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler implements Scheduler2 {
    public final Handler handler;

    public MainThreadScheduler() {
        this.handler = HandlerFactory.create(Looper.getMainLooper());
    }

    /** Posts the task to the main thread queue. */
    @Override
    public void execute(Runnable task) {
        this.handler.post(task);
    }

    @Override
    public void executeDelayed(long delayMills, Runnable task) {
        Runnable runnable = task;
        // Handler.postDelayed takes the runnable first and the delay second, the reverse of this
        // method's parameter order.
        this.handler.postDelayed(runnable, delayMills);
    }
}
