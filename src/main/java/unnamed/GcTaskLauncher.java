package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the task on its own thread, with at most one run in flight at a time.
 */
public class GcTaskLauncher {
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final Runnable task;

    public GcTaskLauncher(Runnable task) {
        this.task = task;
    }

    /**
     * Starts the task if not already running
     *
     * @return If started, returns true, otherwise false
     */
    public boolean start() {
        boolean started = false;
        // getAndSet lets only one concurrent caller win the start.
        if (!running.getAndSet(true)) {
            started = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Cleared in finally so a task that throws still allows a later start.
                        running.set(false);
                    }
                }
            });
            thread.setName("GarbageCollector");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
        return started;
    }

    /**
     * @return Whether the task is currently running
     */
    public boolean isRunning() {
        return running.get();
    }
}
