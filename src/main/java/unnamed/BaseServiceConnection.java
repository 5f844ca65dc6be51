/*
 * Abstract base for Android service connections; it adds nothing, so subclasses implement both
 * ServiceConnection callbacks.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class BaseServiceConnection implements ServiceConnection {

}
