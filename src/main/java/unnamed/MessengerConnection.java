/*
 * Service connection that, once bound, gives the owning IntentRouter a Messenger for the service
 * and flushes messages queued while it was connecting. The connect-time changes happen under the
 * owner's lock. Disconnect clears the messenger and the connecting flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

public class MessengerConnection
        implements ServiceConnection {
    /**
     * Our routing object.
     */
    public final IntentRouter owner;

    /**
     * Creates a new connection for the given router.
     */
    public MessengerConnection(IntentRouter owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        synchronized (owner) {
            IntentRouter.setMessenger(owner, new Messenger(service));
            IntentRouter.setConnecting(owner, false);

            // Send the pending messages, then clear them.
            for (Message message : (List<Message>) IntentRouter.getPendingMessages(owner)) {
                try {
                    IntentRouter.getMessenger(owner).send(message);
                } catch (RemoteException e) {
                    // A failed send is logged and the loop goes on; that message is dropped along
                    // with the rest when the queue is cleared.
                    ErrorLogger.logException(e);
                }
            }

            IntentRouter.getPendingMessages(owner).clear();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Runs without the owner's lock.
        IntentRouter.setMessenger(owner, null);
        IntentRouter.setConnecting(owner, false);
    }
}
