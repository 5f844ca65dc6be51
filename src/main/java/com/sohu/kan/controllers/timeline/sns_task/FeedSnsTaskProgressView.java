/*
 * Draws a horizontal progress bar from two nine-patch images: a track stretched over the full view
 * width, and a fill whose right edge sits at mCurrentProgress/100 of that width. Measuring caches
 * the view size and converts the bar thickness from dp. Each draw first checks the app theme and
 * swaps between the light and night image sets and color. Progress is either set directly or
 * animated over 500 ms by an ObjectAnimator that drives setCurrentProgress through the
 * "currentProgress" property name; a lower target skips the animation.
 */
package com.sohu.kan.controllers.timeline.sns_task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class FeedSnsTaskProgressView extends View {
    private static final String TAG = "CommonProgressView";

    /**
     * Overwritten with dp(6) on every measure; it sets the pixel height of both drawn bars,
     * centered vertically.
     */
    private int PROGRESS_BG_WIDTH = 18;     // 进度条背景的宽度
    /**
     * Overwritten with dp(3) on every measure; it is only applied as the paint's stroke width.
     */
    private int PROGRESS_WIDTH = 18;        // 进度条的宽度
    private final int PROGRESS_BG_COLOR = 0xffe5e5e5;   // 进度条背景的颜色

    private final int PROGRESS_COLOR_LIGHT = 0xFF59D141;  // 进度条的颜色(浅色)
    private final int PROGRESS_COLOR_NIGHT = 0xFF35662B;  // 进度条的颜色(夜间)
    private int mCurrentProgressColor = PROGRESS_COLOR_LIGHT;

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    private final int TOTAL_PROGRESS = 100;               //最大进度
    /**
     * Divisor in onDraw that turns progress units into pixels; with 100, a progress of 100 reaches
     * the view's right edge.
     */
    private int mTotalProgress = TOTAL_PROGRESS;
    /**
     * Same units as mTotalProgress, so 0..100 maps to 0..width.
     */
    private float mCurrentProgress = 1;
    private Paint mPaint = null;
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas, which
     * smooths the stretched nine-patches; initUI replaces it with an identical filter.
     */
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mProgressBgBmp_Light = null;        // 进度条背景的bmp(白天模式下)
    private Bitmap mProgressBgBmp_Night = null;        // 进度条背景的bmp(夜晚模式下)
    private NinePatch mNinePatchBg_Light = null;       // 进度条背景的nine patch(白天模式下)
    private NinePatch mNinePatchBg_Night = null;       // 进度条背景的nine patch(夜晚模式下)
    /**
     * Background chosen by applyTheme; onDraw draws whatever this points at.
     */
    private NinePatch mUseNinePatchBg = null;          // 进度条背景的nine patch(当前应该使用的)
    private Bitmap mProgressBmp_Light = null;          // 当前进度条页面视图 bmp(白天模式下)
    private Bitmap mProgressBmp_Night = null;          // 当前进度条页面视图 bmp(夜晚模式下)
    private NinePatch mNinePatch_Light = null;         // 进度条的nine patch(白天模式下)
    private NinePatch mNinePatch_Night = null;         // 进度条的nine patch(夜晚模式下)
    /**
     * Fill chosen by applyTheme, always the same theme as mUseNinePatchBg.
     */
    private NinePatch mUseNinePatch = null;          // 进度条的nine patch(当前应该使用的)

    private ObjectAnimator mProgressAnimator;
    private boolean mIsAnimating = false;
    private Context mContext = null;
    /**
     * Starts at -1, so the first applyTheme picks an image set unless SnsUtil reports -1 itself.
     */
    private int mCurrentTheme = -1;

    public FeedSnsTaskProgressView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public FeedSnsTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FeedSnsTaskProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super.onMeasure, because the measured width and height are only valid once
        // the superclass has set them.
        initData();
    }

    private void initData() {
        mViewWidth = this.getMeasuredWidth();
        mViewHeight = this.getMeasuredHeight();
        PROGRESS_BG_WIDTH = dp(6);
        PROGRESS_WIDTH = dp(3);
    }

    /**
     * Decodes the four drawables once and wraps each one in a NinePatch using the stretch chunk
     * built into the resource; it starts on the light set until applyTheme runs.
     */
    private void initUI() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 背景的nine patch
        mProgressBgBmp_Light = BitmapFactory.decodeResource(getResources(), R.drawable.common_progress_bg);
        mProgressBgBmp_Night = BitmapFactory.decodeResource(getResources(), R.drawable.common_progress_bg_night);
        mNinePatchBg_Light = new NinePatch(mProgressBgBmp_Light, mProgressBgBmp_Light.getNinePatchChunk(), null);
        mNinePatchBg_Night = new NinePatch(mProgressBgBmp_Night, mProgressBgBmp_Night.getNinePatchChunk(), null);
        mUseNinePatchBg = mNinePatchBg_Light;
        // 进度的nine patch
        mProgressBmp_Light = BitmapFactory.decodeResource(getResources(), R.drawable.common_progress);
        mProgressBmp_Night = BitmapFactory.decodeResource(getResources(), R.drawable.common_progress_night);
        mNinePatch_Light = new NinePatch(mProgressBmp_Light, mProgressBgBmp_Light.getNinePatchChunk(), null);
        mNinePatch_Night = new NinePatch(mProgressBmp_Night, mProgressBgBmp_Night.getNinePatchChunk(), null);
        mUseNinePatch = mNinePatch_Light;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Re-checks the theme on every frame, so a theme switch shows on the next invalidate
        // without a separate call.
        applyTheme();

        canvas.setDrawFilter(mPaintFlagsDrawFilter);

        // Pixels per progress unit; for example, a 300 px width gives 3.0, so a progress of 40
        // puts progressEndX at 120.
        final float lineSegmentLength = (float) mViewWidth / mTotalProgress;
        final int bgStartX = 0;
        // Vertical center; both rects span PROGRESS_BG_WIDTH around it, e.g. a 40 px height with
        // an 18 px thickness gives top 11 and bottom 29.
        final int bgStartY = mViewHeight / 2;
        int bgEndX = mViewWidth;
        int progressEndX = (int) (getCurrentProgress() * lineSegmentLength);

        // 绘制进度条背景
        mPaint.setStrokeWidth(PROGRESS_WIDTH);
        mPaint.setColor(PROGRESS_BG_COLOR);
        mUseNinePatchBg.draw(canvas, new Rect(bgStartX, bgStartY - PROGRESS_BG_WIDTH / 2
                , bgEndX, PROGRESS_BG_WIDTH / 2 + bgStartY)
                , mPaint);

        // 绘制进度
        if (progressEndX > 5) {
            mPaint.setStrokeWidth(PROGRESS_WIDTH);
            mPaint.setColor(mCurrentProgressColor);
            mUseNinePatch.draw(canvas, new Rect(bgStartX, bgStartY - PROGRESS_BG_WIDTH / 2
                    , progressEndX, PROGRESS_BG_WIDTH / 2 + bgStartY)
                    , mPaint);
        }
    }

    /**
     * Read by onDraw for each frame; the animator writes through the matching setter.
     */
    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    // 修改进度调用的方法
    public void setCurrentProgress(float progress) {
        // The animator calls this setter once per animation frame through the "currentProgress"
        // name, so renaming it stops the animation from updating the bar.
        Log.d(TAG, "---setCurrentProgress---");
        Log.d(TAG, "progress: " + progress);
        mCurrentProgress = progress;
        invalidate();
    }

    // 通过动画修改进度调用的方法
    // 参数targetProgress  是绝对值。
    public void setProgressWithAnima(float targetProgress) {
        Log.d(TAG, "---setProgressWithAnima---");
        Log.d(TAG, "targetProgress: " + targetProgress);

        // mIsAnimating is raised in onAnimationStart and cleared in onAnimationEnd, which Android
        // also calls after cancel().
        if (mIsAnimating) {
            mProgressAnimator.cancel();
        }
        if (targetProgress < mCurrentProgress) {
            setCurrentProgress(targetProgress);
        } else {
            mProgressAnimator = ObjectAnimator.ofFloat(
                    this, "currentProgress", mCurrentProgress, targetProgress);
            mProgressAnimator.setDuration(500);
            mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            mProgressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mIsAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mProgressAnimator.start();
        }
    }

    /**
     * Releases only the two track bitmaps and their nine-patches; the fill bitmaps are left as
     * they are.
     */
    public void recycleBmp() {
        if (mProgressBgBmp_Light != null) {
            mNinePatchBg_Light = null;
            mProgressBgBmp_Light.recycle();
            mProgressBgBmp_Light = null;
        }

        if (mProgressBgBmp_Night != null) {
            mNinePatchBg_Night = null;
            mProgressBgBmp_Night.recycle();
            mProgressBgBmp_Night = null;
        }

        mUseNinePatchBg = null;
    }

    /**
     * Swaps images and color only when the theme value changes; which set is used depends on
     * SnsUtil.isThemeDefaultSimple(), not on the theme number itself.
     */
    public void applyTheme() {
        // 如果主题变化, 则更换进度条的样式
        final int theme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != theme) {
            mCurrentTheme = theme;
            if (SnsUtil.isThemeDefaultSimple()) {
                mCurrentProgressColor = PROGRESS_COLOR_LIGHT;
                mUseNinePatchBg = mNinePatchBg_Light;
                mUseNinePatch = mNinePatch_Light;
            } else {
                mCurrentProgressColor = PROGRESS_COLOR_NIGHT;
                mUseNinePatchBg = mNinePatchBg_Night;
                mUseNinePatch = mNinePatch_Night;
            }
        }
    }

    /**
     * Rounds to the nearest pixel; for example, dp(6) at density 2.75 gives 16.5 + 0.5 = 17.
     */
    private int dp(int dp) {
        float mDensity = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp) * mDensity + 0.5f);
    }
}
