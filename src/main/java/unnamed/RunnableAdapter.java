/*
 * Wraps a Runnable as a transfer event; execute runs it on the calling thread.
 */
package unnamed;

public class RunnableAdapter extends TransferDispatcher.TransferEvent {
    public final Runnable task;

    public RunnableAdapter(Runnable runnable) {
        task = runnable;
    }

    @Override
    public void execute() {
        task.run();
    }
}
