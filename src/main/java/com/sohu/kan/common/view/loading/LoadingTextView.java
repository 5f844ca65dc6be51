/*
 * TextView that can clear its text and draw two stroked arcs in its place, a long ring and a short
 * ring, spinning around the view's centre. startLoading builds three animators: one rotates the
 * canvas a full turn every 1832 ms, and two AnimatorSets shrink and then regrow each ring's sweep
 * in two 916 ms halves. A listener on the long ring's set restarts both sets after each cycle and
 * carries the end angles forward through Ring.restore. This continues until stopLoading raises the
 * stop flag, ends and drops the animators, and resets the ring angles.
 */
package com.sohu.kan.common.view.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

/**
 * 进度环文本控件，默认配色适用于浅色背景。
 */
public class LoadingTextView extends TextView {
	/**
	 * Sweep bounds in degrees: the short ring swings between 14.4 and 43.2, the long ring between
	 * 72 and 280.8. Each gap equals the previousArc passed in initAnimator (28.8 and 208.8).
	 */
	private static final float LIGHT_MIN_PROGRESS_ARC = 14.4f;
	private static final float LIGHT_MAX_PROGRESS_ARC = 43.2f;
	private static final float DARK_MIN_PROGRESS_ARC = 72f;
	private static final float DARK_MAX_PROGRESS_ARC = 280.8f;
	/**
	 * One full canvas turn; each shrink or grow phase takes half of it, 916 ms.
	 */
	private static final long ANIMATOR_DURATION = 1832L;

	private static final int DEGREE_360 = 360;
	private static final float DEFAULT_STROKE_WIDTH = 4.7f;

	static final int RING_STYLE_SQUARE = 0;
	static final int RING_STYLE_ROUND = 1;

	/**
	 * start and sweep are what drawRing paints; starting is the base angle that the current shrink
	 * phase counts from. -90 is the top of the circle in Canvas angles.
	 */
	static class Ring {
		public float sweeping = 0.0f;
		public float starting = -90.0f;

		public float start = 0.0f;
		public float sweep = 0.0f;

		/**
		 * Moves the last drawn start angle into the base, so the next cycle continues where this
		 * one stopped instead of jumping back.
		 */
		public void restore() {
			starting = start;
			sweeping = sweep;
		}

		/**
		 * Returns to a zero-length arc anchored at the top; used before a fresh start and after
		 * stopping.
		 */
		public void reset() {
			start = 0.0f;
			sweep = 0.0f;

			sweeping = 0.0f;
			starting = -90.0f;
		}
	}

	private Ring mDarkRing;
	private Ring mLightRing;
	private Rect mBounds;

	private Paint mDarkPaint;
	private Paint mLightPaint;

	private Animator mCanvasRotateAnimator;
	private AnimatorSet mDarkRingAnimatorSet;
	private AnimatorSet mLightRingAnimatorSet;
	/**
	 * setLoadingColor replaces these stored defaults, but the paints only pick up new colors on
	 * the next applyTheme call.
	 */
	private int mDefaultLongRingLightColor = 0; // 配色
	private int mDefaultShortRingLightColor = 0; // 配色
	private int mDefaultLongRingNightColor = 0; // 配色
	private int mDefaultShortRingNightColor = 0; // 配色
	private int mDarkPaintColor = 0; // 配色
	private int mLightPaintColor = 0; // 配色

	private float mRotation = 0.0f;
	/**
	 * Set in setInsets from the view size to shrink the bounds into the arc rectangle.
	 */
	private float strokeWidthInset;
	private float strokeHeightInset;

	/**
	 * Reused on every draw, so onDraw allocates no rectangle.
	 */
	public final RectF mTempBounds = new RectF();
	private boolean mAnimatorStart = false;
	/**
	 * Set by stopLoading. It hides the rings in onDraw and keeps the end listener from restarting
	 * the sets.
	 */
	private boolean mAnimatorStop = false;

