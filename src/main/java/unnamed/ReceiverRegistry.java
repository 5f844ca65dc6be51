/*
 * Declares registering a broadcast receiver for an intent filter, unregistering it, and destroying
 * the registry.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface ReceiverRegistry {

    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void unregisterReceiver(BroadcastReceiver receiver);

    void destroy();
}
