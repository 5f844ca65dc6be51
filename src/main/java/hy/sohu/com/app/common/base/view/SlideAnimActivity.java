/*
 * Shows a screen that rises from the bottom over a dimmed, transparent window and closes by
 * sliding down, either when dragged or on back. initView calls the subclass's initContent, makes
 * the window background a ColorDrawable used as the dim mask, and waits for the first layout to
 * run the rise animation. Drag callbacks store the drag top in slideOffset and update the mask
 * alpha. A drag back up rebuilds the rise animations in dragBack mode. playSlideDownAnim rebuilds
 * the close animations from the current offset and alpha, then finishes the activity when they
 * end.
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

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.draglayout.BaseDragLayout;
import hy.sohu.com.ui_lib.draglayout.HyActivityDragLayout;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import unnamed.CubicBezierInterpolator;

/**
 * Description: 抽象类：从底部滑入显示、可拖动关闭的界面
 */
abstract public class SlideAnimActivity extends BaseActivity {
    private ViewGroup contentView;
    private HyActivityDragLayout dragLayout;
    private View backView;
    /**
     * True from the start of a rise or close animation. While set, buildSlideAnims returns without
     * rebuilding.
     */
    private boolean animating;
    /**
     * Fraction of screen height at which the content's top margin rests after the first rise. The
     * end of a drag-back rise sets it to 0, leaving the top just under the status bar.
     */
    private double heightRatio;
    private ValueAnimator popAnim;
    private ValueAnimator maskAnim;
    private ValueAnimator bounceAnim;
    private ColorDrawable rootViewBg;
    private AnimatorSet slideUpAnimSet;
    private AnimatorSet slideDownAnimSet;
    /**
     * Current alpha of the black mask. It is kept in step with drag and animation so the next
     * animation starts from the visible shade.
     */
    private int maskAlpha;
    /**
     * Converts visible pixels into mask alpha, so a fully visible screen maps to alpha 200. It is
     * set on the first layout.
     */
    private float bottomRatio;
    /**
     * Last top position reported by the drag layout; 0 until a drag happens.
     */
    private int slideOffset;
    private boolean slideDownEnabled = true;
    private HyBlankPage blankPage;
    private TextView titleView;

    public abstract void initContent();

    public abstract void onSlideDownReady();

    public abstract void onSlideUpEnd();

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * Returning 0 leaves the open transition to the animators below rather than a window animation
     * resource.
     */
    @Override
    public int getOpenEnterAnim() {
        return 0;
    }

    @Override
    public int getCloseExitAnim() {
        return 0;
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.transparent_alpha_50;
    }

    /**
     * Drag is enabled only for View.VISIBLE. Any other value, including INVISIBLE and GONE,
     * disables it. Nothing happens before a drag layout is set.
     */
    public void updateDragEnabled(int mode) {
        if (dragLayout == null) return;
        if (mode == View.VISIBLE) {
            dragLayout.setEnableDrag(true);
        } else {
            dragLayout.setEnableDrag(false);
        }
    }

    @Override
    public void initView() {
        // initContent runs first so the subclass can supply contentView and dragLayout before they
        // are styled and measured below.
        initContent();
        //去掉默认的activity 切换动画
        overridePendingTransition(0, 0);
        setLayoutType(1);
        setSwipeBackEnable(false);
        rootViewBg = new ColorDrawable();
        // A fully transparent start lets maskAnim fade the dim in from alpha 0.
        rootViewBg.setColor(Color.argb(0, 0, 0, 0));
        getWindow().setBackgroundDrawable(rootViewBg);
        if (contentView != null) {
            contentView.setBackgroundResource(R.drawable.g8_rounded_rectangle_light);
        }
        setupStatusBar();
        startSlideUpOnLayout(false);
    }

    private void setupStatusBar() {
        DensityUtils.setTransparentStatusBar(this);
        DensityUtils.setStatusBarStyle(this, getWindow(), false);
    }


