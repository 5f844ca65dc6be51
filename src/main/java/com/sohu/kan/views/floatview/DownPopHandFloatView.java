/*
 * Shows a small pop-up with a text bubble and a bouncing hand icon, driven by a mode value that
 * moves from MODE_START through MODE_SHOW and MODE_HIDE to MODE_CLOSE. showFirstMainView must be
 * called first: it arms a 10-second auto-close, switches to MODE_SHOW and, after 500 ms, scales
 * the bubble in. When the scale-in or fade-in ends, the hand bounces. showMainView and
 * hideMainView fade the bubble in and out while the mode is SHOW or HIDE. closeMainView fades it
 * out and sets MODE_CLOSE, and the fade-out's end listener then hides the whole view. In
 * MODE_START or MODE_CLOSE the show/hide/close calls do nothing.
 */
package com.sohu.kan.views.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.sns_requests.ApiRequest;

public class DownPopHandFloatView extends RelativeLayout {
    public static final int MODE_START = -1;
    public static final int MODE_HIDE = 0;
    public static final int MODE_SHOW = 1;
    public static final int MODE_CLOSE = 2;


    /**
     * Only refreshMode changes this after construction, and it never sets MODE_START again, so
     * START is left once and for good.
     */
    private int mMode = MODE_START;
    /**
     * Fixed view height, 57dp in pixels, applied in onAttachedToWindow.
     */
    private int mainHeight;
    private LinearLayout mLayoutShow;
    private TextView mTextViewShow;
    private ImageView mImgViewHand;
    private DecelerateInterpolator easeOut = new DecelerateInterpolator();
    private AccelerateInterpolator easeIn = new AccelerateInterpolator();

    private AnimatorSet mAnimShowMain;
    private ObjectAnimator mAnimHand, mAnimShowAlpha, mAnimHideAlpha;

    private ApiBeans.FloatData data;
    /**
     * Delay in milliseconds before hideMainViewDelayed closes the pop-up on its own.
     */
    private int period = 10000;

    private Runnable hideMainViewDelayed = new Runnable() {
        @Override
        public void run() {
            closeMainView();
        }
    };

    public DownPopHandFloatView(Context context) {
        super(context);
        init();
    }

    public DownPopHandFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownPopHandFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressWarnings("unchecked")
    protected final <T> T findSpecificViewById(int id) {
        View v = findViewById(id);
        // Unchecked cast: a wrong type parameter fails with ClassCastException where the result is
        // assigned, not here.
        return (T) v;
    }

    public int getMode() {
        return mMode;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_float_hand_view, this);
        mLayoutShow = findSpecificViewById(R.id.floatview_layout_show);
        mTextViewShow = findSpecificViewById(R.id.floatview_text);
        mImgViewHand = findSpecificViewById(R.id.floatview_hand);

        mainHeight = com.sohu.kan.common.utils.view.ScreenUtils.dp2Px(getContext(), 57);


        // 主视图显示隐藏动画
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After closeMainView the fade-out ends with mMode already CLOSE, so the bubble
                // and this view become GONE. After hideMainView the mode is HIDE, so the view
                // stays in place at alpha 0.
                if (mMode == MODE_CLOSE && animation == mAnimHideAlpha) {
                    mLayoutShow.setVisibility(GONE);
                    setVisibility(GONE);
                }

                if (animation == mAnimShowMain || animation == mAnimShowAlpha) {
                    // The hand bounce starts once either show animation finishes, and is not
                    // restarted while it is still running.
                    if (!mAnimHand.isStarted()) mAnimHand.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        };
        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX.setTarget(mLayoutShow);
        scaleX.setFloatValues(0, 1);
        scaleX.setDuration(225);
        scaleX.setPropertyName("scaleX");

        // Pivot at the top edge, so the bubble grows downward; pivotX is set in setShowData.
        mLayoutShow.setPivotY(0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLayoutShow, "scaleY", 0, 1);
        scaleY.setDuration(225);

        mAnimShowMain = new AnimatorSet();
        mAnimShowMain.setTarget(mLayoutShow);
        mAnimShowMain.setInterpolator(easeOut);
        // The set's duration and interpolator apply to both scale animators.
        mAnimShowMain.setDuration(225);
        mAnimShowMain.addListener(animatorListener);
        mAnimShowMain.play(scaleX).with(scaleY);

        mAnimHand = new ObjectAnimator();
        mAnimHand.setTarget(mImgViewHand);
        mAnimHand.setInterpolator(new LinearInterpolator());
        // 2.5dp
        mAnimHand.setFloatValues(-com.sohu.kan.common.utils.view.ScreenUtils.dp2Px(getContext(), 2.5f), com.sohu.kan.common.utils.view.ScreenUtils.dp2Px(getContext(), 2.5f));
        mAnimHand.setDuration(300);
        mAnimHand.setPropertyName("translationY");
        mAnimHand.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimHand.setRepeatCount(5);

