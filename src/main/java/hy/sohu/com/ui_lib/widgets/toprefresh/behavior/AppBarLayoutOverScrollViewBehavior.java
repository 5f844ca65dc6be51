/*
 * Enlarges a header view tagged "overScroll" when the user pulls an AppBarLayout down past its
 * resting height, and returns it to normal size when the nested scroll stops. onLayoutChild finds
 * the tagged views and records their starting heights. onNestedPreScroll then sends pulls at or
 * beyond that height to applyOverScroll, which builds up totalDy, scales the header, moves the app
 * bar bottom down and keeps the middle view pinned to that bottom. onStopNestedScroll calls
 * restoreBounce, which animates or snaps everything back and reports progress through
 * ScaleProgressListener. The over-scroll path stays inactive until a layout pass has found the
 * header view.
 */
package hy.sohu.com.ui_lib.widgets.toprefresh.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.Logger2;

/*
  顶部overscroll的view
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    /**
     * Pull distance in pixels, kept between 0 and MAX_TOTAL_DY by applyOverScroll and reset to 0
     * when restoring starts.
     */
    private float totalDy;//总位移距离
    /**
     * Current scale of the header, from 1.0 up to 2.0, and the starting value of the restore
     * animation.
     */
    private float scaleValue;//放大倍数
    private View overScrollView;//顶部overscroll的view
    private static final String OVER_SCROLL_TAG = "overScroll";
    private static final String TOOLBAR_TAG = "toolbar";
    private static final String MIDDLE_TAG = "middle";
    // 中间的view
    private ViewGroup middleView;
    // toolbar view
    private Toolbar toolbar;
    // 顶部的view的高度
    private int overScrollViewHeight;
    // 中间view的高度
    private int middleViewHeight;
    // appBarLayout的初始高度
    private int appBarHeight;
    // 缩放的倍率为 totalDy/MAX_TOTAL_DY + 1
    private static final float MAX_TOTAL_DY = 1500;
    // 缩放进度 (scaleValue - 1) / scaleDivisor，最大为1
    private final float scaleDivisor = 0.3f;
    // 缩放时appBarLayout 的当前bottom
    private int currentBottom;
    // 是否是手指拖动而不是fling
    private boolean isDragging;
    // 是否正在恢复中
    private boolean isRestoring = false;
    // 滚动缩放的监听
    ScaleProgressListener scaleListener;
    // 偏移监听，只创建一次
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        }
    };

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires overScrollView to be non-null. The heights recorded here are the resting sizes that
     * every later over-scroll and restore measures against, so they come from the first layout in
     * which the header is found.
     */
    private void initHeights(AppBarLayout child) {
        // 设置不删减view不显示的部分
        child.setClipChildren(false);
        // 设置appBarHeight的初始高度
        appBarHeight = child.getHeight();
        // 设置overScrollViewHeight的初始高度
        overScrollViewHeight = overScrollView.getHeight();
        if (middleView != null) {
            middleViewHeight = middleView.getHeight();
        }
    }

    /**
     * The isRestoring guard stops a second restore from starting while one is running. totalDy is
     * cleared at once, so the next pull starts from zero scale even if the animation is still
     * playing.
     */
    private void restoreBounce(final AppBarLayout appBarLayout) {
        if (isRestoring) return;
        if (totalDy > 0) {
            isRestoring = true;
            totalDy = 0;
            // A finger release animates back over 200 ms. A fling faster than 100 px/s clears
            // isDragging in onNestedPreFling, and the views then snap back at once.
            if (isDragging) {
                ValueAnimator animator = ValueAnimator.ofFloat(scaleValue, 1).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        ViewCompat.setScaleX(overScrollView, value);
                        ViewCompat.setScaleY(overScrollView, value);
                        // Moves the bottom in a straight line from currentBottom back to
                        // appBarHeight by the animated fraction. For example, with currentBottom
                        // 640 and appBarHeight 600, a fraction of 0.5 gives a bottom of 620.
                        appBarLayout.setBottom((int) (currentBottom - (currentBottom - appBarHeight) * animation.getAnimatedFraction()));
                        if (null != middleView && middleView.getChildCount() > 0) {
                            middleView.setTop((int) (currentBottom - (currentBottom - appBarHeight) * animation.getAnimatedFraction() - middleViewHeight));
                            middleView.setBottom((int) (currentBottom - (currentBottom - appBarHeight) * animation.getAnimatedFraction()));
                        }
                        if (null != scaleListener) {
                            float progress = Math.min((value - 1) / scaleDivisor, 1f);
                            scaleListener.onScaleChanged(progress, true);
                        }
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the end callback clears isRestoring, so over-scroll input stays
                        // blocked in onNestedPreScroll until the animation finishes.
                        isRestoring = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            } else {
                ViewCompat.setScaleX(overScrollView, 1);
                ViewCompat.setScaleY(overScrollView, 1);
                appBarLayout.setBottom(appBarHeight);
                if (null != middleView && middleView.getChildCount() > 0) {
                    middleView.setTop(appBarHeight - middleViewHeight);
                    middleView.setBottom(appBarHeight);
                }
                isRestoring = false;
                if (null != scaleListener) {
                    scaleListener.onScaleChanged(0f, true);
                }
            }
        }
    }

    /**
     * A negative dy means a downward pull, so it is subtracted to grow totalDy. Scrolling up
     * (positive dy) shrinks it, and the clamp stops it below 0 or above 1500.
     */
    private void applyOverScroll(AppBarLayout abl, View target, int dy) {
        Logger2.e("lh", "--scale-- dy =  " + dy);
        totalDy += -dy;
        totalDy = Math.max(0, Math.min(totalDy, MAX_TOTAL_DY));
        // 放大倍率，最多为2
        scaleValue = Math.max(1.0f, totalDy / MAX_TOTAL_DY + 1);
        ViewCompat.setScaleX(overScrollView, scaleValue);
        ViewCompat.setScaleY(overScrollView, scaleValue);

        // The bottom grows by half the header's height times the extra scale, using integer
        // halving. For example, a header 400 px high at scale 1.2 adds 200 × 0.2 = 40 px to
        // appBarHeight.
        currentBottom = appBarHeight + (int) (overScrollViewHeight / 2 * (scaleValue - 1f));
        abl.setBottom(currentBottom);
        // Resets the scrolling child to its top so it does not scroll while the header is
        // stretching.
        target.setScrollY(0);
        // The middle view keeps its recorded height and is moved so its bottom matches the
        // stretched app bar bottom.
        if (null != middleView && middleView.getChildCount() > 0) {
            middleView.setTop(currentBottom - middleViewHeight);
            middleView.setBottom(currentBottom);
        }
       // Drag updates report false here, while both restore paths report true.
       if (null != scaleListener) {
            float progress = Math.min((scaleValue - 1) / scaleDivisor, 1f);
            scaleListener.onScaleChanged(progress, false);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final AppBarLayout child, int layoutDirection) {
        // The views are looked up by tag once each, since each lookup runs only while the field is
        // still null.
        boolean layoutChild = super.onLayoutChild(parent, child, layoutDirection);
        // 找到toolbar，在onLayoutChild方法进行初始化
        if (null == toolbar) toolbar = parent.findViewWithTag(TOOLBAR_TAG);
        // 找到middle view
        if (null == middleView) middleView = parent.findViewWithTag(MIDDLE_TAG);
        // 找到顶部的overScrollView，在onLayoutChild方法进行初始化
        if (null == overScrollView) {
            overScrollView = parent.findViewWithTag(OVER_SCROLL_TAG);
            if (null != overScrollView) initHeights(child);
        }
        child.addOnOffsetChangedListener(offsetChangedListener);
        return layoutChild;
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, int dx, final int dy, final int[] consumed, final int type) {
        if (target instanceof RecyclerView) {

        }
        // A downward pull at or beyond the resting bottom enlarges the header. An upward scroll
        // while the bottom is still stretched shrinks it. All other scrolling, including during a
        // restore, goes to the default AppBarLayout handling.
        if (!isRestoring && null != overScrollView && ((dy < 0 && child.getBottom() >= appBarHeight) || (dy > 0 && child.getBottom() > appBarHeight))) {
            applyOverScroll(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Every new nested scroll starts out treated as a finger drag, until onNestedPreFling sees
        // a fast downward fling.
        isDragging = true;
        // DisInterceptNestedScrollView 的嵌套滚动总是接受
        if (target instanceof DisInterceptNestedScrollView) {
            // Accepts nested scrolls from DisInterceptNestedScrollView whatever the axes, instead
            // of leaving the choice to the default behavior.
            return true;
        } else {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        //手指离屏时头部缩放恢复
        restoreBounce(abl);
        // restoreBounce runs first, so the default stop handling sees the app bar already set back
        // to appBarHeight or being animated toward it.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                break;

        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedPreFling(final CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if (velocityY > 100) {
            isDragging = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    /**
     * @param listener 缩放进度监听
     */
    public void setScaleProgressListener(ScaleProgressListener listener) {
        // Replaces any earlier listener, and a null value turns off progress callbacks.
        scaleListener = listener;
    }

    /**
     * 缩放进度回调
     */
    public interface ScaleProgressListener {
        /**
         * progress ranges from 0 to 1 and reaches 1 at scale 1.3 (scaleDivisor 0.3). upByY is true
         * for calls from restoreBounce and false for calls from applyOverScroll.
         */
        void onScaleChanged(float progress, boolean upByY);
    }
}
