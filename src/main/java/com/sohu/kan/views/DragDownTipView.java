/*
 * Shows a one-off "drag down" hint made of a finger icon, an arrow and a text, then removes it
 * again. showWithAnim runs three phases in sequence, each started from the previous one's
 * onAnimationEnd: a 200 ms fade in, a short up-and-down bounce of the finger, and after a
 * one-second pause a 150 ms fade out that ends with the view GONE. The pause is a posted runnable
 * held in a field, so it can be removed when the view is detached and the dismiss never runs
 * afterwards. Theme drawables and text colour are applied at each show rather than once at
 * construction.
 */
package com.sohu.kan.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class DragDownTipView extends LinearLayout {
    private static final String TAG = "DragDownTipView";

    private ImageView mImgFinger;
    private ImageView mImgArrow;
    private RelativeLayout mRlRoot;
    private TextView mTvTip;
    /**
     * Because the layout is inflated with this view as the attached root, inflate returns this
     * view itself, so the alpha and visibility changes apply to the whole tip.
     */
    private View mRootView;

    private Context mContext;

    public DragDownTipView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public DragDownTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public DragDownTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * The text view exists once any constructor has run initUI.
     */
    public void setContent(String content) {
        mTvTip.setText(content);
    }

    public void showWithAnim() {
        LogUtils.d(TAG, "showWithAnim " + mRootView);
        // Theme is re-applied on every show so the tip matches a skin changed since the last one.
        applyTheme();
        mRootView.setVisibility(View.VISIBLE);
        // Starting alpha at 0 hides the tip even if it was left fully opaque by an earlier show.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
        anim.setDuration(200);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bounce only begins once the fade-in has fully finished.
                startUpAndDownAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startUpAndDownAnim() {
        LogUtils.d(TAG, "startUpAndDownAnim");
        float distance = ScreenUtils.dp2Px(mContext, 10f);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mImgFinger, "translationY", 0, distance);
        // Two repeats in REVERSE mode give three 275 ms runs (down, up, down), about 825 ms in
        // total, leaving the finger 10 dp lower when it ends.
        anim.setRepeatCount(2);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setDuration(275);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The one-second hold before fading out is posted on the view so
                // onDetachedFromWindow can cancel it.
                mRootView.postDelayed(mDismissRunnable, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Kept as a field so removeCallbacks can match the same instance that was posted.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissViewWithAnim();
        }
    };

    private void dismissViewWithAnim() {
        LogUtils.d(TAG, "dismissViewWithAnim");
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView, "alpha", 1, 0);
        anim.setDuration(150);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE after the fade removes the tip from layout; the next showWithAnim sets it
                // VISIBLE again.
                mRootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initUI() {
        // The layout's children are added directly to this LinearLayout.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_drag_down_tip_layout, this);
        mRlRoot = (RelativeLayout) mRootView.findViewById(R.id.rl_root);
        mImgFinger = (ImageView) mRootView.findViewById(R.id.img_slide_down_finger);
        mImgArrow = (ImageView) mRootView.findViewById(R.id.img_slide_down_arrow);
        mTvTip = (TextView) mRootView.findViewById(R.id.tv_tip);
    }

    private void applyTheme() {
        // Each ThemeUtility call gets a light and a night resource and applies the one that
        // matches the current skin.
        ThemeUtility.setDrawableBackground(mRlRoot, R.drawable.background_view_drag_tip_light, R.drawable.background_view_drag_tip_night);
        ThemeUtility.setImageViewSrc(mImgArrow, R.drawable.icon_view_drag_slide_down_arrow_light, R.drawable.icon_view_drag_slide_down_arrow_night);
        ThemeUtility.setImageViewSrc(mImgFinger, R.drawable.icon_view_drag_slide_down_finger_light, R.drawable.icon_view_drag_slide_down_finger_night);
        ThemeUtility.setTextViewColor(mTvTip, R.color.Red_1, R.color.Red_1_night);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRootView != null) {
            // Dropping the pending dismiss keeps it from running on a detached view.
            mRootView.removeCallbacks(mDismissRunnable);
        }
        super.onDetachedFromWindow();
    }
}
