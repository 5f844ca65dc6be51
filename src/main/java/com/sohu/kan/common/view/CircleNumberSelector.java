/*
 * Draws a circular number badge: a filled background disc, an inner disc whose radius grows from
 * zero to half the width when selected, and an outline ring, with a centered TextView for the
 * number. Selecting and deselecting run a 175 ms animation that fades the text and animates the
 * inner radius through a custom Property, redrawing on each frame. mStatus tracks four states;
 * animator listeners move it through the transient ones and notify an optional
 * AnimationEndListener. Size callbacks keep the ring rectangle and selected radius in step with
 * the view size.
 */
package com.sohu.kan.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

/**
 * 默认：ring的半径是宽的一半，ring的宽度默认1dp
 */
public class CircleNumberSelector extends RelativeLayout {

    /**
     * STATUS_SELECTING and STATUS_UN_SELECTING mark a running animation; setStatus changes nothing
     * visible for them and leaves the animator in control.
     */
    public static final int STATUS_UN_SELECT = 1;
    public static final int STATUS_SELECTED = 2;
    public static final int STATUS_UN_SELECTING = 3;
    public static final int STATUS_SELECTING = 4;

    private static final int SELECT_DURATION = 175;

    /**
     * Lets ObjectAnimator read and write mSelectedRadius directly; setting it does not redraw, so
     * each animation adds an update listener that invalidates.
     */
    private static final Property<CircleNumberSelector, Float> INNER_CIRCLE_RADIUS =
            new Property<CircleNumberSelector, Float>(Float.class, "InnerCircleRadius") {
                @Override
                public Float get(CircleNumberSelector view) {
                    return view.mSelectedRadius;
                }

                @Override
                public void set(CircleNumberSelector view, Float value) {
                    view.setInnerCircleRadius(value);
                }
            };

    private Paint mRingPaint;
    private Paint mInnerSelectedPaint;
    private Paint mInnerUnSelectPaint;
    private RectF mRingRect;
    private RectF mSelectedRect;
    private int mViewWidth;
    private int mViewHeight;
    private float mRingStrokeWidth;
    private float mSelectedRadius;
    private TextView mTextView;

    private int mRingColor;
    private int mTextColor;
    private int mInnerSelectedColor;
    private int mInnerUnSelectColor;

    private float mTextSize;
    private Context mContext;
    private int mStatus;

    private ObjectAnimator mSelectCircleAnim;
    private ObjectAnimator mSelectTextAnim;
    private ObjectAnimator mUnSelectCircleAnim;
    private ObjectAnimator mUnSelectTextAnim;
    private AnimationEndListener mListener;

    public CircleNumberSelector(Context context) {
        this(context, null);
    }

    public CircleNumberSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumberSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Index 2 is read as the ring stroke width (default 1 dp), 0 as text size (default 16 dp),
        // 1 as text color, and 3 to 5 as ring, selected fill and unselected fill colors.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleSelectorView, 0, 0);
        try {
            mRingStrokeWidth = attributes.getDimension(2, dp2Px(mContext, 1));
            mTextSize = attributes.getDimension(0, dp2Px(mContext, 16));
            // Color defaults depend on the theme at construction time; the paints are built once
            // in init, so an existing view keeps these colors.
            if(SnsUtil.isThemeDefaultSimple()){
                //day
                mRingColor = attributes.getColor(3, getResources().getColor(R.color.Blk_11));
                mInnerSelectedColor = attributes.getColor(4, getResources().getColor(R.color.Ylw_1));
                mInnerUnSelectColor = attributes.getColor(5, getResources().getColor(R.color.Blk_11));
            }else{
                //night
                mRingColor = attributes.getColor(3, getResources().getColor(R.color.Blk_11_night));
                mInnerSelectedColor = attributes.getColor(4, getResources().getColor(R.color.Ylw_1_night));
                mInnerUnSelectColor = attributes.getColor(5, getResources().getColor(R.color.Blk_11_night));
            }
            mTextColor = attributes.getColor(1, Color.BLACK);
        } finally {
            attributes.recycle();
        }
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default, so this flag is needed for the circles to be
        // painted.
        setWillNotDraw(false);

