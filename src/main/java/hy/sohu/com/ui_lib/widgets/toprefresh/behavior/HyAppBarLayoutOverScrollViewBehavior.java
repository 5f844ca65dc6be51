/*
 * Turns downward over-scroll at the top of an AppBarLayout inside a CoordinatorLayout into a
 * header zoom. Pulling down scales the tagged header image and stretches the app bar, the
 * collapsing toolbar and the content layout together, and letting go animates them back. The views
 * and their resting heights are captured once, on the first layout pass. During a drag,
 * onNestedPreScroll adds the pull distance to mTotalDy, and zoomHeader turns that total into a
 * scale and a height. When the scroll stops, onStopNestedScroll either snaps back after a fast
 * upward fling, plays a short bounce after a fling that ends at the resting height, or animates
 * back from the stretched height, all through the shared mScaleAnimator.
 */
package hy.sohu.com.ui_lib.widgets.toprefresh.behavior;


import hy.sohu.com.ui_lib.R;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import unnamed.Logger2;
import unnamed.ScrollListener;
import unnamed.StringUtil2;

/**
 * 介绍  ：AppBarLayout过度滚动处理.主要解决轻触顶部时，悬停Header,压制存在滚动冲突现象
 * ps：AppBarLayout中的Header必须存放在CollapsingToolbarLayout中
 */
