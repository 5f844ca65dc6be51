/*
 * Holds a one-shot cancellation flag and, when the flag is first set, runs the registered listener
 * and an optional CancellationSignal. cancel2 copies both under the lock and calls them outside
 * it, with running set for the duration. setOnCancelListener waits for running to clear before
 * changing the listener. A listener set after cancellation is called at once.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelHandle {
    private OnCancelListener listener;
    private Object signal;
    private boolean cancelled;
    private boolean running;

    public interface OnCancelListener {
        void onCancel();
    }

    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // wait() releases this lock, which lets the finally block in cancel2 reset running and
            // notify.
            waitWhileRunning();
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            // Only a listener set after cancellation runs here, outside the lock as in cancel2.
            if (!this.cancelled || listener == null) {
                return;
            }
        }

        listener.onCancel();
    }

    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    public void cancel2() {
        OnCancelListener listener;
        Object signal;

        synchronized (this) {
            // Later calls return at once, so the listener and the signal each run at most once.
            if (cancelled) return;
            cancelled = true;
            running = true;
            listener = this.listener;
            signal = this.signal;
        }

        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (signal != null) {
                CancellationSignalHelper.cancelSignal(signal);
            }
        } finally {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    /**
     * The caller must hold this object's monitor. An interrupt is swallowed and the loop keeps
     * waiting until running is false.
     */
    private void waitWhileRunning() {
        while (running) {
            try {
                wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static abstract class CancellationSignalHelper {
        public static CancellationSignal createSignal() {
            return new CancellationSignal();
        }

        public static void cancelSignal(Object signal) {
            ((CancellationSignal) signal).cancel();
        }
    }
}
