/*
 * Detects whether the soft keyboard is showing by comparing the window's visible frame with the
 * root view height, and reports changes to a listener. observeKeyboard registers a global layout
 * listener on the first child of the content view; it recomputes visibility on each layout pass
 * and calls back only when the result flips. The returned Unregistrable removes that listener, and
 * it is null when the window's adjust mode is adjust nothing. A null activity or listener goes to
 * NullChecks2.throwNullPointer.
 */
package unnamed;

import net.yslibrary.android.keyboardvisibilityevent.SimpleUnregistrar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public abstract class KeyboardUtils {
    public static ArrayList listeners=new ArrayList();

    public static final boolean isKeyboardVisible(Activity activity)
    {
        return KeyboardUtils.computeKeyboardVisible(activity);
    }

    public static final View getRootChild(Activity activity) {
        // Requires the content view to have at least one child; otherwise this returns null and
        // computeKeyboardVisible fails on it.
        return KeyboardUtils.getContentView(activity).getChildAt(0);
    }

    public static final ViewGroup getContentView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public static final ArrayList getListeners()
    {
        return KeyboardUtils.listeners;
    }


    public static final boolean computeKeyboardVisible(Activity activity) {
            Rect rect = new Rect();
            View rootChild = KeyboardUtils.getRootChild(activity);
            rootChild.getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            KeyboardUtils.getContentView(activity).getLocationOnScreen(location);
            View rootView = rootChild.getRootView();
            int height = rootView.getHeight();
            // The hidden height is the root height minus the visible frame minus the content
            // view's top; e.g. root 2000, frame 1200 and top 80 give 720, which is above 300 (15
            // percent of 2000), so the keyboard counts as visible.
            return (height - rect.height()) - location[1] > height * 0.15;
    }


    public static final Unregistrable observeKeyboard(final Activity activity, final VisibilityListener2 listener) {
        if (activity == null) {
            NullChecks2.throwNullPointer("Parameter:activity must not be null");
            return null;
        }
        // With SOFT_INPUT_ADJUST_NOTHING the layout never reacts to the keyboard
        if ((activity.getWindow().getAttributes().softInputMode & 0x30) == 48) {
            return null;
        }
        if (listener != null) {
            final View rootChild = KeyboardUtils.getRootChild(activity);
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts false, so no callback fires until the keyboard first appears.
                public boolean lastVisible;

                @Override
                public void onGlobalLayout() {
                    boolean keyboardVisible = KeyboardUtils.isKeyboardVisible(activity);
                    // Reporting only changes keeps repeated layout passes from sending the same
                    // state again.
                    if (keyboardVisible != this.lastVisible) {
                        this.lastVisible = keyboardVisible;
                        listener.onVisibilityChanged(lastVisible);
                    }
                }
            };
            rootChild.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            // The method reference becomes the Unregistrable; calling it runs unregister on a
            // registrar built from this activity and layout listener.
            return new SimpleUnregistrar(activity,onGlobalLayoutListener)::unregister;
        } else {
            NullChecks2.throwNullPointer("Parameter:listener must not be null");
            return null;
        }
    }
}
