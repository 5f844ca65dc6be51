/*
 * Runs doWork with the current thread renamed to a name formatted at construction. The previous
 * name is restored in a finally block, so it is reset even when doWork throws.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = OkioUtil.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            doWork();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void doWork();
}
