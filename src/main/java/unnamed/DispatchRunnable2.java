/*
 * Binds one TransferDispatcher to one TransferEvent so that the dispatch call can be handed to
 * anything that runs a Runnable later.
 */
package unnamed;

public class DispatchRunnable2 implements Runnable {
    public final TransferDispatcher callback;
    public final TransferDispatcher.TransferEvent dispatcher;

    public DispatchRunnable2(TransferDispatcher transferDispatcher, TransferDispatcher.TransferEvent transferEvent) {
        this.callback = transferDispatcher;
        this.dispatcher = transferEvent;
    }

    @Override
    public void run() {
        this.callback.dispatch(this.dispatcher);
    }
}
