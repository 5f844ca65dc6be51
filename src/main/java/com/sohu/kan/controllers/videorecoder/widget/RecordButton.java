/*
 * A record button built from an inflated layout with an outer circle, an inside circle and a pause
 * image. onTouchEvent only turns gestures into click and long-press callbacks; the visual status
 * changes happen when outside code calls the four status methods. Those methods set mCurViewStatus
 * and start a fresh AnimatorSet around animators built once in init. The status gates which
 * callbacks the touch code sends: the long-press timer is posted only in normal status, and
 * longPressUp is sent only in long-pressed status. Running sets are cancelled on detach.
 */
package com.sohu.kan.controllers.videorecoder.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;

public class RecordButton extends RelativeLayout {

    private static final String TAG = "RecordButton";

    // view

    private View mRoot;
    private View mOuterCircle;
    private View mInsideCircle;
    private ImageView mImgPause;
    private OnCustomClickListener mClickListener;
    private OnCustomLongPressListener mLongPressListener;

    // animation

    private AnimatorSet mAnimSetNoraml2Click;
    /**
     * Shrinks the outer circle to zero while fading it out over 1300 ms; mAnimOutCircleAlpha2One
     * reverses it.
     */
    private ObjectAnimator mAnimOuterCircleScale2Zero;
    private ObjectAnimator mAnimImgPauseScale2One;
    private ObjectAnimator mAnimInsideCircleBreath;
    /**
     * These holders are shared between animators, for example mPvhScaleY2Zero drives both the
     * outer circle shrink and the pause image collapse.
     */
    private PropertyValuesHolder mPvhScaleX2Zero;
    private PropertyValuesHolder mPvhScaleY2Zero;
    private PropertyValuesHolder mPvhScaleX2One;
    private PropertyValuesHolder mPvhScaleY2One;
    private PropertyValuesHolder mPvhAlpha2Zero;
    private PropertyValuesHolder mPvhAlpha2One;
    private PropertyValuesHolder mPvhAlpha2Half;
    private PropertyValuesHolder mPvhAlphaHalf2One;
    private PropertyValuesHolder mPvhBreathX;
    private PropertyValuesHolder mPvhBreathY;

    private AnimatorSet mAnimSetClick2Normal;
    private ObjectAnimator mAnimImgPauseScale2Zero;
    private ObjectAnimator mAnimOutCircleAlpha2One;

    private AnimatorSet mAnimSetNomal2LongPress;
    /**
     * Reused for every frame of the stroke pulse and set again as the outer circle background each
     * time.
     */
    private GradientDrawable mGd;
    private ValueAnimator mAnimOuterCircleDrawable;
    private ValueAnimator mAnimOuterCircle2Lp;

    // status

    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_CLICKED = 1;
    private static final int STATUS_LONG_PRESSED = 2;
    /**
     * Set to one of the STATUS_ values only by initUI and the four status methods, never by touch
     * handling.
     */
    private int mCurViewStatus;

    // time

    private long mLongPressTimeout;
    private long mActionDownTime;
    private long mActionUpTime;
    private boolean mLongClickable = true;
    /**
     * Used to ignore a down that comes within 500 ms of the previous one.
     */
    private long mLastActionDownTime;