public class HyAppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    /**
     * Pull distance that gives double scale: mTotalDy is clamped to 0..2000 and scale = 1 +
     * mTotalDy / 2000, so a 500 px pull gives 1.25.
     */
    private final static int BASE_OFFSET = 2000;

    /**
     * 【过度滑动】中上滑（fling）标识
     */
    public boolean mFlingToTop;
    /**
     * Set true on the first zoom drag and never cleared inside this class, so onZoomStarted fires
     * at most once per behavior instance.
     */
    public boolean mIsZoomStarted = false;
    /**
     * Milliseconds of animation per unit of scale above 1; both release paths multiply it by
     * (scale - 1).
     */
    public int mBaseDuration = 600;

    /**
     * Velocity from the last onNestedPreFling; restoreInitialHeight snaps back only when it is
     * above 100.
     */
    public float mLastFlingVelocity;

    public int mImageHeight;
    public int mAnimDuration;
    public int mContentLayoutHeight;
    public int mAppBarHeight;  //AppBarLayout高度 此高度为初始默认高度
    /**
     * App bar height when the current animation started; the drag-release interpolation uses it as
     * its upper end.
     */
    public int mAnimStartHeight;
    public int targetHeight;

    public CollapsingToolbarLayout mCollapsingToolbar;
    public ImageView headerImageView;
    public FrameLayout mHeaderContainer;
    public ConstraintLayout mContentLayout;
    public AppBarLayout appBarLayout;


    /**
     * appBarLayout最近一次预滚动的距离
     */
    public int mLastDy;
    public ScrollListener zoomCallback;
    /**
     * 累计的下拉距离
     */
    public float mTotalDy;
    /**
     * 头部图片缩放比例
     */
    public float mScaleValue;
    /**
     * Counts how many times initViews has run, so views and base heights are captured only on the
     * first onLayoutChild.
     */
    public int initCount;

    /**
     * Only the most recent animator is held; every new animateHeight call replaces it, and scroll
     * callbacks cancel it while the bar is stretched.
     */
    public ValueAnimator mScaleAnimator;

    // 处理系统默认的过度滑动，重新定义过度滑动效果
    public HyAppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化相关组件
     */
    private void initViews(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl) {
        appBarLayout = abl;
        headerImageView = parent.findViewWithTag(StringUtil2.getStringRes(R.string.headerImage));

        mHeaderContainer = parent.findViewWithTag(StringUtil2.getStringRes(R.string.headerContainer));

        mCollapsingToolbar = parent.findViewWithTag(StringUtil2.getStringRes(R.string.collapsingToolbar));

        mContentLayout = parent.findViewWithTag(StringUtil2.getStringRes(R.string.contentLayout));

        // These heights are read after the first layout, so they are the resting sizes every later
        // stretch is measured from.
        mAppBarHeight = appBarLayout.getHeight();
        mImageHeight = headerImageView.getHeight();
        if (mContentLayout != null) {
            mContentLayoutHeight = mContentLayout.getHeight();
        }


        abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });
    }

    /**
     * 上滑fling速度大于100时，取消动画并将AppBarLayout还原至初始高度
     */
    private void restoreInitialHeight() {
        if (mLastFlingVelocity > 100) {
            if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
                mScaleAnimator.cancel();
            }
            // Resets scale and geometry at once, with no animation, but only when the bar is not
            // already at its resting height.
            if (appBarLayout.getHeight() != mAppBarHeight) {

                ViewCompat.setScaleX(headerImageView, 1);
                ViewCompat.setScaleY(headerImageView, 1);

                appBarLayout.setBottom(mAppBarHeight);
                mCollapsingToolbar.getLayoutParams().height = appBarLayout.getBottom();
                mCollapsingToolbar.requestLayout();
                if (mContentLayout != null) {
                    mContentLayout.setTop(appBarLayout.getBottom() - mContentLayoutHeight);
                    mContentLayout.setBottom(appBarLayout.getBottom());
                }

                mFlingToTop = false;
                mTotalDy = 0f;
                mLastFlingVelocity = 0f;
            }
            // Clears the velocity even when no reset was needed, so a stale fling cannot trigger a
            // snap on a later stop.
            mLastFlingVelocity = 0f;
        }


    }

    /**
     * 通过动画改变AppBarLayout高度及头部图片缩放
     */
    private void animateHeight(final AppBarLayout appBarLayout, final boolean isDraging, int duration, float... values) {
        // values are scale keyframes; the update listener derives every height from the current
        // scale.
        mScaleAnimator = ValueAnimator.ofFloat(values).setDuration(duration);
        mAnimStartHeight = appBarLayout.getHeight();

        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float currentScale = (float) animation.getAnimatedValue();
                int diffHeight = 0;
                ViewCompat.setScaleX(headerImageView, currentScale);
                ViewCompat.setScaleY(headerImageView, currentScale);
                if (isDraging) {//从拉伸高度恢复
                    // Maps the scale linearly onto the height: at mScaleValue the bottom is the
                    // start height, and at 1 it is mAppBarHeight. With start 700, base 600 and
                    // mScaleValue 1.2, a scale of 1.1 gives 700 - 0.1 * 100 / 0.2 = 650.
                    diffHeight = mAnimStartHeight - mAppBarHeight;
                    appBarLayout.setBottom((int)
                            (mAnimStartHeight - (mScaleValue - currentScale) * (diffHeight) / (mScaleValue - 1f)));
                } else {//回弹状态
                    // Same height rule as zoomHeader: image height 400 at scale 1.1 adds 20 px to
                    // the resting height.
                    appBarLayout.setBottom(mAppBarHeight + (int) ((mImageHeight) * (currentScale - 1f) / 2));
                }
                // The toolbar height and the content layout's bottom follow the bar's bottom, and
                // the content layout keeps its own height, so the layers stay aligned.
                mCollapsingToolbar.getLayoutParams().height = appBarLayout.getBottom();
                mCollapsingToolbar.requestLayout();
                if (mContentLayout != null) {
                    mContentLayout.setTop(appBarLayout.getBottom() - mContentLayoutHeight);
                    mContentLayout.setBottom(appBarLayout.getBottom());
                }


                // Keeps mTotalDy in line with the displayed scale (1.1 gives 200), so a drag that
                // interrupts the animation continues from what is on screen.
                mTotalDy = (currentScale - 1f) * BASE_OFFSET;
            }
        });
        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // End and cancel both clear the fling flag, so a later stop does not replay the
                // bounce.
                mFlingToTop = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                mFlingToTop = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mScaleAnimator.start();
    }

    /**
     * 放大头部图片
     */
    private void zoomHeader(AppBarLayout appBarLayout, int dy) {
        // dy is negative while pulling down, so subtracting it grows the pull total; a positive dy
        // shrinks it again.
        mTotalDy -= dy;
        mTotalDy = Math.max(0f, Math.min(mTotalDy, BASE_OFFSET));
        mScaleValue = Math.max(1, (mTotalDy) / BASE_OFFSET + 1f);
        Logger2.log("lh", "zoomHeaderImageView mScaleValue= " + mScaleValue + " mTotalDy = "
                + mTotalDy);
        ViewCompat.setScaleX(headerImageView, mScaleValue);
        ViewCompat.setScaleY(headerImageView, mScaleValue);

        // The bar grows by half of the image's scaled growth: a 400 px image at scale 1.25 grows
        // 100 px, so the bar grows 50.
        targetHeight = mAppBarHeight + (int) (mImageHeight * (mScaleValue - 1f) / 2);

        appBarLayout.setBottom(targetHeight);
        mCollapsingToolbar.getLayoutParams().height = targetHeight;
        mCollapsingToolbar.requestLayout();

        if (mContentLayout != null) {
            mContentLayout.setTop(targetHeight - mContentLayoutHeight);
            mContentLayout.setBottom(targetHeight);
        }
    }

    /**
     * 过度滑动状态后上滑标识判断
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                     @NonNull AppBarLayout child, @NonNull View target,
                     float velocityX, float velocityY) {
        // Fling velocity below -100 marks the fling that onStopNestedScroll may answer with a
        // bounce.
        if (velocityY < -100) {
            mFlingToTop = true;
        }
        mLastFlingVelocity = velocityY;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * 首次布局时初始化View
     */
    @Override
    public boolean onLayoutChild(
            @NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        // super lays the bar out first, so the heights that initViews reads are real measured
        // values.
        final boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (initCount == 0) {
            initViews(parent, abl);
            initCount++;
        }
        return handled;
    }

    /**
     * super.onNestedPreScroll  消耗上滑过程中dy数据
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onNestedPreScroll(
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A new drag on a stretched bar cancels any running animation, so the finger takes over
        // from the current geometry.
        if (child.getHeight() > mAppBarHeight) {
            if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
                mScaleAnimator.cancel();
            }
        }
        // Kept for onStopNestedScroll, which uses the last negative dy as the bounce size.
        mLastDy = dy;
        // Zooms only for touch scrolls (type 0) pulling down while the bar is at or beyond its
        // resting height.
        if (headerImageView != null
                && child.getBottom() >= mAppBarHeight && dy < 0 && type == 0) {
//            默认0时: 手势滚动 ；非0: 非手势滚动，例如fling
            if (!mIsZoomStarted) {
                mIsZoomStarted = true;
                if (zoomCallback != null) {
                    zoomCallback.onZoomStarted((int) mTotalDy);
                }
            }
            zoomHeader(child, dy);
        } else if (headerImageView != null
                && child.getBottom() > mAppBarHeight && dy > 0 && type == 0) {
//            此处的拉动为上拉收缩AppBarLayout过程

            zoomHeader(child, dy);
            // Consumes the whole dy, so an upward drag shrinks the stretched header before the bar
            // collapses or the list scrolls.
            consumed[1] = dy;
        } else {
            // Any other case uses the default AppBarLayout collapse and expand handling.
            super.onNestedPreScroll(
                    coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }


    /**
     * 开始嵌套滚动时，若AppBarLayout处于拉伸状态则取消正在进行的动画
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent,
                                       @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes,
                                       int type) {
        if (child.getHeight() > mAppBarHeight) {
            if (mScaleAnimator != null) {
                mFlingToTop = false;
                mScaleAnimator.cancel();
            }
        }
        // Accepts every nested scroll, whatever its axis, so this behavior receives all pre-scroll
        // and stop events.
        return true;
    }

    /**
     * 当滑动的过度滚动状态 恢复到 本来状态的时候
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                  @NonNull AppBarLayout abl, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // A fast upward fling snaps the bar back here, before the bounce or release checks run.
        restoreInitialHeight();

        Logger2.log("lh", "mAppBarHeight = " + mAppBarHeight + " abl.getHeight() = " +
                abl.getHeight());

        // Bounce case: the bar is exactly at rest after a fling toward the top. With mLastDy -100,
        // mTotalDy becomes 100, the scale 1.05 and the duration 600 * 2 * 0.05 = 60 ms, animating
        // 1 → 1.05 → 1.
        if (abl.getBottom() == mAppBarHeight && mFlingToTop) {
            if (mLastDy < 0) {
                mTotalDy = Math.min(-mLastDy, BASE_OFFSET);
                mScaleValue = Math.max(1, (mTotalDy) / BASE_OFFSET + 1f);
                targetHeight = mAppBarHeight;
                mAnimDuration = (int) (mBaseDuration * 2 * (mScaleValue - 1f));
                animateHeight(abl, false, mAnimDuration, 1f, mScaleValue, 1f);
                /**
                 * 如果是上滑状态，不走zoomCallback.onZoomReleased回调
                 */
                Logger2.log("lh", "onStopNestedScroll---触碰顶部,启动放缩动画 mScaleValue= "
                        + mScaleValue);
                // Returns early so the bounce neither calls onZoomReleased nor starts the release
                // animation.
                return;
            }
        }
        if (abl.getHeight() > mAppBarHeight) {
            Logger2.log("lh", "onStopNestedScroll---恢复初始高度 mScaleValue= " + mScaleValue +
                    " mTotalDy= " + mTotalDy);

            // Inverts zoomHeader's height rule to recover the scale: bottom 650, base 600, image
            // 400 gives 1.25, so the duration is 150 ms, halved to 75 when passed to
            // animateHeight.
            mScaleValue = (abl.getBottom() - mAppBarHeight) * 2f / mImageHeight + 1f;
            mAnimDuration = (int) (mBaseDuration * (mScaleValue - 1f));
            if (zoomCallback != null) {
                zoomCallback.onZoomReleased((int) mTotalDy);
            }

            appBarLayout = abl;
            animateHeight(abl, true, mAnimDuration / 2, mScaleValue, 1f);
        }
    }
}
