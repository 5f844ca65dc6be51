/*
 * Lets a collapsing app bar be pulled past its full height: while a touch drags down, a tagged
 * header view is scaled up and the bar's bottom is pushed down, and on release the stretch is
 * animated back. Sizes are recorded at the first layout, then onNestedPreScroll feeds applyScroll,
 * and onStopNestedScroll picks either a shrink-back animation or a short bounce after a downward
 * fling. dragOffset, zoomScale and flingPending are shared by the scroll, stop and animator
 * callbacks. A drag over a stretched bar, or a new nested scroll on one, cancels the running
 * animation.
 */
package hy.sohu.com.app.tagline.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class TagLineAppbarZoomBehavior extends AppBarLayout.Behavior {

    public boolean flingPending; // 是否惯性滑动结束之后 继续放大
    public float dragOffset; // 下拉偏移量
    /**
     * velocityY of the latest pre-fling; resetZoom acts only when it is above 100, and a touch
     * start or a reset sets it back to 0.
     */
    public float lastVelocity;
    public ValueAnimator zoomAnimator;
    /**
     * dy of the most recent pre-scroll; a negative value at stop is what lets the fling bounce
     * start.
     */
    public int lastDeltaY;
    public View overScrollView;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Recorded once at first layout; every stretch, scale and animation target is measured against
     * this resting height.
     */
    public int appBarHeight; // appBarLayout的高
    public int overScrollHeight; // 顶部图片的高
    public int toolbarOffset;    // CollapsingToolbarLayout底部距离appBarLayout底部的距离
    public float zoomScale;    // 缩放率
    public int targetBottom;
    public int animBaseDuration = 600; // 默认基础动画时长
    public int animDuration;   //动画时长
    /**
     * Captured when an animation starts, so the shrink-back interpolates from that height rather
     * than from the live one.
     */
    public int baseHeight; // 动画开始时appBarLayout的高

    /**
     * Guards initViews so the sizes are read only on the first layout pass.
     */
    public int initCount = 0;

    public TagLineAppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * After an upward fling (velocity above 100), snaps a stretched bar straight back to its
     * resting size with scale 1 instead of animating, and clears the drag state. If the bar is
     * already at rest, only the running animation is cancelled.
     */
    public final void resetZoom() {
        if (lastVelocity > 100) {
            if (zoomAnimator != null && zoomAnimator.isRunning()) zoomAnimator.cancel();
            if (appBarLayout.getHeight() != appBarHeight) {
                overScrollView.setScaleX(1);
                overScrollView.setScaleY(1);
                appBarLayout.setBottom(appBarHeight);
                collapsingToolbar.getLayoutParams().height =
                        appBarLayout.getBottom() - toolbarOffset;
                collapsingToolbar.requestLayout();

                flingPending = false;
                dragOffset = 0;
                lastVelocity = 0;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX,
                     float velocityY) {
        // Negative velocity is a downward fling; remembering it lets onStopNestedScroll play the
        // bounce once the bar is at its rest height.
        if (velocityY < -100) {
            flingPending = true;
        }
        lastVelocity = velocityY;
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    /**
     * Views tagged overScroll and collapsingToolbar must both exist in the parent, because their
     * heights are read here at once.
     */
    public final void initViews(CoordinatorLayout parent, AppBarLayout abl) {
        appBarLayout = abl;
        overScrollView = parent.findViewWithTag("overScroll");
        collapsingToolbar = parent.findViewWithTag("collapsingToolbar");
        appBarHeight = appBarLayout.getHeight();
        overScrollHeight = overScrollView.getHeight();
        abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int state) {
            }
        });
    }

    /**
     * onNestedPreScroll监听手指的回弹/下拉
     *
     * @param dy 向上滑动 y>0 ，向下滑动 y<0
     **/
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                           AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed,
                           int type) {
        // A drag over a stretched bar stops the release animation so the finger takes over from
        // the current scale.
        if (appBarLayout.getHeight() > appBarHeight && zoomAnimator != null) {
            if (zoomAnimator.isRunning())
                zoomAnimator.cancel();
        }

        lastDeltaY = dy;
        //完全展开状态，且向下滑动
        if (overScrollView != null && appBarLayout.getBottom() >= appBarHeight && dy < 0
                && type == ViewCompat.TYPE_TOUCH) {
            applyScroll(appBarLayout, dy);
            return;
        }
        //已被拉伸，且向上滑动
        if (overScrollView != null && appBarLayout.getBottom() > appBarHeight && dy > 0
                && type == ViewCompat.TYPE_TOUCH) {
            applyScroll(appBarLayout, dy);
            //消耗掉这次纵向滚动
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // super lays the bar out first, so the heights read by initViews are the measured ones.
        boolean handle = super.onLayoutChild(parent, child, layoutDirection);
        if (initCount == 0) {
            initViews(parent, child);
            initCount++;
        }
        return handle;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View directTargetChild, View target, int nestedScrollAxes, int type) {
        //如果ablayout展开了
        if (child.getHeight() > appBarHeight) {
            if (zoomAnimator != null) {
                //触摸时关闭 rebound 的fling事件
                flingPending = false;
                zoomAnimator.cancel();
            }
        }
        // A new touch starts without a fling, so no earlier velocity carries over to its release.
        if (type == ViewCompat.TYPE_TOUCH) {
            lastVelocity = 0;
        }
        // Accepts every nested scroll, vertical or not, so the pre-scroll and stop callbacks
        // always reach this behavior.
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout appBarLayout, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
        // resetZoom runs before the checks below, so they see the bar after any upward-fling
        // reset.
        resetZoom();
        // Bounce case: a downward fling ended with the bar exactly at rest. The last dy sets the
        // peak, e.g. lastDeltaY -100 gives dragOffset 100, zoomScale 1 + 100 / 2000 = 1.05 and a
        // duration of 600 × 0.05 × 2 = 60 ms, animating the scale 1 → 1.05 → 1.
        if (appBarLayout.getBottom() == appBarHeight && flingPending) {
            if (lastDeltaY < 0) {
                dragOffset = Math.min(-lastDeltaY, 6000 / 3f);
                zoomScale = Math.max(1f, dragOffset / (6000 / 3f) + 1);
                targetBottom = appBarHeight;
                animDuration = (int) (animBaseDuration * (zoomScale - 1f) * 2);
                animateBottom(appBarLayout, false, animDuration, 1f, zoomScale, 1f);
                return;
            }
        }
        // Shrink-back case: the scale is recovered from the current bottom by inverting
        // applyScroll, e.g. bottom 860, appBarHeight 800 and overScrollHeight 600 give 60 × 2 /
        // 600 + 1 = 1.2, and a duration of 600 × 0.2 = 120 halved to 60 ms, animating 1.2 → 1.
        if (appBarLayout.getHeight() > appBarHeight) {
            zoomScale = (appBarLayout.getBottom() - appBarHeight) * 2f / overScrollHeight + 1;
            animDuration = (int) (animBaseDuration * (zoomScale - 1f));
            animateBottom(appBarLayout, true, animDuration / 2, zoomScale, 1f);
        }
    }

    /**
     * 下拉动画
     */
    public final void applyScroll(AppBarLayout abl, int deltaY) {
        // dragOffset is capped at 2000 px and the scale is floored at 1, so the header scales
        // between 1 and 2. The bottom moves by half the header's growth: with overScrollHeight
        // 600, appBarHeight 800 and dragOffset 400, zoomScale is 1.2 and the bottom goes to 800 +
        // 600 × 0.2 / 2 = 860.
        dragOffset += -deltaY; //计算下拉偏移量
        dragOffset = Math.min(dragOffset, 6000 / 3f); //最大偏移量
        zoomScale = Math.max(1f, dragOffset / (6000 / 3f) + 1); //缩放大小
        overScrollView.setScaleX(zoomScale); //放大bg的宽
        overScrollView.setScaleY(zoomScale);  //放大bg的高
        targetBottom = appBarHeight + (int) (overScrollHeight * (zoomScale - 1f) / 2); //控制appBarLayout的下边界（底部位置）
        abl.setBottom(targetBottom);
        collapsingToolbar.getLayoutParams().height = targetBottom - toolbarOffset; //控制 toolbar 的底部位置
        collapsingToolbar.requestLayout();
    }

    /**
     * 手指松开后的动画
     */
    public final void animateBottom(final AppBarLayout abl, final boolean elasticReboundExpand, int duration,
                               float... values) {
        // Negative durations are clamped to 0, since ValueAnimator rejects a negative duration.
        if (duration <= 0) {
            duration = 0;
        }
        // The new animator replaces zoomAnimator, which is the one the touch, scroll and reset
        // paths cancel.
        zoomAnimator = ValueAnimator.ofFloat(values).setDuration(duration);
        baseHeight = abl.getHeight();
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float layoutScale = (float) animation.getAnimatedValue();
                overScrollView.setScaleX(layoutScale);
                overScrollView.setScaleY(layoutScale);

                // Shrink-back maps the scale linearly onto the height: layoutScale equal to
                // zoomScale gives baseHeight, and layoutScale 1 gives appBarHeight.
                if (elasticReboundExpand) {
                    float heightOffset = baseHeight - appBarHeight;
                    abl.setBottom((int) (baseHeight - heightOffset * (zoomScale - layoutScale) / (zoomScale - 1f)));
                } else {
                    // Bounce uses the applyScroll formula, so each scale gives the same bottom
                    // that a drag to that scale would.
                    abl.setBottom(appBarHeight + (int) (overScrollHeight * (layoutScale - 1f) / 2));
                }
                collapsingToolbar.getLayoutParams().height =
                        abl.getBottom() - toolbarOffset;
                collapsingToolbar.requestLayout();
                // Keeps dragOffset matching the shown scale, the inverse of applyScroll, so a drag
                // that interrupts the animation continues from here.
                dragOffset = (layoutScale - 1f) * (6000 / 3f);
            }
        });

        // Clearing flingPending on both end and cancel stops the bounce from replaying at the next
        // stop.
        zoomAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束了
                flingPending = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                flingPending = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        zoomAnimator.start();
    }


}