    @Override
    public void setListener() {
        if (dragLayout != null) {
            // These callbacks write to rootViewBg and slideOffset, so they rely on initView having
            // created the drawable.
            dragLayout.setOnDragStateChangeListener(new BaseDragLayout.DragStateListener(){
                @Override
                public void onDragPercentChanged(int top, float fraction) {
                    slideOffset = top;
                    // Alpha grows with the visible height. For example, with a layout height of
                    // 2080, bottomRatio ≈ 0.096 and top = 1040, (2080 − 1040) × 0.096 ≈ 100.
                    maskAlpha = (int) ((dragLayout.getHeight() - slideOffset) * bottomRatio);
                    rootViewBg.setColor(Color.argb(maskAlpha, 0, 0, 0));

                }

                @Override
                public void onDragSettle() {
                }

                @Override
                public void onDragTopChanged(int top) {
                    if (slideDownEnabled) {
                        playSlideDownAnim();
                    }
                }

                @Override
                public void onAutoScrollToTop() {
                    // Rebuilds in dragBack mode so the rise starts from the current slideOffset
                    // and mask alpha. Touch is then switched off on the drag layout.
                    buildSlideAnims(true);
                    slideUpAnimSet.start();
                    if (dragLayout != null) {
                        dragLayout.touchEnabled = false;
                    }
                }
            });
            dragLayout.setEnableDrag(true);
        }

        if (backView != null) {
            backView.setOnClickListener(v -> playSlideDownAnim());
        }
    }

    @Override
    public void onBackPressed() {
        playSlideDownAnim();
    }

    public void playSlideDownAnim() {
        // Ignores repeated back presses or drags while a close is already running. The animation
        // is not restarted.
        if (slideDownAnimSet != null && slideDownAnimSet.isStarted()) return;
        prepareSlideDownAnim();
        slideDownAnimSet.start();
    }

