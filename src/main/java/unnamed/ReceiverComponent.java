/*
 * ConstraintTracker subclass that, in g, registers one BroadcastReceiver with the filter from
 * getIntentFilter on the object returned by c(), and in h unregisters it. Every intent received is
 * handed to onIntentReceived.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverComponent extends ConstraintTracker {
    /**
     * Created once as a final field so that the instance unregistered in h is the same one
     * registered in g.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onIntentReceived(intent);
        }
    };

    public abstract IntentFilter getIntentFilter();

    public abstract void onIntentReceived(Intent intent);

    public ReceiverComponent(Context context, TaskExecutor4 taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public void g() {
        // The log line names the concrete subclass before registration happens.
        Logger3.getInstance().debug(LogTags.getTag(), getClass().getSimpleName() + ": registering receiver");
        c().registerReceiver(this.receiver, getIntentFilter());
    }

    @Override
    public void h() {
        Logger3.getInstance().debug(LogTags.getTag(), getClass().getSimpleName() + ": unregistering receiver");
        c().unregisterReceiver(this.receiver);
    }
}
