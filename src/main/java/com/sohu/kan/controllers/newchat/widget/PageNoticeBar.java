/*
 * Overlays a one-line notice at the top of a page that slides down into view and slides back up
 * after a delay. Two ObjectAnimators drive the slide, and their update listener sets the content
 * view's top margin to minus the animated value. A margin of 0 means fully shown, and a margin of
 * minus the height means hidden above. The animators are built in init while the height is still
 * 0, then built again after the first global layout with the real height. showText sets the text,
 * slides in if the content is not visible, and restarts the delayed slide-out on every call.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 全局页面消息条
 */
public class PageNoticeBar extends RelativeLayout {
    private Context mContext;
    /**
     * Runs from full height down to 0, bringing the notice into view.
     */
    private ObjectAnimator mAnimSlideIn;
    /**
     * Runs from 0 up to full height, pushing the notice back out of view.
     */
    private ObjectAnimator mAnimSlideOut;

    private View mContentView;
    private TextView mTextView;

    public PageNoticeBar(Context context) {
        super(context);
        init(context);
    }

    public PageNoticeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageNoticeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public PageNoticeBar(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public void init(Context context) {
        mContext = context;
        // The height is still 0 here, so both animators run from 0 to 0 until the global layout
        // listener rebuilds them.
        setAnimation();

        mContentView = makeDefView();
        mTextView = (TextView) mContentView;
        addView(mContentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays invisible until a slide-in's start callback shows it.
        mContentView.setVisibility(INVISIBLE);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后按实际高度重建动画
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed on its first call, so the animators are rebuilt only once; the older
                    // method name is needed before API 16.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                setAnimation();
            }
        });
    }

    /**
     * 设置自定义提示view，建议使用matchParent的布局，否则可能遇到无法知道设置的界面高度的问题
     */
    public PageNoticeBar setContentView(View contentView, TextView textView) {
        mContentView = contentView;
        mTextView = textView;

        removeAllViews();
        addView(mContentView, mContentView.getLayoutParams());
        return this;
    }

    private PageNoticeBar setAnimation() {
        mAnimSlideIn = new ObjectAnimator();
        mAnimSlideIn.setPropertyName("height");
        mAnimSlideIn.setDuration(400);
        // The animated value v becomes topMargin -v, so with a height of 40 the margin moves from
        // -40 to 0.
        mAnimSlideIn.setIntValues(getHeight(), 0);
        mAnimSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideIn.setTarget(mContentView);

        TipAnimatorListener tempInListener = new TipAnimatorListener(mContentView,
                true);
        mAnimSlideIn.addUpdateListener(tempInListener);
        mAnimSlideIn.addListener(tempInListener);

        mAnimSlideOut = new ObjectAnimator();
        mAnimSlideOut.setPropertyName("height");
        mAnimSlideOut.setDuration(400);
        // With a height of 40 the margin moves from 0 to -40, sliding the notice back up.
        mAnimSlideOut.setIntValues(0, getHeight());
        mAnimSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideOut.setTarget(mContentView);
        TipAnimatorListener tempOutListener = new TipAnimatorListener(mContentView,
                false);
        mAnimSlideOut.addUpdateListener(tempOutListener);
        mAnimSlideOut.addListener(tempOutListener);
        return this;
    }

    private View makeDefView() {
        TextView mTextView = new TextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ThemeUtility.setTextViewColor(mTextView, R.color.Blk_11, R.color.Blk_11_night);
        mTextView.setBackgroundColor(mContext.getResources().getColor(
                R.color.Blk_1_alpha_70));
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);
        return mTextView;
    }


    /**
     * 显示2000毫秒之后自动消失
     */
    public void showText(final int resId) {
        showText(mContext.getString(resId));
    }


    /**
     * 显示2000毫秒之后自动消失
     */
    public void showText(String text) {
        mTextView.setText(text);
        // When the notice is already visible, only the text changes and no second slide-in starts.
        if (mContentView.getVisibility() != VISIBLE) {
            mAnimSlideIn.start();
        }

        // Cancelling the pending or running slide-out and starting it again with a fresh 2000 ms
        // delay keeps the notice up for 2000 ms after the latest call, followed by the 400 ms
        // slide.
        if (mAnimSlideOut.isRunning() || mAnimSlideOut.isStarted()) {
            mAnimSlideOut.cancel();
        }
        mAnimSlideOut.setStartDelay(2000);
        mAnimSlideOut.start();
    }

    private static class TipAnimatorListener implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {
        private View mContentView;
        private boolean isStart;
        /**
         * Set on cancel and cleared at each start, so a cancelled slide-out does not hide the view
         * from its end callback.
         */
        private boolean isCancel;

        public TipAnimatorListener(View showView, boolean isStart) {
            mContentView = showView;
            this.isStart = isStart;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isCancel = false;
            // Only the slide-in listener makes the view visible, and only the slide-out listener
            // hides it.
            if (isStart) {
                mContentView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!isCancel && !isStart) {
                mContentView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isCancel = true;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mContentView != null) {
                int val = (Integer) animation.getAnimatedValue();
                LayoutParams mLayoutParams = (LayoutParams) (mContentView
                        .getLayoutParams());
                // Fixes the height at its current pixel value before changing the margin, in place
                // of the MATCH_PARENT height given when the view was added.
                mLayoutParams.height = mContentView.getHeight();
                mLayoutParams.topMargin = -val;
                mContentView.setLayoutParams(mLayoutParams);
            }
        }
    }

}
