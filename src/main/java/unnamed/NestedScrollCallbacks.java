/*
 * Declares five nested-scroll callbacks for views; every one takes a trailing int type, and the
 * pre-scroll callback also takes an int array named consumed.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallbacks {
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onNestedScrollStopped(View target, int type);
}