    // runnable

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLongPressListener != null) {
                LogUtils.d(TAG, "long press down");
                mLongPressListener.longPressDown();
            }
        }
    };

    // constructor

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        
    }

    // init

    private void init(Context context) {
        // initUI must run first, because the animators are built against the views it finds.
        initUI(context);
        initAnim();
        initData();
    }

    private void initData() {
        mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    private void initAnim() {
        initAnimNormal2Click();
        initAnimClick2Noraml();
        initAnimNormal2LongPress();
        initAnimLongPress2Normal();
    }

    private void initAnimNormal2Click() {

        mPvhScaleX2Zero = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
        mPvhScaleY2Zero = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
        mPvhScaleX2One = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        mPvhScaleY2One = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        mPvhAlpha2Zero = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        mPvhAlpha2One = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        mPvhAlpha2Half = PropertyValuesHolder.ofFloat("alpha", 1, 0.5f);
        mPvhAlphaHalf2One = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1);

        // Applies scale and alpha together to mOuterCircle.
        mAnimOuterCircleScale2Zero = ObjectAnimator.ofPropertyValuesHolder(mOuterCircle, mPvhScaleX2Zero, mPvhScaleY2Zero, mPvhAlpha2Zero);
        mAnimOuterCircleScale2Zero.setDuration(1300);

        mAnimImgPauseScale2One = ObjectAnimator.ofPropertyValuesHolder(mImgPause, mPvhScaleY2One);
        mAnimImgPauseScale2One.setDuration(85);
        // The pause image may start hidden, so the first animation frame makes it visible while
        // its scaleY grows from 0.
        mAnimImgPauseScale2One.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mImgPause.getVisibility() != View.VISIBLE) {
                    mImgPause.setVisibility(View.VISIBLE);
                }
            }
        });

        mPvhBreathX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f);
        mPvhBreathY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f);
        mAnimInsideCircleBreath = ObjectAnimator.ofPropertyValuesHolder(mInsideCircle, mPvhBreathX, mPvhBreathY);
        // -1 is ValueAnimator.INFINITE; with REVERSE the inside circle breathes 1 to 1.1 and back
        // forever until cancelled.
        mAnimInsideCircleBreath.setRepeatCount(-1);
        mAnimInsideCircleBreath.setRepeatMode(ValueAnimator.REVERSE);
        mAnimInsideCircleBreath.setDuration(1300);
    }

    private void initAnimClick2Noraml() {
        // Reuses the 1 to 0 scaleY holder to collapse the pause image in 85 ms.
        mAnimImgPauseScale2Zero = ObjectAnimator.ofPropertyValuesHolder(mImgPause, mPvhScaleY2Zero);
        mAnimImgPauseScale2Zero.setDuration(85);

        // Brings the outer circle back to full scale and opacity in 330 ms.
        mAnimOutCircleAlpha2One = ObjectAnimator.ofPropertyValuesHolder(mOuterCircle, mPvhScaleX2One, mPvhScaleY2One, mPvhAlpha2One);
        mAnimOutCircleAlpha2One.setDuration(330);
    }

    private void initAnimNormal2LongPress() {
        mGd = new GradientDrawable();
        // Stroke width pulses between 1.5dp and 3dp in pixels; each frame sets the stroke with a
        // fixed colour, the oval shape, and assigns the drawable again as background.
        mAnimOuterCircleDrawable = ValueAnimator.ofInt(dp2px(1.5f), dp2px(3));
        mAnimOuterCircleDrawable.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                mGd.setStroke(curValue, Color.parseColor("#CCD8D8D8"));
                mGd.setShape(GradientDrawable.OVAL);
                mOuterCircle.setBackgroundDrawable(mGd);
            }
        });
        mAnimOuterCircleDrawable.setDuration(1300);
        mAnimOuterCircleDrawable.setRepeatCount(-1);
        mAnimOuterCircleDrawable.setRepeatMode(ValueAnimator.REVERSE);

        // Outer circle size oscillates from 110dp to 90dp and back; each frame writes both layout
        // params and requests a layout.
        mAnimOuterCircle2Lp = ValueAnimator.ofInt(dp2px(110), dp2px(90));
        mAnimOuterCircle2Lp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                mOuterCircle.getLayoutParams().width = curValue;
                mOuterCircle.getLayoutParams().height = curValue;
                mOuterCircle.requestLayout();
            }
        });
        mAnimOuterCircle2Lp.setDuration(1300);
        mAnimOuterCircle2Lp.setRepeatCount(-1);
        mAnimOuterCircle2Lp.setRepeatMode(ValueAnimator.REVERSE);

    }

    private void initAnimLongPress2Normal() {

    }

    private void initUI(Context context) {
        // With a non-null root, inflate attaches the layout to this RelativeLayout and returns
        // this view, so mRoot is the button itself.
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_recordbutton, this);
        mOuterCircle = mRoot.findViewById(R.id.v_outer_circle);
        mInsideCircle = mRoot.findViewById(R.id.v_inside_circle);
        mImgPause = (ImageView)mRoot.findViewById(R.id.img_pause);

        // The pause image starts collapsed so mAnimImgPauseScale2One can grow it.
        mImgPause.setScaleY(0f);

        mCurViewStatus = STATUS_NORMAL;

    }

    /**
     * Cancelling the normal-to-click set stops the infinite breath, which can leave the inside
     * circle mid-scale, so its scale is reset to 1 before the reverse animations play.
     */
    public void clickToNormalStatus() {
        mCurViewStatus = STATUS_NORMAL;
        if ( mAnimSetNoraml2Click != null && mAnimSetNoraml2Click.isRunning() ) {
            mAnimSetNoraml2Click.cancel();
        }
        mInsideCircle.setScaleY(1);
        mInsideCircle.setScaleX(1);
        mAnimSetClick2Normal = new AnimatorSet();
        mAnimSetClick2Normal.playTogether(mAnimImgPauseScale2Zero, mAnimOutCircleAlpha2One);
        mAnimSetClick2Normal.start();

    }

    /**
     * The long-press set is cancelled first so its update listeners stop rewriting the outer
     * circle size and background; then the normal drawables and a fixed 82dp size are restored.
     */
    public void longPressToNormalStatus() {
        mCurViewStatus = STATUS_NORMAL;
        if ( mAnimSetNomal2LongPress != null && mAnimSetNomal2LongPress.isRunning() ) {
            mAnimSetNomal2LongPress.cancel();
        }
        mInsideCircle.setBackgroundResource(R.drawable.drawable_recordbutton_inside_circle);
        mOuterCircle.getLayoutParams().width = dp2px(82);
        mOuterCircle.getLayoutParams().height = dp2px(82);
        mOuterCircle.setBackgroundResource(R.drawable.drawable_recordbutton_outer_circle);
        mOuterCircle.requestLayout();
    }

    /**
     * A new set is created each call and kept in the field so clickToNormalStatus and
     * onDetachedFromWindow can cancel it; because the breath repeats forever, the set never ends
     * by itself.
     */
    public void normalToClickStatus() {
        mCurViewStatus = STATUS_CLICKED;

        mAnimSetNoraml2Click = new AnimatorSet();
        mAnimSetNoraml2Click.playTogether(mAnimOuterCircleScale2Zero, mAnimImgPauseScale2One, mAnimInsideCircleBreath);
        mAnimSetNoraml2Click.start();
    }

    /**
     * The inside circle switches to the alpha70 drawable; longPressToNormalStatus puts the normal
     * one back.
     */
    public void normalToLongPressStatus() {
        mCurViewStatus = STATUS_LONG_PRESSED;
        mInsideCircle.setBackgroundResource(R.drawable.drawable_recordbutton_inside_circle_alpha70);

        mAnimSetNomal2LongPress = new AnimatorSet();
        mAnimSetNomal2LongPress.playTogether(mAnimOuterCircleDrawable, mAnimOuterCircle2Lp);
        mAnimSetNomal2LongPress.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "down");
                mActionDownTime = System.currentTimeMillis();
                // Example: downs at 1000 and 1300 ms differ by 300 < 500, so the second is
                // dropped; the timestamp is still updated, so steady fast tapping keeps being
                // dropped. Returning false from a down stops this view from getting the rest of
                // that gesture.
                if (mActionDownTime - mLastActionDownTime < 500) {
                    mLastActionDownTime = mActionDownTime;
                    LogUtils.d(TAG, "too fast");
                    return false;
                }
                mLastActionDownTime = mActionDownTime;
                if (mCurViewStatus == STATUS_NORMAL) {
                    // Posted at the threshold used on ACTION_UP, so any release shorter
                    // than mLongPressTimeout removes it before it runs. It is only posted in
                    // normal status, so no longPressDown fires while clicked or long pressed.
                    postDelayed(mLongPressRunnable, mLongPressTimeout);
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "up");
                // The pending long-press runnable is removed before the check, so a release
                // shorter than mLongPressTimeout never sends longPressDown.
                mActionUpTime = System.currentTimeMillis();
                // click timeout
                removeCallbacks(mLongPressRunnable);
                // Example with a 500 ms timeout: down at 1000 and up at 1300 is a click; up at
                // 1700 falls to the long-press branch.
                if (mActionUpTime - mActionDownTime < mLongPressTimeout) {
                    if (mClickListener != null) {
                        LogUtils.d(TAG, "onclick");
                        mClickListener.onClick();
                    }
                    // long press timeout
                } else {
                    // By now longPressDown has already run; longPressUp is sent only if outside
                    // code has switched the button to long-pressed status.
                    if (mLongPressListener != null) {
                        if (mCurViewStatus == STATUS_LONG_PRESSED) {
                            LogUtils.d(TAG, "action long press up");
                            mLongPressListener.longPressUp();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture sends no callback; it only stops a long press that has not
                // fired yet.
                removeCallbacks(mLongPressRunnable);
                break;
            default:
                break;

        }
        // Returning true keeps the move and up events of an accepted gesture coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The breath and long-press animators repeat forever, so they would keep running after
        // detach without these cancels.
        if ( mAnimSetNoraml2Click != null && mAnimSetNoraml2Click.isRunning() ) {
            mAnimSetNoraml2Click.cancel();
        }
        if ( mAnimSetClick2Normal != null && mAnimSetClick2Normal.isRunning() ) {
            mAnimSetClick2Normal.cancel();
        }
        if ( mAnimSetNomal2LongPress != null && mAnimSetNomal2LongPress.isRunning() ) {
            mAnimSetNomal2LongPress.cancel();
        }
    }

    /**
     * Sent on release when the press lasted less than mLongPressTimeout.
     */
    public interface OnCustomClickListener {
        void onClick();
    }

    /**
     * longPressDown comes from the delayed runnable while the press is held; longPressUp comes on
     * release and only in long-pressed status.
     */
    public interface OnCustomLongPressListener {
        void longPressUp();
        void longPressDown();
    }

    /**
     * Example: with density 2.0, dp2px(82) gives 164; the cast truncates toward zero.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public void setOnCustomClickListener(OnCustomClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnCustomLongPressListener(OnCustomLongPressListener longPressListener) {
        this.mLongPressListener = longPressListener;
    }

    /**
     * Reflects the last status method called, not whether a finger is down.
     */
    public boolean isClickedStatus() {
        return mCurViewStatus == STATUS_CLICKED;
    }

    public boolean isLongPressStatus() {
        return mCurViewStatus == STATUS_LONG_PRESSED;
    }
}