        mAnimShowAlpha = new ObjectAnimator();
        mAnimShowAlpha.setTarget(mLayoutShow);
        mAnimShowAlpha.setInterpolator(easeOut);
        mAnimShowAlpha.setFloatValues(0, 1);
        mAnimShowAlpha.setDuration(275);
        mAnimShowAlpha.addListener(animatorListener);
        mAnimShowAlpha.setPropertyName("alpha");

        mAnimHideAlpha = new ObjectAnimator();
        mAnimHideAlpha.setTarget(mLayoutShow);
        mAnimHideAlpha.setInterpolator(easeIn);
        mAnimHideAlpha.setFloatValues(1, 0);
        mAnimHideAlpha.setDuration(275);
        mAnimHideAlpha.addListener(animatorListener);
        mAnimHideAlpha.setPropertyName("alpha");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the height to 57dp and the width to match the parent, whatever the layout file
        // gives.
        getLayoutParams().height = mainHeight;
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void refreshMode(int mode) {
        switch (mode) {
            case MODE_HIDE:
            case MODE_CLOSE:
                break;
            case MODE_SHOW:
                if (data != null && mMode == MODE_START)
                    ApiRequest.floatFeedback(data.activity_id, data.release_strategy_id, data.interval_index, null);
                break;
            default:
                // Any unknown mode value, including MODE_START (-1), is stored as MODE_HIDE.
                mode = MODE_HIDE;
        }
        mMode = mode;
    }

    /**
     * 关闭
     */
    public void closeView() {
        // Cancels the pending auto-close and only hides, so the mode ends as HIDE, not CLOSE.
        removeCallbacks(hideMainViewDelayed);
        hideMainView();
    }

    public void setShowData(ApiBeans.FloatData data) {
        // A null argument is ignored and keeps the previous data and text.
        if (data == null) return;
        this.data = data;
        final String text = TextUtils.isEmpty(data.text) ? "" : data.text;
        mTextViewShow.setText(text);
        mTextViewShow.invalidate();

        // The scale pivot sits at text width + left padding + 25dp. For example, 100px of text,
        // 10px of padding and 25dp = 50px at density 2 give pivotX = 160.
        float tvWidth = mTextViewShow.getPaint().measureText(text) + mTextViewShow.getPaddingLeft() + com.sohu.kan.common.utils.view.ScreenUtils.dp2Px(getContext(), 25);
        mLayoutShow.setPivotX(tvWidth);

    }

    public void showFirstMainView() {
        if (mMode != MODE_START) return;
        // The auto-close is armed before the mode changes, so it fires 10 seconds later even if
        // the bubble was hidden in the meantime.
        postDelayed(hideMainViewDelayed, period);
        refreshMode(MODE_SHOW);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the pop-up was closed during the 500 ms delay, it never becomes visible.
                if (mMode == MODE_CLOSE) return;
                mLayoutShow.setVisibility(VISIBLE);
                if (mMode == MODE_SHOW) mAnimShowMain.start();
                setVisibility(VISIBLE);
            }
        }, 500);
    }

    public void showMainView() {
        if (mMode == MODE_CLOSE || mMode == MODE_START) return;
        // Running show animations are jumped to their end so the fade-in restarts from a known
        // state.
        if (mAnimShowMain.isStarted()) mAnimShowMain.end();
        if (mAnimShowAlpha.isStarted()) mAnimShowAlpha.end();
        mAnimShowAlpha.start();
        refreshMode(MODE_SHOW);
    }

    public void hideMainView() {
        if (mMode == MODE_CLOSE || mMode == MODE_START) return;
        if (mAnimShowMain.isStarted()) mAnimShowMain.end();
        if (mAnimShowAlpha.isStarted()) mAnimShowAlpha.end();
        if (mAnimHand.isStarted()) mAnimHand.end();
        refreshMode(MODE_HIDE);
        mAnimHideAlpha.start();
    }

    public void closeMainView() {
        if (mMode == MODE_CLOSE || mMode == MODE_START) return;
        if (mAnimShowMain.isStarted()) mAnimShowMain.end();
        if (mAnimShowAlpha.isStarted()) mAnimShowAlpha.end();
        if (mAnimHand.isStarted()) mAnimHand.end();
        // Starts the fade-out and then sets CLOSE; the end check reads the mode only when the 275
        // ms fade finishes.
        if (!mAnimHideAlpha.isStarted()) mAnimHideAlpha.start();
        refreshMode(MODE_CLOSE);
        removeCallbacks(hideMainViewDelayed);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending auto-close so it cannot run after the view leaves the window.
        removeCallbacks(hideMainViewDelayed);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
