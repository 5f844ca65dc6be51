/*
 * A Binder whose subclasses attach an action string and position to a view.
 */
package unnamed;

import android.os.Binder;
import android.view.View;

public abstract class ViewActionBinder extends Binder {
    public abstract void bindView(View view, String action, int position);
}
