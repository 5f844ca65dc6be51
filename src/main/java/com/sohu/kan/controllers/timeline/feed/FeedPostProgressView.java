/*
 * Draws a horizontal progress line along the vertical middle of the view, from the left edge to a
 * length proportional to the current progress out of 100. onMeasure records the measured size and
 * stroke width that onDraw later reads. onDraw also refreshes the line colour from the app theme
 * on every pass. Progress changes either go straight through setCurrentProgress or are animated by
 * an ObjectAnimator that calls that same setter each frame, and mIsAnimating records whether such
 * an animator is running.
 */
package com.sohu.kan.controllers.timeline.feed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class FeedPostProgressView extends View {

    private static final String TAG = "CommonProgressView";

    /**
     * Starts at 3 px but is replaced by dp(1.5f) on every measure, so only the measured value is
     * used for drawing.
     */
    private int PROGRESS_WIDTH = 3;
    private int PROGRESS_COLOR_LIGHT;
    private int PROGRESS_COLOR_NIGHT;

    private int mCurrentProgressColor = PROGRESS_COLOR_LIGHT;
    private Context mContext = null;
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    private final int TOTAL_PROGRESS = 100;
    /**
     * Divisor for the line length: progress equal to this value fills the full measured width.
     */
    private int mTotalProgress = 100;
    private float mCurrentProgress = 1;

    private Paint mPaint = null;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    private ObjectAnimator mProgressAnimator;
    private boolean mIsAnimating = false;

    public FeedPostProgressView(Context context) {
        super(context);
        this.mContext = context;
        initUI();
    }

    public FeedPostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }
    public FeedPostProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initUI();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width, height and stroke width are captured here after each measure pass, so onDraw
        // always sees the latest measured size.
        initData();
    }

    //初始化一些数据
    private void initData() {
        mViewWidth = this.getMeasuredWidth();
        mViewHeight= this.getMeasuredHeight();
        // For example, at density 2.0 this gives (int)(1.5 * 2.0 + 0.5) = 3 px.
        PROGRESS_WIDTH = dp(1.5f);
    }

    private void initUI() {

        PROGRESS_COLOR_LIGHT = this.mContext.getResources().getColor(R.color.Ylw_1);
        PROGRESS_COLOR_NIGHT = this.mContext.getResources().getColor(R.color.Ylw_1_night);



        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = 0;
        int startY = 0;
        int stopX = 0;
        int stopY = 0;
        // Cheap to call on each draw because applyTheme only changes the colour when the theme id
        // differs from the last one seen.
        applyTheme();

        //设置画布的绘制过滤
        canvas.setDrawFilter(mPaintFlagsDrawFilter);


        //每一格的宽度
        float width = (float) mViewWidth / mTotalProgress;
        startX = 0;
        startY = mViewHeight / 2;
        // With a measured width of 300 px, each unit is 300 / 100 = 3.0 px, so progress 40 ends
        // the line at x = 120.
        stopX = (int) (this.getCurrentProgress() * width);
        stopY = mViewHeight / 2;

        // A negative progress gives a negative end point and nothing is drawn.
        if(stopX >= 0){
            mPaint.setStrokeWidth(PROGRESS_WIDTH);
            mPaint.setColor(mCurrentProgressColor);
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * ObjectAnimator finds this setter by the property name "currentProgress" given in
     * setProgressWithAnima, so renaming it or its getter breaks the animation.
     */
    public void setCurrentProgress(float currentProgress) {
        Log.d(TAG, "---setCurrentProgress---");
        Log.d(TAG, "progress: " + currentProgress);
        this.mCurrentProgress = currentProgress;
        this.invalidate();
    }

    public void setProgressWithAnima(float targetProgress) {
        Log.d(TAG, "---setProgressWithAnima---");
        Log.d(TAG, "targetProgress: " + targetProgress);

        if(mIsAnimating){
            // Cancel first so two animators never write progress at the same time. A new one
            // starts from the current, possibly mid-animation, value.
            mProgressAnimator.cancel();
        }
        // A lower target jumps at once with no animation, so the line only ever animates forward.
        if (targetProgress < mCurrentProgress) {
            setCurrentProgress(targetProgress);
        } else {
            // Animates from the current value, which after a cancel is wherever the previous
            // animation stopped.
            mProgressAnimator = ObjectAnimator.ofFloat(this, "currentProgress", mCurrentProgress, targetProgress);
            mProgressAnimator.setDuration(300);
            mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mProgressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!mIsAnimating) mIsAnimating = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ObjectAnimator also calls onAnimationEnd after a cancel, so the flag is
                    // cleared on that path too.
                    if (mIsAnimating) mIsAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mProgressAnimator.start();

        }
    }

    /**
     * -1 differs from the theme ids returned, so the first applyTheme call always sets the colour.
     */
    private int mCurrentTheme = -1;
    public void applyTheme() {
        //UI刷新 换肤
        int currentTheme = SnsUtil.getAppTheme(mContext);
        if(mCurrentTheme != currentTheme) {
            mCurrentTheme = currentTheme;
            // The light colour is used for the default theme and the night colour for any other
            // theme.
            if (SnsUtil.isThemeDefaultSimple()) {
                mCurrentProgressColor = PROGRESS_COLOR_LIGHT;
            } else {
                mCurrentProgressColor = PROGRESS_COLOR_NIGHT;
            }

        }
    }


    /**
     * 将dp值转换为px值，保证尺寸大小不变
     * @param dipValue dp值
     * @return px值
     */
    private int dp(float dipValue) {
        float mDensity = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dipValue * mDensity + 0.5f);
    }
}
