/*
 * Shows a text panel with a bobbing hand icon. showFirstMainView pops the panel open with a scale
 * animation and arms a ten-second auto-close. After that, showMainView and hideMainView fade the
 * panel in and out, and closeMainView removes it for good. mMode starts at MODE_START, and show,
 * hide and close do nothing until the first show has run; once the mode is MODE_CLOSE, none of
 * them act. A shared end listener starts the hand bob when a show animation finishes, and sets the
 * panel GONE when a fade-out ends in CLOSE.
 */
package com.sohu.kan.views.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class UpPopHandFloatView extends RelativeLayout {
    private LinearLayout mLayoutShow;
    private TextView mTextViewShow;
    private ImageView mImgViewHand;
    public static final int MODE_HIDE = 0;   //0:隐藏了
    public static final int MODE_SHOW = 1;   //1：显示中
    public static final int MODE_CLOSE = 2;  //2:已关闭
    public static final int MODE_START = -1;  //-1：没有显示过
    /**
     * Only MODE_START lets showFirstMainView run. refreshMode cannot set it back, because -1 falls
     * to the default branch and becomes MODE_HIDE.
     */
    private int mMode = MODE_START;
    private ApiBeans.FloatData data;
    /*********************************
     ** 普通动画
     **************************/
    private int mainHeight;
    private ObjectAnimator mAnimShowAlpha;
    private ObjectAnimator mAnimHideAlpha;
    private ObjectAnimator mAnimHand;
    private AnimatorSet mAnimShowMain;
    private DecelerateInterpolator easeOut = new DecelerateInterpolator();
    private AccelerateInterpolator easeIn = new AccelerateInterpolator();

    public int getMode() {
        return mMode;
    }

    protected final <T> T findSpecificViewById(int id) {
        return (T) findViewById(id);
    }

    public UpPopHandFloatView(Context context) {
        super(context);
        init();
    }

    public UpPopHandFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpPopHandFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /********************************
     **** init
     *************/
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_float_hand_view_down, this);
        mLayoutShow = findSpecificViewById(R.id.floatview_layout_show);
        mTextViewShow = findSpecificViewById(R.id.floatview_text);
        mImgViewHand = findSpecificViewById(R.id.floatview_hand);

        // Fixed height for this view, applied in onAttachedToWindow.
        mainHeight = ScreenUtils.dp2Px(getContext(), 57F);

        Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A fade-out that ends while the mode is HIDE leaves the panel VISIBLE at alpha 0;
                // only in CLOSE is it removed from layout.
                if (mMode == MODE_CLOSE && animator == mAnimHideAlpha) {
                    mLayoutShow.setVisibility(GONE);
                }

                // The end() calls in show, hide and close also land here, so the hand starts after
                // any finished show animation unless it is already running.
                if (animator == mAnimShowMain || animator == mAnimShowAlpha) {
                    if(!mAnimHand.isStarted()){
                        mAnimHand.start();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        };

        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX.setTarget(mLayoutShow);
        scaleX.setFloatValues(0, 1f);
        scaleX.setDuration(225);
        scaleX.setPropertyName("scaleX");
        // Both axes grow from 0 to full size around the pivot set in setShowData.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLayoutShow, "scaleY",0, 1f);
        scaleY.setDuration(225);
        mAnimShowMain = new AnimatorSet();
        mAnimShowMain.setTarget(mLayoutShow);
        mAnimShowMain.setInterpolator(easeOut);
        // The set's duration is applied to its children, which already use 225 ms.
        mAnimShowMain.setDuration(225);
        mAnimShowMain.addListener(animatorListener);
        mAnimShowMain.play(scaleX).with(scaleY);

        mAnimHand = new ObjectAnimator();
        mAnimHand.setTarget(mImgViewHand);
        mAnimHand.setInterpolator(new LinearInterpolator());
        // Bobs between -2.5 dp and +2.5 dp. REVERSE with 5 repeats gives six 300 ms passes, 1.8 s
        // in all, ending back at -2.5 dp.
        mAnimHand.setFloatValues(-ScreenUtils.dp2Px(getContext(), 2.5F),ScreenUtils.dp2Px(getContext(), 2.5F));
        mAnimHand.setDuration(300);
        mAnimHand.setPropertyName("translationY");
        mAnimHand.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimHand.setRepeatCount(5);

        mAnimShowAlpha = new ObjectAnimator();
        mAnimShowAlpha.setTarget(mLayoutShow);
        mAnimShowAlpha.setInterpolator(easeOut);
        mAnimShowAlpha.setFloatValues(0, 1f);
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
        // Overrides whatever height and width the parent layout asked for.
        getLayoutParams().height = mainHeight;
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    public void refreshMode(int mode) {
        switch (mode) {
            case MODE_HIDE:
            case MODE_CLOSE:
                break;
            case MODE_SHOW:
                // Feedback is sent only on the first transition out of MODE_START, so later
                // fade-ins through showMainView do not report again.
                if (data != null&&mMode == MODE_START) {
                    ApiRequest.floatFeedback(data.activity_id, data.release_strategy_id, data.interval_index, null);
                }
                break;
            default:
                mode = MODE_HIDE;
                break;
        }
        mMode = mode;
    }

    public void closeView() {
        // Cancels the auto-close and fades the panel out through hideMainView, which leaves the
        // mode at HIDE rather than CLOSE.
        removeCallbacks(hideMainViewDelayed);
        hideMainView();
    }

    public void setShowData(ApiBeans.FloatData data) {
        if (data != null) {
            this.data = data;
            mTextViewShow.setText(data.text);
            mTextViewShow.invalidate();
            // Places the pivot 25 dp past the end of the text and at the panel's bottom, where the
            // scale-up grows from. For example, 10 px of padding, 120 px of text and 50 px (25 dp
            // at density 2) give pivotX 180.
            mLayoutShow.setPivotX(mTextViewShow.getPaddingLeft() + mTextViewShow.getPaint().measureText(data.text) + ScreenUtils.dp2Px(getContext(),25));
            mLayoutShow.setPivotY(mLayoutShow.getHeight());
        }
    }

    public void showFirstMainView() {
        if (mMode == MODE_START) {
            // Arms the auto-close period ms from now, counted separately from the 500 ms delay
            // before the panel appears.
            postDelayed(hideMainViewDelayed, period);
            // Called while the mode is still START, so refreshMode sends the feedback; the mode is
            // SHOW before the panel is visible.
            refreshMode(MODE_SHOW);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutShow.setVisibility(VISIBLE);
                    mAnimShowMain.start();
                }
            }, 500);
        }
    }

    /**
     * Auto-close delay used by showFirstMainView: 10 000 ms.
     */
    private int period = 10 * 1000;
    private Runnable hideMainViewDelayed = new Runnable() {
        @Override
        public void run() {
            closeMainView();
        }
    };


    public void showMainView() {
        if (mMode != MODE_CLOSE&&mMode!= MODE_START) {
            // Running show animations jump to their end before the fade-in restarts from alpha 0;
            // ending them also fires the listener that starts the hand.
            if (mAnimShowMain.isStarted()) {
                mAnimShowMain.end();
            }
            if (mAnimShowAlpha.isStarted()) {
                mAnimShowAlpha.end();
            }
            mAnimShowAlpha.start();
            refreshMode(MODE_SHOW);
        }
    }

    public void hideMainView() {
        if (mMode != MODE_CLOSE&&mMode!= MODE_START) {
            if (mAnimShowMain.isStarted()) {
                mAnimShowMain.end();
            }
            if (mAnimShowAlpha.isStarted()) {
                mAnimShowAlpha.end();
            }
            // The hand is ended after the show animations, because ending those fires the
            // listener, which would otherwise start the hand again.
            if (mAnimHand.isStarted()) {
                mAnimHand.end();
            }
            // The mode becomes HIDE, not CLOSE, so the fade-out leaves the panel in layout and
            // showMainView can bring it back.
            refreshMode(MODE_HIDE);
            mAnimHideAlpha.start();
        }
    }

    public void closeMainView() {
        if (mMode!= MODE_CLOSE&&mMode!= MODE_START ) {
            if (mAnimShowMain.isStarted()) {
                mAnimShowMain.end();
            }
            if (mAnimShowAlpha.isStarted()) {
                mAnimShowAlpha.end();
            }
            if (mAnimHand.isStarted()) {
                mAnimHand.end();
            }
            // If a fade-out is already running, setting CLOSE below is enough: its end callback
            // sees CLOSE and sets the panel GONE.
            if (!mAnimHideAlpha.isStarted()) {
                // After hideMainView the panel sits at alpha 0, so it is removed at once instead
                // of fading again.
                if (mMode == MODE_HIDE) {
                    mLayoutShow.setVisibility(GONE);
                } else {
                    mAnimHideAlpha.start();
                }
            }
            refreshMode(MODE_CLOSE);
            // Clears the auto-close timer so it cannot fire after a manual close. The timer's own
            // run also reaches this method.
            removeCallbacks(hideMainViewDelayed);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending auto-close so it cannot run after detaching.
        removeCallbacks(hideMainViewDelayed);
        super.onDetachedFromWindow();
    }
}