        // 初始化文本
        mTextView = new TextView(mContext);
        // mTextSize is already in pixels from getDimension or dp2Px, so the unit is PX to avoid
        // scaling twice.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setIncludeFontPadding(false);
        mTextView.setTextColor(mTextColor);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTextView, lp);

        // 初始化画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStrokeWidth(mRingStrokeWidth);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mRingColor);

        mInnerSelectedPaint = new Paint();
        mInnerSelectedPaint.setAntiAlias(true);
        mInnerSelectedPaint.setStrokeWidth(1);
        mInnerSelectedPaint.setStyle(Paint.Style.FILL);
        mInnerSelectedPaint.setColor(mInnerSelectedColor);

        mInnerUnSelectPaint = new Paint();
        mInnerUnSelectPaint.setAntiAlias(true);
        mInnerUnSelectPaint.setStrokeWidth(1);
        mInnerUnSelectPaint.setStyle(Paint.Style.FILL);
        mInnerUnSelectPaint.setColor(mInnerUnSelectColor);

        mSelectedRect = new RectF();
        // Starts hidden: text fully transparent and inner radius zero.
        setStatus(STATUS_UN_SELECT);
    }

    public void clickToSelect(int number) {
        // 文字透明度动画
        mTextView.setText(number + "");
        // Animators are rebuilt on every call; mViewWidth is zero until the view is measured, so a
        // call before layout animates the radius from 0 to 0.
        mSelectTextAnim = ObjectAnimator.ofFloat(mTextView, "alpha", 0.f, 1.f);
        // The end radius uses integer division, so a view 101 px wide targets a radius of 50.
        mSelectCircleAnim = ObjectAnimator.ofFloat(this, INNER_CIRCLE_RADIUS, 0, mViewWidth / 2);
        mSelectCircleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        mSelectCircleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setStatus(STATUS_SELECTING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setStatus(STATUS_SELECTED);
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setStatus(STATUS_UN_SELECT);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mSelectTextAnim, mSelectCircleAnim);
        // The duration set on the AnimatorSet applies to both children, so the text fade and disc
        // growth run in step over 175 ms.
        set.setDuration(SELECT_DURATION).start();
    }

    public void clickToUnSelect() {
        // 文字透明度动画
        mUnSelectTextAnim = ObjectAnimator.ofFloat(mTextView, "alpha", 1.f, 0.f);
        // 内圆缩放动画
        mUnSelectCircleAnim = ObjectAnimator.ofFloat(this, INNER_CIRCLE_RADIUS, mViewWidth / 2, 0);
        // The disc shrinks from half the width to zero while the text fades out.
        mUnSelectCircleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        mUnSelectCircleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setStatus(STATUS_UN_SELECTING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending restores the unselected resting state and fires the same listener as
                // selection, so the listener can tell which animation finished only through
                // getStatus.
                setStatus(STATUS_UN_SELECT);
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setStatus(STATUS_SELECTED);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mUnSelectTextAnim, mUnSelectCircleAnim);
        set.setDuration(SELECT_DURATION).start();
    }

    public void setAnimationEndListener(AnimationEndListener l) {
        this.mListener = l;
    }

    public void clearNumber() {
        // Snaps to unselected with no animation, emptying the text as well as hiding it.
        mTextView.setText("");
        setStatus(STATUS_UN_SELECT);
    }

    /**
     * Sets the number and a state directly with no animation; a transient state only changes
     * mStatus.
     */
    public void setNumber(int number, int status) {
        mTextView.setText(number + "");
        setStatus(status);
        invalidate();
    }

    public void setStatus(int status) {
        this.mStatus = status;
        switch (status) {
            case STATUS_UN_SELECT:
                // 未选中态
                mTextView.setAlpha(0f);
                setInnerCircleRadius(0);
                break;
            case STATUS_SELECTED:
                // 选中态
                mTextView.setAlpha(1f);
                // Half the width is the full radius, so the selected disc exactly covers the
                // background disc drawn in onDraw.
                setInnerCircleRadius(mViewWidth / 2);
                break;
            case STATUS_UN_SELECTING:
            case STATUS_SELECTING:
            default:
                break;
        }
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: background disc, then the selected disc over it, then the ring on
        // top; all are centered on the view and sized from the width.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewWidth / 2, mInnerUnSelectPaint);
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mSelectedRadius, mInnerSelectedPaint);
        canvas.drawArc(mRingRect, 0, 360, false, mRingPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;

        if (mRingRect == null) {
            mRingRect = new RectF();
        }
        // The rect is inset by half the stroke because a stroke is centered on its path; a 3 px
        // stroke on a 60 px view spans 1.5 to 58.5 and stays inside the view.
        float ringOffset = mRingStrokeWidth / 2;
        mRingRect.set(ringOffset, ringOffset, mViewWidth - ringOffset, mViewHeight - ringOffset);

        // A view set to selected before it had a size gets its full radius here, since setStatus
        // used a width of zero then.
        if (mStatus == STATUS_SELECTED) {
            mSelectedRadius = mViewWidth / 2;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes come from the incoming specs before layout settles; onSizeChanged later sets
        // the final size.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mRingRect == null) {
            mRingRect = new RectF();
        }
        float ringOffset = mRingStrokeWidth / 2;
        mRingRect.set(ringOffset, ringOffset, mViewWidth - ringOffset, mViewHeight - ringOffset);

        if (mStatus == STATUS_SELECTED) {
            mSelectedRadius = mViewWidth / 2;
            invalidate();
        }
    }

    private void setInnerCircleRadius(float r) {
        this.mSelectedRadius = r;
    }

    private int dp2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 3.25, so 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called after either animation finishes.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
