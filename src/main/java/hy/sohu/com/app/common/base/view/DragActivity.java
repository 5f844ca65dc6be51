/*
 * Base activity that slides a content container up over a dimmed window on open, and slides it
 * down and finishes on close, back press or drag release. The window background is a ColorDrawable
 * whose black alpha moves between 0 and MASK_MAX_ALPHA in step with the container's top margin or
 * translation. Subclasses must assign dragLayout and slideContainer inside initView, because
 * initOnCreate calls it before anything reads them. showSlideUpAnim waits for the first layout
 * pass so heights are known, then computes mDragScale and starts the up animation. Drag callbacks
 * keep mDragY and mMaskAlpha current, so every rebuilt animation starts from where the user left
 * the container.
 */
package hy.sohu.com.app.common.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.draglayout.AbstractDragLayout;
import hy.sohu.com.ui_lib.draglayout.HyActivityDragLayout;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CubicBezierInterpolator;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Description: 支持下拉关闭的Activity基类
 */
public abstract class DragActivity extends BaseActivity {

    /**
     * Fraction of screen height that the container's top sits below the status bar after opening.
     * It is set to 0 once a drag-up finishes (full height), and showSlideUpIfNeeded does nothing
     * while it is 0.
     */
    public double slideRatio;
    /**
     * Milliseconds a slide-down would take across the whole drag layout height; shorter distances
     * scale linearly. Example: layout 2000 px, drag top 1000 gives (2000 - 1000) * 400 / 2000 =
     * 200 ms.
     */
    public static final int BASE_ANIM_HEIGHT = 400;
    /**
     * Upper alpha (0–255 scale) of the black mask; drag progress and animations map positions onto
     * 0..200.
     */
    public static final int MASK_MAX_ALPHA = 200;
    // 动画执行期间为true，期间不重新初始化上滑动画
    public boolean isAnimating = false;

    public AnimatorSet mSlideUpAnimSet, mSlideDownAnimSet;
    public ValueAnimator mPopAnim, mMaskAnim, mBounceAnim;
    public boolean mDragEnabled = true;
    /**
     * mDragY is the last top reported by the drag layout; mMaskAlpha is the current mask alpha,
     * reused as the start value of the next slide animation.
     */
    public int mDragY, mMaskAlpha;
    /**
     * Alpha per pixel: 200 / (screen height + status bar height). Example: 2000 + 100 gives about
     * 0.095, so a top 1000 px above the layout bottom yields alpha about 95.
     */
    public float mDragScale;
    public ColorDrawable mRootViewBG;
    @Nullable
    public View mCloseView;
    public TextView tv_title;
    @Nullable
    public HyBlankPage blankPage;

    @Nullable
    public final HyBlankPage getBlankPage() {
        return this.blankPage;
    }

