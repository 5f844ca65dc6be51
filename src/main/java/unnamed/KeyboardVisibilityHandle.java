/*
 * Undoes a keyboard-visibility global layout listener registered on an activity's content view.
 * Both references are weak, so holding this handle does not keep the activity or listener
 * reachable.
 */
package unnamed;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import hy.sohu.com.app.common.util.KeyboardListenerKt;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public final class KeyboardVisibilityHandle implements Unregistrar {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public KeyboardVisibilityHandle(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {


        this.activityRef = new WeakReference(activity);
        this.listenerRef = new WeakReference(listener);
    }

    @Override
    public void unregister() {
        Activity activity = this.activityRef.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = this.listenerRef.get();
        // Removal is skipped if either object has been collected, since there is nothing left to
        // detach.
        if (activity != null && listener != null) {
            KeyboardListenerKt.getContentView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }

        // Clearing both references makes a second unregister call a no-op, as both gets then
        // return null.
        this.activityRef.clear();
        this.listenerRef.clear();
    }
}
