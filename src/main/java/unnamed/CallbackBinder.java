/*
 * Binder subclass whose subclasses supply the work to perform through run().
 */
package unnamed;

import android.os.Binder;

public abstract class CallbackBinder extends Binder {
    public abstract void run();
}
