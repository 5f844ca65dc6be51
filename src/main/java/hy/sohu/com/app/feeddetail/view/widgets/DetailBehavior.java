/*
 * Lets a finger touch stop an AppBarLayout fling, and holds back nested scrolling after a
 * non-touch scroll has been seen. On ACTION_DOWN, onInterceptTouchEvent first puts its own
 * OverScroller into the superclass's private "scroller" field by reflection. It then aborts that
 * scroller if it is still running. onNestedPreScroll sets userDragging when it sees a type 1
 * (non-touch) scroll. The next intercepted touch event turns that flag into blockScroll, which
 * makes both nested scroll callbacks skip super. onStopNestedScroll clears both flags.
 */
package hy.sohu.com.app.feeddetail.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;


public class DetailBehavior extends AppBarLayout.Behavior {

    /**
     * Set by the constructor and later handed to initScroller to build the OverScroller.
     */
    public Context context;

    public OverScroller overScroller;

    public DetailBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    // 通过反射替换父类的 scroller，以便触屏时可以中止惯性滚动
    public final void initScroller(Context mContext) {
        // The scroller is created only once. If reflection fails, overScroller stays null, so
        // every later ACTION_DOWN tries again.
        if (overScroller == null) {
            OverScroller scroller = new OverScroller(mContext);
            try {
                // "scroller" is declared on the library's package-private HeaderBehavior, the
                // superclass of AppBarLayout.BaseBehavior (itself the protected superclass of
                // AppBarLayout.Behavior).
                Field field = AppBarLayout.Behavior.class.getSuperclass().getSuperclass().getDeclaredField("scroller");
                field.setAccessible(true);
                // Reading the field back right after setting it means overScroller is exactly the
                // instance the superclass now uses.
                field.set(this,scroller);
                overScroller = (OverScroller) field.get(this);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    public final void setContext(Context context){
        this.context = context;
    }

    /**
     * Set true by a non-touch nested pre-scroll and cleared only in onStopNestedScroll.
     */
    public boolean userDragging;
    public boolean blockScroll;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // blockScroll is worked out again on every intercepted event, so it is true only while
        // userDragging is still set.
        blockScroll = false;
        if (userDragging) {
            blockScroll = true;
        }
        // The scroller is set up and a running fling is aborted only at the start of a touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initScroller(context);
            if (overScroller != null && !overScroller.isFinished()) {
                // 惯性滚动过程中，用户手指触屏，则立刻结束惯性滚动
                overScroller.abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, the fling phase of nested scrolling.
        if (type == 1) {
            // 惯性滚动
            userDragging = true;
        }
        // While blocked, super is skipped and the consumed array is left as it is, so the app bar
        // takes none of the delta.
        if(!blockScroll){
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               AppBarLayout child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if(!blockScroll){
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // super runs first, then both flags are cleared, so the next gesture starts unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        userDragging = false;
        blockScroll = false;
    }
}
