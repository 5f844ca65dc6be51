/*
 * Abstract BroadcastReceiver base with no members of its own; subclasses supply onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}