    public final void setBlankPage(@Nullable HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    @Nullable
    public ViewGroup slideContainer;

    @Nullable
    public final ViewGroup getSlideContainer() {
        return this.slideContainer;
    }

    public final void setSlideContainer(@Nullable ViewGroup slideContainer) {
        this.slideContainer = slideContainer;
    }

    @Nullable
    public HyActivityDragLayout dragLayout;

    @Nullable
    public final HyActivityDragLayout getDragLayout() {
        return this.dragLayout;
    }

    public final void setDragLayout(@Nullable HyActivityDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    public final double getSlideRatio() {
        return this.slideRatio;
    }

    public final void setSlideRatio(double slideRatio) {
        this.slideRatio = slideRatio;
    }

    public abstract void initView();

    public abstract void onSlideUpAnimEnd();

    public abstract void onDragOpen();

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public int getContentViewResId() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.transparent_alpha_50;
    }

    @Nullable
    public final View getCloseView() {
        return this.mCloseView;
    }

    public final void setCloseView(@Nullable View closeView) {
        this.mCloseView = closeView;
    }

    @NotNull
    public final TextView getTitleView() {
        return this.tv_title;
    }

    public final void setTitleView(@NotNull TextView titleView) {
        titleView.getClass();
        this.tv_title = titleView;
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    /**
     * initView runs first so subclass views exist. overridePendingTransition(0, 0) suppresses the
     * system transition, and the window starts fully transparent so the mask can fade in.
     */
    @Override
    public void initOnCreate() {
        initView();
        overridePendingTransition(0, 0);
        setBackButton(1);
        setSwipeBackEnable(false);
        mRootViewBG = new ColorDrawable();
        mRootViewBG.setColor(Color.argb(0, 0, 0, 0));
        getWindow().setBackgroundDrawable(mRootViewBG);
        if (slideContainer != null) {
            slideContainer.setBackgroundResource(R.drawable.g8_rounded_rectangle_light);
        }
        initStatusBar();
        showSlideUpAnim(false);
    }

    @Override
    public void setListener() {
        if (dragLayout != null) {
            dragLayout.setOnDragStateChangeListener(new AbstractDragLayout.DragStateListener() {
                @Override
                public void onDragStart() {

                }

                @Override
                public void onDragReleased(int yVel) {
                    // Ignores a release while a slide-down is already running, and never closes
                    // when mDragEnabled is false.
                    if (mDragEnabled && (mSlideDownAnimSet == null || !mSlideDownAnimSet.isStarted())) {
                        initSlideDownAnim();
                        mSlideDownAnimSet.start();
                    }
                }

                @Override
                public void onDragEnd() {
                    // The container returns upward from the drag position, and further dragging is
                    // switched off on the layout.
                    initSlideUpAnim(true);
                    mSlideUpAnimSet.start();

                    if (dragLayout != null) {
                        dragLayout.dragEnabled = false;
                    }
                }

                @Override
                public void onDragProgressChanged(int top, float progress) {
                    mDragY = top;
                    // Alpha grows as the top rises: (layout height - top) * mDragScale, so top =
                    // height gives 0.
                    mMaskAlpha = (int) ((dragLayout.getHeight() - mDragY) * mDragScale);
                    mRootViewBG.setColor(Color.argb(mMaskAlpha, 0, 0, 0));
                }
            });
            dragLayout.setEnableDrag(true);
        }
        if (mCloseView != null) {
            mCloseView.setOnClickListener(v -> closeWithAnimation());
        }
    }

    public final void initSlideDownAnim() {
        if (dragLayout != null && slideContainer != null) {
            // Milliseconds per pixel of remaining distance, so a release near the bottom closes
            // quickly.
            float f = BASE_ANIM_HEIGHT / (float) dragLayout.getHeight();
            int animHeight = (int) ((dragLayout.getHeight() - mDragY) * f);
            int statusBarHeight = DensityUtils.getStatusBarHeight(mContext);
            // The duration uses the raw drag top, while the end translation uses the value minus
            // the status bar.
            int endY = mDragY - statusBarHeight;

            // Translates from the layout's current translation to height - (mDragY - status bar
            // height), pushing the container past the bottom.
            mPopAnim = ObjectAnimator.ofFloat(slideContainer, "translationY", dragLayout.getTranslationY(), dragLayout.getHeight() - endY);
            mPopAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            // The mask fades from its current alpha to 0 over the same duration, so the shade
            // clears exactly as the container leaves.
            mMaskAnim = ValueAnimator.ofInt(mMaskAlpha, 0);
            mMaskAnim.setInterpolator(new LinearInterpolator());
            mMaskAnim.addUpdateListener(animation -> onMaskAlphaChanged(DragActivity.this, animation));
            mSlideDownAnimSet = new AnimatorSet();
            mSlideDownAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NotNull Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(@NotNull Animator animation) {
                    // finish() runs only when the set ends; overridePendingTransition(0, 0) after
                    // it prevents a system exit animation on top of the slide.
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(@NotNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NotNull Animator animation) {
                }
            });
            // A drag top beyond the layout height makes animHeight negative, and
            // AnimatorSet.setDuration throws IllegalArgumentException for negative durations.
            if (animHeight < 0) {
                animHeight = 0;
            }
            mSlideDownAnimSet.setDuration(animHeight);
            // Both animators share the set's duration and start together.
            mSlideDownAnimSet.play(mPopAnim).with(mMaskAnim);
        }
    }

    private void onMaskAlphaChanged(DragActivity activity, ValueAnimator animation) {
        activity.mRootViewBG.setColor(Color.argb(((Integer) animation.getAnimatedValue()).intValue(), 0, 0, 0));
    }

    /**
     * Builds the opening set. When not from a drag, the margin goes from the container height to
     * screen * slideRatio and then bounces down by the status bar height. Example: screen 2000,
     * ratio 0.3, status 100 gives 600, then 600→700. When from a drag, the margin goes from mDragY
     * (or screen * ratio when mDragY is 0) to the status bar height.
     */
    public final void initSlideUpAnim(boolean fromDrag) {
        // While a slide-up set is running, nothing is rebuilt and mSlideUpAnimSet keeps the
        // running instance.
        if (slideContainer != null && !isAnimating) {
            if (fromDrag) {
                if (mDragY == 0) {
                    mPopAnim = ValueAnimator.ofFloat(DensityUtils.getScreenHeight(mContext) * ((float) slideRatio) - mDragY, DensityUtils.getStatusBarHeight(this));
                } else {
                    mPopAnim = ValueAnimator.ofFloat(mDragY, DensityUtils.getStatusBarHeight(this));
                }
            } else {
                mPopAnim = ValueAnimator.ofFloat(slideContainer.getHeight(), DensityUtils.getScreenHeight(mContext) * ((float) slideRatio));
            }

            mPopAnim.setInterpolator(new CubicBezierInterpolator(0.33f, 0.f, 0.25f, 1.f));
            mPopAnim.setDuration(400);
            // Each frame writes the animated value into the container's top margin.
            mPopAnim.addUpdateListener(animation -> onPopAnimUpdate(DragActivity.this, animation));
            mPopAnim.setDuration(300);

            if (fromDrag) {
                mBounceAnim = ValueAnimator.ofFloat(0f, DensityUtils.getStatusBarHeight(this));
            } else {
                int max = DensityUtils.getScreenHeight(mContext);
                mBounceAnim = ValueAnimator.ofFloat(max * ((float) slideRatio) + 0, DensityUtils.getStatusBarHeight(this) + max * ((float) slideRatio));
            }
            mBounceAnim.addUpdateListener(animation -> onBounceAnimUpdate(DragActivity.this, animation));
            mBounceAnim.setInterpolator(new CubicBezierInterpolator(0.33f, 0.f, 0.25f, 1.f));
            mBounceAnim.setDuration(100);

            if (fromDrag) {
                // A zero alpha means no drag progress was recorded, so the start is derived from
                // the uncovered share of the container instead.
                if (mMaskAlpha == 0) {
                    mMaskAnim = ValueAnimator.ofInt((int) (slideContainer.getHeight() * (1 - slideRatio) * mDragScale), MASK_MAX_ALPHA);
                } else {
                    mMaskAnim = ValueAnimator.ofInt(mMaskAlpha, MASK_MAX_ALPHA);
                }
            } else {
                // On open, the mask rises from transparent to the alpha matching the uncovered
                // fraction, container height * (1 - ratio) * mDragScale.
                mMaskAnim = ValueAnimator.ofInt(0, (int) (slideContainer.getHeight() * (1 - slideRatio) * mDragScale));
            }

            mMaskAnim.setInterpolator(new LinearInterpolator());
            mMaskAnim.addUpdateListener(animation -> onMaskAlphaUpdate(DragActivity.this, animation));
            mMaskAnim.setDuration(400);
            mSlideUpAnimSet = new AnimatorSet();
            mSlideUpAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NotNull Animator animator) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(@NotNull Animator animation) {
                    isAnimating = false;
                    // After a drag-up the container is pinned just below the status bar and the
                    // ratio drops to 0 (full height). After an open it settles at status bar +
                    // screen * ratio and the subclass is notified through onDragOpen.
                    if (fromDrag) {
                        ((ViewGroup.MarginLayoutParams) slideContainer.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(DragActivity.this.mContext);
                        DragActivity.this.setSlideRatio(0d);
                    } else {
                        ((ViewGroup.MarginLayoutParams) slideContainer.getLayoutParams()).topMargin = (int) (DensityUtils.getStatusBarHeight(mContext) + DensityUtils.getScreenHeight(mContext) * DragActivity.this.getSlideRatio());
                        slideContainer.requestLayout();
                        onDragOpen();
                        if (blankPage != null) {
                            blankPage.setStatus(11);
                        }
                    }
                    // Recomputed from the final ratio so the next drag or close starts from the
                    // shade now on screen.
                    mMaskAlpha = (int) (dragLayout.getHeight() * (1 - DragActivity.this.getSlideRatio()) * mDragScale);
                    onSlideUpAnimEnd();
                }

                @Override
                public void onAnimationCancel(@NotNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NotNull Animator animation) {
                }
            });
            // A drag-up plays mask and position together; an open plays them together and then the
            // bounce.
            if (fromDrag) {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim);
            } else {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim).before(mBounceAnim);
            }
        }
    }

    /**
     * Deferred to a global layout callback because getHeight returns 0 before layout. The listener
     * removes itself so the animation starts once per call.
     */
    public final void showSlideUpAnim(final boolean fromDrag) {
        if (dragLayout != null) {
            ViewTreeObserver viewTreeObserver = dragLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mDragScale = MASK_MAX_ALPHA / (float) (DensityUtils.getScreenHeight(DragActivity.this) + DensityUtils.getStatusBarHeight(DragActivity.this));
                                initSlideUpAnim(fromDrag);
                                mSlideUpAnimSet.start();
                                ViewTreeObserver observer = dragLayout.getViewTreeObserver();
                                if (observer != null) {
                                    observer.removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Returns early if a close is already running. Otherwise the set is rebuilt every time, so it
     * starts from the current mDragY and mMaskAlpha.
     */
    public final void closeWithAnimation() {
        if (mSlideDownAnimSet != null && mSlideDownAnimSet.isStarted()) return;
        initSlideDownAnim();
        mSlideDownAnimSet.start();
    }

    /**
     * A zero ratio means the container already fills the screen, so there is nothing to expand.
     */
    public final void showSlideUpIfNeeded() {
        if (slideRatio == 0.0f) {
            return;
        }
        showSlideUpAnim(true);
        if (dragLayout != null) {
            dragLayout.dragEnabled = false;
        }
    }

    /**
     * Status 0 enables dragging; any other value disables it.
     */
    public final void updateDragEnable(int status) {
        if (status == 0) {
            if (dragLayout != null) {
                dragLayout.setEnableDrag(true);
            }
        } else {
            if (dragLayout != null) {
                dragLayout.setEnableDrag(false);
            }
        }
    }

    public final void setDragEnabled(boolean dragEnabled) {
        // The flag is read in onDragReleased, where false stops a release from closing the
        // activity.
        this.mDragEnabled = dragEnabled;
        if (dragLayout != null) {
            dragLayout.setEnableDragClose(false);
        }
    }

    private void initStatusBar() {
        DensityUtils.setTransparentStatusBar(this);
        DensityUtils.setStatusBarDarkText(this, this.getWindow(), false);
    }

    /**
     * The float value is truncated to an int margin, and requestLayout is needed because changing
     * layout params alone does not re-measure the container.
     */
    private static final void onPopAnimUpdate(DragActivity activity, ValueAnimator it) {
        ViewGroup container = activity.slideContainer;
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = (int) ((Float) it.getAnimatedValue()).floatValue();
        container = activity.slideContainer;
        container.requestLayout();
    }

    private static final void onBounceAnimUpdate(DragActivity activity, ValueAnimator it) {
        ViewGroup container = activity.slideContainer;
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = (int) ((Float) it.getAnimatedValue()).floatValue();
        container = activity.slideContainer;
        container.requestLayout();
    }

    /**
     * Reads the int produced by ofInt and applies it as the alpha of the black window background.
     */
    private static final void onMaskAlphaUpdate(DragActivity activity, ValueAnimator it) {
        ColorDrawable background = activity.mRootViewBG;
        background.setColor(Color.argb(((Integer) it.getAnimatedValue()).intValue(), 0, 0, 0));
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }


}
