/*
 * Runnable that calls the static StatsFlusher.flush on the owner it was built with.
 */
package unnamed;

public class FlushTask implements Runnable {
    public final StatsFlusher owner;

    public FlushTask(StatsFlusher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatsFlusher.flush(owner);
    }
}
