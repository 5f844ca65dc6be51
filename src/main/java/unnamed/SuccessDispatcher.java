/*
 * Forwards a completed task's result to the listener's onSuccess on the given executor, and
 * ignores tasks that failed or were cancelled. The listener is read under lock when the runnable
 * runs, not when it is queued. A listener set to null by then is skipped.
 */
package unnamed;

import java.util.concurrent.Executor;

public class SuccessDispatcher<TResult> implements CompleteListener<TResult> {
    public OnCanceledListener listener;
    public Executor executor;
    public final Object lock = new Object();

    public SuccessDispatcher(Executor executor, OnCanceledListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    public final void onComplete(final Task3<TResult> task) {
        // The cancelled flag is read through a cast to TaskImpl, so the task passed in must be a
        // TaskImpl.
        if (!task.isSuccessful() || ((TaskImpl) task).cancelled) {
            return;
        }
        this.executor.execute(new Runnable() {
            public void run() {
                synchronized (SuccessDispatcher.this.lock) {
                    if (SuccessDispatcher.this.listener != null) {
                        SuccessDispatcher.this.listener.onSuccess((TResult) task.getResult());
                    }
                }
            }
        });
    }
}