	public LoadingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initBase();
	}

	public LoadingTextView(Context context) {
		this(context, null);
	}

	public LoadingTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Picks the night pair when SnsUtil.isThemeDefaultSimple() returns false and the light pair
	 * otherwise, then pushes both colors to the paints.
	 */
	public void applyTheme() {
		if (!SnsUtil.isThemeDefaultSimple()) {
			mDarkPaintColor = mDefaultLongRingNightColor;
			mLightPaintColor = mDefaultShortRingNightColor;
		} else {
			mDarkPaintColor = mDefaultLongRingLightColor;
			mLightPaintColor = mDefaultShortRingLightColor;
		}
		mDarkPaint.setColor(mDarkPaintColor);
		mLightPaint.setColor(mLightPaintColor);
	}

	private void initBase() {
		initData();
		// initData must come first, because applyTheme needs the paints and stored colors that it
		// creates.
		applyTheme();
	}

	private void initData() {
		mDarkRing = new Ring();
		mLightRing = new Ring();
		mBounds = new Rect();
		mDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDarkPaint.setStyle(Paint.Style.STROKE);
		mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLightPaint.setStyle(Paint.Style.STROKE);

		setRingStyle(RING_STYLE_SQUARE); // 设置默认圆环样式为平角
		setStrokeWidth(DEFAULT_STROKE_WIDTH); // 设置默认圆环宽度
		mDefaultLongRingLightColor = getContext().getResources().getColor(R.color.default_long_ring_light); // 浅色模式下长圆环颜色
		mDefaultShortRingLightColor = getContext().getResources().getColor(R.color.default_short_ring_light); // 浅色模式下短圆环颜色
		mDefaultLongRingNightColor = getContext().getResources().getColor(R.color.default_long_ring_night); // 夜间模式下长圆环颜色
		mDefaultShortRingNightColor = getContext().getResources().getColor(R.color.default_short_ring_night); // 夜间模式下短圆环颜色
		setLoadingColor(mDefaultLongRingLightColor,
				mDefaultLongRingNightColor,
				mDefaultShortRingLightColor,
				mDefaultShortRingNightColor);
	}


	/**
	 * @param ringStyle RING_STYLE_SQUARE为平角，RING_STYLE_ROUND为圆角。
	 */
	public void setRingStyle(int ringStyle) {
		// Any other value leaves both caps unchanged.
		switch (ringStyle) {
			case RING_STYLE_SQUARE:
				mDarkPaint.setStrokeCap(Paint.Cap.SQUARE);
				mLightPaint.setStrokeCap(Paint.Cap.SQUARE);
				break;
			case RING_STYLE_ROUND:
				mDarkPaint.setStrokeCap(Paint.Cap.ROUND);
				mLightPaint.setStrokeCap(Paint.Cap.ROUND);
				break;
				default:
					break;
		}
	}

	/**
	 * @param longRingLightColor 长圆环在浅色模式下颜色。
	 * @param longRingNightColor 长圆环在深色模式下颜色。
	 * @param shortRingLightColor 短圆环在浅色模式下颜色。
	 * @param shortRingNightColor 短圆环在深色模式下颜色。
	 */
	public void setLoadingColor(int longRingLightColor, int longRingNightColor, int shortRingLightColor, int shortRingNightColor) {
		this.mDefaultLongRingLightColor = longRingLightColor;
		this.mDefaultLongRingNightColor = longRingNightColor;
		this.mDefaultShortRingLightColor = shortRingLightColor;
		this.mDefaultShortRingNightColor = shortRingNightColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		mDarkPaint.setStrokeWidth(strokeWidth);
		mLightPaint.setStrokeWidth(strokeWidth);
	}

	public Rect getBounds() {
		return mBounds;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ending the animators first stops their update listeners from invalidating a view that is
		// leaving its window.
		stopLoading();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setInsets(w, h);
		mBounds.set(0, 0, w, h);
	}

	/**
	 * 避免进度环超出框定大小      */
	public void setInsets(int width, int height) {
		// squaredinset为圆环的位置
		final float squaredInset;
		// A negative size falls back to half the default stroke, rounded up to 3.
		if (Math.min(width, height) < 0) {
			squaredInset = (float) Math.ceil(DEFAULT_STROKE_WIDTH / 2.0f);
		} else {
			// height / 2 is integer division. For 200 x 100 this gives (200 - 50) / 2 = 75 across
			// and 100 / 4 = 25 down, leaving a centred 50 x 50 square.
			squaredInset = (width - height / 2) / 2.0f;
		}
		strokeWidthInset = squaredInset;
		// This is also integer division, so a height of 102 gives 25 and the arc rectangle ends up
		// 51 wide by 52 tall.
		strokeHeightInset = height / 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After stopLoading only the text is drawn. Before the first start, the rings have zero
		// sweep.
		if (!mAnimatorStop) {
			final Rect bounds = getBounds(); // 获取画板显示平面大小

			canvas.save(); // 保存本次画布的状态
			// Rotating about the centre of mBounds spins both arcs together without touching their
			// angles.
			canvas.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY()); // 旋转画布
			drawRing(canvas, bounds);
			canvas.restore(); // 恢复之前保存的画布状态
		}
	}

	private void drawRing(Canvas canvas, Rect bounds) {
		RectF arcBounds = mTempBounds;
		arcBounds.set(bounds); // 设置矩形坐标区域
		arcBounds.inset(strokeWidthInset, strokeHeightInset); // 缩小矩形区域，中心位置不变
		// Both arcs share the long ring's start angle and differ only in sweep and paint; the
		// second arc is drawn on top.
		canvas.drawArc(arcBounds, mDarkRing.start, mDarkRing.sweep, false, mDarkPaint); // 调用Canvas的drawArc()方法绘制圆弧
		canvas.drawArc(arcBounds, mDarkRing.start, mLightRing.sweep, false, mLightPaint);
	}

	private void initAnimator()  {
		mCanvasRotateAnimator = canvasRotateAnimator();
		mDarkRingAnimatorSet = arcProgressAnimation(mDarkRing, 208.79999f, DARK_MAX_PROGRESS_ARC, DARK_MIN_PROGRESS_ARC);
		mLightRingAnimatorSet = arcProgressAnimation(mLightRing, 28.800001f, LIGHT_MAX_PROGRESS_ARC, LIGHT_MIN_PROGRESS_ARC);
		// Only the long ring's set drives the loop. Both sets last 1832 ms, so the short ring's
		// set is restarted alongside it.
		mDarkRingAnimatorSet.addListener(animatorListener);
	}

	private ValueAnimator canvasRotateAnimator() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ANIMATOR_DURATION);
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.setRepeatMode(ValueAnimator.RESTART);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Maps the 0..1 fraction to degrees, e.g. 0.5 gives 180; the modulo turns a final
				// 360 back into 0.
				mRotation = ((float) valueAnimator.getAnimatedValue()) * DEGREE_360 % DEGREE_360;
				invalidate();
			}
		});
		return valueAnimator;
	}

	private AnimatorSet arcProgressAnimation(LoadingTextView.Ring ring, float previousArc, float maxArc, float minArc) {
		AnimatorSet animatorSet = new AnimatorSet();
		ValueAnimator reduceAnimator = reduceArcAnimator(ring, previousArc, maxArc, minArc);
		ValueAnimator incrementAnimator = riseArcAnimator(ring, previousArc, maxArc, minArc);
		animatorSet.playSequentially(reduceAnimator, incrementAnimator);
		return animatorSet;
	}

	/** 长短环，尖端缩短动画**/
	private ValueAnimator reduceArcAnimator(LoadingTextView.Ring ring, float previousArc, float maxArc, float minArc) {
		// Shrink phase: the tail end moves forward. For the long ring at fraction f, sweep = 280.8
		// - 208.8f and start = starting + 208.8f, so at f = 1 the arc is 72 degrees long and
		// starts at 118.8 instead of -90.
		ValueAnimator reduceAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ANIMATOR_DURATION / 2);
		reduceAnimator.setInterpolator(new CubicBezierInterpolator(0.37, 0.0, 0.25, 1.0));
		reduceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float originStartingAngle = ring.starting;
				float originSweepAngle = maxArc;
				float sweep = previousArc * (float)animation.getAnimatedValue();
				ring.sweep = originSweepAngle - sweep;
				// Java's % keeps the sign, so angles can stay negative; drawArc accepts them.
				ring.start = (originStartingAngle + sweep) % DEGREE_360;

				invalidate();
			}
		});
		return reduceAnimator;
	}

	/** 长短环，尖端增长动画**/
	private ValueAnimator riseArcAnimator(LoadingTextView.Ring ring, float previousArc, float maxArc, float minArc) {
		// Grow phase: the start angle stays put while the sweep rises from minArc by previousArc,
		// e.g. 72 to 280.8 for the long ring, so only the leading end advances.
		ValueAnimator incrementAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ANIMATOR_DURATION / 2);
		incrementAnimator.setInterpolator(new CubicBezierInterpolator(0.25, 1.0, 0.25, 1.0));
		incrementAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float originSweepAngle = minArc;
				float sweep = previousArc * (float)animation.getAnimatedValue();
				ring.sweep = originSweepAngle + sweep;

				invalidate();
			}
		});
		return incrementAnimator;
	}

	/**开始加载，重置长短环角度**/
	public void startLoading() {
		// A GONE view is left untouched, including its text.
		if (getVisibility() == View.GONE) {
			return;
		}
		setText("");
		// Existing animators are cancelled and reused. Otherwise, on a first run or a run after
		// stopLoading, the rings restart from the top with newly built animators.
		if (mCanvasRotateAnimator != null && mDarkRingAnimatorSet != null && mLightRingAnimatorSet != null) {
			mCanvasRotateAnimator.cancel();
			mDarkRingAnimatorSet.cancel();
			mLightRingAnimatorSet.cancel();
		} else {
			mDarkRing.reset();
			mLightRing.reset();
			initAnimator();
		}

		mCanvasRotateAnimator.start();
		mDarkRingAnimatorSet.start();
		mLightRingAnimatorSet.start();
		mAnimatorStart = true;
		// Clearing the flag lets onDraw paint the rings again and lets the end listener keep
		// looping.
		mAnimatorStop = false;
	}

	/**延时加载**/
	public void startDelayLoading(long delay) {
		// The GONE check inside startLoading runs only once the delay has passed.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startLoading();
			}
		}, delay);
	}

	/**停止加载**/
	public void stopLoading() {
		// This must be set before end(): ending the long ring's set calls onAnimationEnd, which
		// would restart the cycle unless this flag is true.
		mAnimatorStop = true;
		if (null != mCanvasRotateAnimator) {
			mCanvasRotateAnimator.end();
			// Dropping the references makes the next startLoading rebuild the animators from reset
			// rings.
			mCanvasRotateAnimator = null;
		}
		if (null != mDarkRingAnimatorSet) {
			mDarkRingAnimatorSet.end();
			mDarkRingAnimatorSet = null;
		}
		if (null != mLightRingAnimatorSet) {
			mLightRingAnimatorSet.end();
			mLightRingAnimatorSet = null;
		}
		mAnimatorStart = false;

		// restore ring data
		if (mDarkRing != null) {
			mDarkRing.reset();
		}
		if (mLightRing != null) {
			mLightRing.reset();
		}

		// Returns the canvas to upright; with the stop flag set, the redraw paints only the text.
		mRotation = 0.0f;
		invalidate();
	}

	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Fires after each full shrink-and-grow cycle of the long ring, so the next cycle
			// starts from the angle reached, e.g. 118.8 for the long ring after the first cycle.
			if (!mAnimatorStop) {
				mDarkRing.restore();
				mLightRing.restore();
				mDarkRingAnimatorSet.start();
				mLightRingAnimatorSet.start();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

}
