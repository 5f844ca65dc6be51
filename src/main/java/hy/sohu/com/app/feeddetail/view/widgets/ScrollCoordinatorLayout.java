/*
 * CoordinatorLayout that tells a listener when nested scrolling has come to rest. It counts
 * nested-scroll stops per type in scrollTypeCounts, with key 0 for touch stops and key 2 for
 * flings recorded by onNestedFling. Any of three events clears the counts and calls
 * onScrollStopped: a non-touch stop, a second touch stop with no fling recorded, or a finger lift
 * followed by a 50 ms delay. Layout and measure exceptions from the parent class are printed, not
 * thrown.
 */
package hy.sohu.com.app.feeddetail.view.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;

public class ScrollCoordinatorLayout extends CoordinatorLayout {
    // 接口定义
    public interface ScrollStateListener {
        void onScrollStopped();
    }

    private static final String TAG = "cx_nestedscroll";
    private static final int MSG_RESET_NESTED_SCROLL = 1;
    public Map<Integer, Integer> scrollTypeCounts; // 用于持有滚动类型和对应计数
    public Handler delayHandler;
    public ScrollStateListener scrollStateListener;

    public ScrollCoordinatorLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.scrollTypeCounts = new HashMap<>(); // 初始化HashMap
        // The no-argument Handler binds to the looper of the thread that constructs the view, so
        // delayed resets run on that thread.
        this.delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RESET_NESTED_SCROLL) {
                    resetScrollState(); // 调用重置滚动状态的函数
                }
            }
        };
    }

    // 重置滚动状态
    public final void resetScrollState() {
        scrollTypeCounts.clear();

        // 调用接口方法
        if (scrollStateListener != null) {
            // The listener can be called more than once per gesture, for example by the delayed
            // ACTION_UP reset and again when a fling's non-touch stop arrives.
            scrollStateListener.onScrollStopped();
        }
    }

    // 增加滚动类型计数
    public final void incrementScrollCount(int type) {
        // A missing key starts at 1, so each count equals how often that type was recorded since
        // the last reset.
        if (scrollTypeCounts.containsKey(type)) {
            int currentCount = scrollTypeCounts.get(type);
            scrollTypeCounts.put(type, currentCount + 1);
        } else {
            scrollTypeCounts.put(type, 1);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        Logger2.debug(TAG, "onStopNestedScroll type=" + type);
        // 根据滚动事件的类型进行计数更新
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            resetScrollState();
        } else if (type == ViewCompat.TYPE_TOUCH) {
            // Example: the first touch stop gives {0=1} and no reset. A fling then adds {2=1}, and
            // a second touch stop gives {0=2, 2=1}, still with no reset, which leaves the reset to
            // the fling's non-touch stop. Without a fling, the second touch stop resets. The get
            // below cannot return null because the key was just incremented.
            incrementScrollCount(ViewCompat.TYPE_TOUCH);
            // 键 2 记录 fling 次数
            if (scrollTypeCounts.get(ViewCompat.TYPE_TOUCH) > 1
                    && !scrollTypeCounts.containsKey(2)) {
                // 则调用重置函数
                resetScrollState();
            }
        }
        super.onStopNestedScroll(target, type);
    }


    @Override
    public void onDetachedFromWindow() {
        // Removes a pending delayed reset, so the listener is not called after the view leaves the
        // window.
        delayHandler.removeMessages(MSG_RESET_NESTED_SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // 松手后惯性滑动
        Logger2.debug(TAG, "onNestedFling velocityX=" + velocityX + ",velocityY=" + velocityY);
        // Counting flings under key 2 makes the touch-stop check in onStopNestedScroll skip its
        // reset.
        incrementScrollCount(2);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "ACTION_UP");
                // Each lift posts its own message and earlier pending ones are not removed, so
                // quick repeated lifts can each trigger a reset.
                delayHandler.sendEmptyMessageDelayed(MSG_RESET_NESTED_SCROLL, 50);
                break;
        }
        return super.onTouchEvent(event);
    }

    // 提供设置接口实例的方法
    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }
}