    /**
     * 准备下一次收回动画
     */
    public void prepareSlideDownAnim() {
        if (dragLayout == null || contentView == null) return;
        // Milliseconds per pixel, so a full-height slide takes 400 ms. With height 2000 and
        // slideOffset 500, duration = 1500 × 0.2 = 300 ms.
        float animSpeed = 400 / (((float) dragLayout.getHeight()));
        int duration = (int) ((dragLayout.getHeight() - slideOffset) * animSpeed);
        // The end value subtracts the status bar height that the content's top margin already
        // accounts for.
        int endOffset = slideOffset - DensityUtils.getStatusBarHeight(mContext);
        popAnim = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{dragLayout.getTranslationY(), (float) dragLayout.getHeight() - endOffset});
        popAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        maskAnim = ValueAnimator.ofInt(maskAlpha, 0);
        maskAnim.setInterpolator(new LinearInterpolator());
        maskAnim.addUpdateListener(animation -> {
            rootViewBg.setColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
        });
        slideDownAnimSet = new AnimatorSet();
        slideDownAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Closing without a transition keeps the slide-down as the only visible exit.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // A slideOffset larger than the layout height gives a negative duration. It is clamped to
        // 0, so the close ends at once.
        if (duration < 0) duration = 0;
        slideDownAnimSet.setDuration(duration).play(popAnim).with(maskAnim);
    }

    /**
     * 准备打开动画
     */
    public void buildSlideAnims(boolean dragBack) {
        if (contentView == null || animating) return;
        // There are three start and end pairs for the top margin. A drag back with no recorded
        // offset starts at the resting ratio height. Other drag backs start at slideOffset. Both
        // end just under the status bar. A first open goes from the content's height to the
        // resting ratio height.
        popAnim = (dragBack && slideOffset == 0) ? ValueAnimator.ofFloat(DensityUtils.getScreenHeight(mContext)
                * (float) heightRatio - slideOffset, DensityUtils.getStatusBarHeight(this)) :
                (dragBack) ? ValueAnimator.ofFloat(slideOffset, DensityUtils.getStatusBarHeight(this)) :
                        ValueAnimator.ofFloat(contentView.getHeight(), (float) DensityUtils.getScreenHeight(mContext) * (float) heightRatio);
        popAnim.setInterpolator(new CubicBezierInterpolator(0.33F, 0.0F, 0.25F, 1.0F));
        popAnim.setDuration(400);
        popAnim.addUpdateListener(animation -> {
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = (int) ((float) animation.getAnimatedValue());
            contentView.requestLayout();
        });
        // This later call replaces the 400 set above, so the rise moves for 300 ms.
        popAnim.setDuration(300);
        // Used only on a first open, where it pushes the top down by one status bar height after
        // the rise.
        bounceAnim = dragBack ? ValueAnimator.ofFloat(0, DensityUtils.getStatusBarHeight(this))
                : ValueAnimator.ofFloat((float) DensityUtils.getScreenHeight(mContext) * (float) heightRatio + 0,
                DensityUtils.getStatusBarHeight(this) + (float) DensityUtils.getScreenHeight(mContext) * (float) heightRatio);
        bounceAnim.addUpdateListener(animation -> {
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = (int) ((float) animation.getAnimatedValue());
            contentView.requestLayout();
        });
        bounceAnim.setInterpolator(new CubicBezierInterpolator(0.33F, 0.0F, 0.25F, 1.0F));
        bounceAnim.setDuration(100);
        // Dragging back fades toward full 200 from the current alpha. If no drag has set it yet,
        // it starts from the alpha matching the resting position. A first open fades in from 0 to
        // that resting alpha.
        maskAnim = dragBack ? ValueAnimator.ofInt(maskAlpha == 0 ? (int) (contentView.getHeight() * (1 - heightRatio) * bottomRatio) : maskAlpha, 200)
                : ValueAnimator.ofInt(0, (int) (contentView.getHeight() * (1 - heightRatio) * bottomRatio));
        maskAnim.setInterpolator(new LinearInterpolator());
        maskAnim.addUpdateListener(animation -> {
            rootViewBg.setColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
        });

        maskAnim.setDuration(400);
        slideUpAnimSet = new AnimatorSet();
        slideUpAnimSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                if (dragBack) {
                    ((ViewGroup.MarginLayoutParams) SlideAnimActivity.this.getContentView().getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(mContext);
                    setHeightRatio(0);
                } else {
                    ((ViewGroup.MarginLayoutParams) SlideAnimActivity.this.getContentView().getLayoutParams()).topMargin = (int) (DensityUtils.getStatusBarHeight(mContext) + DensityUtils.getScreenHeight(mContext) * getHeightRatio());
                    SlideAnimActivity.this.getContentView().requestLayout();
                    onSlideDownReady();
                    if (blankPage != null) {
                        // The blank page is given status 11 once the content has settled after the
                        // first open.
                        blankPage.setStatus(11);
                    }
                }
                // After a drag back heightRatio is already 0, so this gives about 200, the
                // full-screen alpha, for the next close.
                maskAlpha = (int) (SlideAnimActivity.this.getDragLayout().getHeight() * (1 - SlideAnimActivity.this.getHeightRatio())
                        * bottomRatio);
                onSlideUpEnd();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        if (dragBack) {
            slideUpAnimSet.play(maskAnim).with(popAnim);
        } else {
            // The mask and rise play together. The bounce starts only after both have finished.
            slideUpAnimSet.play(maskAnim).with(popAnim).before(bounceAnim);
        }
    }

    public void startSlideUpOnLayout(boolean dragBack) {
        if (dragLayout != null) {
            ViewTreeObserver vto = dragLayout.getViewTreeObserver();
            if (vto != null) {
                // Heights are 0 before layout, so measurements and the first animation wait for
                // it.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // For a 2000 px screen and an 80 px status bar, 200 / 2080 ≈ 0.096 alpha
                        // per pixel.
                        bottomRatio = 200f / (float) (DensityUtils.getScreenHeight(SlideAnimActivity.this)
                                + DensityUtils.getStatusBarHeight(SlideAnimActivity.this));
                        buildSlideAnims(dragBack);
                        slideUpAnimSet.start();
                        // The observer is fetched again because the one captured earlier may no
                        // longer be alive. Removing the listener makes the rise run only once.
                        ViewTreeObserver obs = getDragLayout().getViewTreeObserver();
                        if (obs != null) {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Stores the sliding content container. initView, the animations and the drag callbacks all
     * skip their work while it is null.
     */
    public void setContentView3(ViewGroup contentView) {
        this.contentView = contentView;
    }

    public HyActivityDragLayout getDragLayout() {
        return dragLayout;
    }

    public void setDragLayout(HyActivityDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }

    public HyBlankPage getBlankPage() {
        return blankPage;
    }

    public void setBlankPage(HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }
}
