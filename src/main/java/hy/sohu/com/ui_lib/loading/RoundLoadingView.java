/*
 * Draws a round progress indicator and animates its arc toward a value. setProcess turns progress
 * into a target angle through animateTo, which builds an AnimatorSet that drives the "sweepAngle"
 * property through setSweepAngle, and each change invalidates the view. onSizeChanged stores the
 * size and calls updateBounds, which centres arcBounds and puts strokeBounds around it. onDraw
 * reads those rectangles, the paints from updatePaints and sweepAngle, chosen by drawMode. The
 * rectangles exist only after updateBounds has run, which onSizeChanged and the radius and
 * stroke-width setters do.
 */
package hy.sohu.com.ui_lib.loading;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class RoundLoadingView extends View {

  public static final int WHITE = Color.parseColor("#FFFFFF");
  public static final int TRANSLUCENT_WHITE = Color.parseColor("#40FFFFFF");
  public static final int TRANSLUCENT_BLACK = Color.parseColor("#40000000");

  /**
   * Created once by updatePaints, which afterwards only refreshes their colours.
   */
  public Paint progressPaint;
  public Paint roundBackgroundPaint;
  public Paint roundStrokePaint;
  public Paint progressStrokePaint;

  public int roundStrokeColor;
  public int roundStrokeWidth;
  public int roundRadius;
  public int roundColor;
  public int roundBackgroundColor;
  public int progressStrokeColor;


  /**
   * sweepAngle is in degrees from startAngle; the default startAngle of -90 puts the arc's start
   * at the top, since Canvas measures angles clockwise from the positive x axis.
   */
  public int total;
  public int process;
  public float sweepAngle;
  public int startAngle;

  /**
   * Copied from onSizeChanged; both stay 0 until the first layout.
   */
  public int width;
  public int height;

  /**
   * Milliseconds per animated step started by setProcess; finish always uses 100 instead.
   */
  public int smoothDuration;

  /**
   * 绘制模式，onDraw 按 0、1、2 分别绘制
   */
  public int drawMode = 0;

  public RectF strokeBounds;
  public RectF arcBounds;


  /**
   * Most recent set built by animateTo, replaced on every call; null until the first one.
   */
  public AnimatorSet animator;

  /**
   * roundRadius starts at 0, so nothing visible is drawn until setRoundRadius is called.
   */
  public RoundLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.roundColor = WHITE;
    this.total = 100;
    this.roundStrokeWidth = 2;
    this.roundStrokeColor = WHITE;
    this.roundBackgroundColor = TRANSLUCENT_WHITE;
    this.progressStrokeColor = TRANSLUCENT_BLACK;
    this.startAngle = -90;
    this.smoothDuration = 1000;
    updatePaints();
  }

  /**
   * Called before each new animateTo so the old animation stops writing sweepAngle.
   */
  public final void cancelAnimator() {
    if (animator != null) {
      animator.cancel();
    }
  }

  /**
   * animateTo(total) yields 360 degrees, so the circle closes in 100 ms whatever smoothDuration
   * is.
   */
  public void finish() {
    process = total;
    cancelAnimator();
    animateTo(process, 100);
    startAnimator();
  }

  /**
   * Maps progress to degrees, e.g. total 100 and progress 25 give 90; total 0 gives a full 360.
   * The animation starts from the current sweepAngle, so an interrupted one continues from where
   * it stopped. ObjectAnimator finds setSweepAngle by the property name, so renaming that setter
   * breaks the animation. Nothing starts here; callers follow with startAnimator.
   */
  public final void animateTo(int process, int duration) {
    float newAngle = total == 0 ? 360 : process * 1f / total * 360;
    ObjectAnimator sweep = ObjectAnimator.ofFloat(this, "sweepAngle", sweepAngle, newAngle);
    sweep.setDuration(duration);
    sweep.setInterpolator(new ExponentialInterpolator());
    animator = new AnimatorSet();
    animator.play(sweep);
  }

  /**
   * Stroke width is set only when a paint is first created, which is why setRoundStrokeWidth
   * updates it directly.
   */
  public final void updatePaints() {
    if (progressPaint == null) {
      progressPaint = new Paint();
      progressPaint.setAntiAlias(true);
      progressPaint.setStyle(Paint.Style.FILL);
    }
    progressPaint.setColor(roundColor);
    if (roundStrokePaint == null) {
      roundStrokePaint = new Paint();
      roundStrokePaint.setAntiAlias(true);
      roundStrokePaint.setStrokeJoin(Paint.Join.ROUND);
      roundStrokePaint.setStrokeWidth(roundStrokeWidth);
      roundStrokePaint.setStrokeCap(Paint.Cap.ROUND);
      roundStrokePaint.setStyle(Paint.Style.STROKE);
    }
    roundStrokePaint.setColor(roundStrokeColor);
    if (roundBackgroundPaint == null) {
      roundBackgroundPaint = new Paint();
      roundBackgroundPaint.setAntiAlias(true);
      roundBackgroundPaint.setStyle(Paint.Style.FILL);
    }
    roundBackgroundPaint.setColor(roundBackgroundColor);

    if (progressStrokePaint == null) {
      progressStrokePaint = new Paint();
      progressStrokePaint.setAntiAlias(true);
      progressStrokePaint.setStrokeJoin(Paint.Join.ROUND);
      progressStrokePaint.setStrokeWidth(roundStrokeWidth);
      progressStrokePaint.setStrokeCap(Paint.Cap.ROUND);
      progressStrokePaint.setStyle(Paint.Style.STROKE);
    }
    progressStrokePaint.setColor(progressStrokeColor);
  }

  /**
   * roundRadius is the full width of the arc box: width 200, height 100 and radius 60 give left
   * 70, top 20, right 130, bottom 80. The stroke offset uses int division, so widths 2 and 3 both
   * widen strokeBounds by 1 per side.
   */
  public final void updateBounds() {
    if (strokeBounds == null) {
      strokeBounds = new RectF();
      arcBounds = new RectF();
    }
    float left = arcBounds.left = (width - roundRadius) / 2;
    float top = arcBounds.top = (height - roundRadius) / 2;
    float right = arcBounds.right = (width + roundRadius) / 2;
    float bottom = arcBounds.bottom = (height + roundRadius) / 2;
    strokeBounds.left = left - roundStrokeWidth / 2;
    strokeBounds.top = top - roundStrokeWidth / 2;
    strokeBounds.right = right + roundStrokeWidth / 2;
    strokeBounds.bottom = bottom + roundStrokeWidth / 2;
  }

  public final void startAnimator() {
    if (animator != null) {
      animator.start();
    }
  }

  /**
   * Easing curve for the sweep animation; input 0 maps to 0.
   */
  public static class ExponentialInterpolator implements Interpolator {


    /**
     * Input is stretched by 8, so inputs below 0.125 take the first branch.
     */
    public static float exponentialEase(float t) {
      t *= 8;
      return t < 1 ? t - (1 - (float) Math.exp(-t)) : 0.63212055f * (1 - (float) Math.exp(1 - t)) + 0.36787945f;
    }

    /**
     * scale makes scale * exponentialEase(1) equal 1, so offset works out to 0 apart from float
     * rounding.
     */
    public static final float scale = 1 / exponentialEase(1);
    public static final float offset = 1 - scale * exponentialEase(1);

    @Override
    public float getInterpolation(float v) {
      // Zero or negative eased values skip the offset.
      float eased = scale * exponentialEase(v);
      return eased > 0 ? eased + offset : eased;
    }
  }

  public int getDrawMode() {
    return drawMode;
  }

  public int getProcess() {
    return process;
  }

  public int getRoundBackgroundColor() {
    return roundBackgroundColor;
  }

  public int getRoundColor() {
    return roundColor;
  }

  public int getRoundRadius() {
    return roundRadius;
  }

  public int getRoundStrokeColor() {
    return roundStrokeColor;
  }

  public int getRoundStrokeWidth() {
    return roundStrokeWidth;
  }

  public int getSmoothDuration() {
    return smoothDuration;
  }

  public int getTotal() {
    return total;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Mode 0 is a ring: background disk, progress arc in roundStrokePaint, remainder in
    // progressStrokePaint. Mode 1 adds an outer ring in strokeBounds under a filled pie wedge;
    // mode 2 is the wedge without the ring. Any other value in the public field draws nothing.
    switch (drawMode) {
      case 0:
        // Radius is half of arcBounds' width, i.e. roundRadius / 2.
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), (arcBounds.right - arcBounds.left) / 2, roundBackgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, roundStrokePaint);
        // Second pass draws the rest of the circle, after the progress arc, with
        // progressStrokePaint.
        canvas.drawArc(arcBounds, startAngle + sweepAngle, 360 - sweepAngle, false, progressStrokePaint);
        break;
      case 1:
        canvas.drawArc(strokeBounds, 0, 360, false, roundStrokePaint);
        canvas.drawArc(arcBounds, 0, 360, false, roundBackgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, progressPaint);
        break;
      case 2:
        canvas.drawArc(arcBounds, 0, 360, false, roundBackgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, progressPaint);
        break;
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;
    updateBounds();
  }

  public void setDrawMode(int drawMode) {
    // Any value other than 0 and 2 becomes 1.
    // postInvalidate may be called off the UI thread.
    this.drawMode = drawMode == 0 || drawMode == 2 ? drawMode : 1;
    this.postInvalidate();
  }

  /**
   * Zero clears the arc at once without animating. Other values lower than the current process are
   * ignored, so progress only grows. With total 100, setProcess(30) animates to 108 degrees over
   * smoothDuration; reaching total goes through finish.
   */
  public void setProcess(int process) {
    if (process == 0) {
      cancelAnimator();
      this.process = process;
      sweepAngle = 0;
      this.invalidate();
    } else {
      if (this.process <= process) {
        this.process = process;
        if (this.process >= total) {
          finish();
        } else {
          cancelAnimator();
          animateTo(this.process, smoothDuration);
          startAnimator();
        }
      }
    }
  }

  /**
   * updatePaints copies the new colour into its paint.
   */
  public void setRoundBackgroundColor(int roundBackgroundColor) {
    this.roundBackgroundColor = roundBackgroundColor;
    updatePaints();
    invalidate();
  }

  public void setRoundColor(int roundColor) {
    this.roundColor = roundColor;
    updatePaints();
    invalidate();
  }

  /**
   * E.g. width 200, height 100 and radius 150 clamp to 100.
   */
  public void setRoundRadius(int roundRadius) {
    this.roundRadius = roundRadius;
    // Clamped to the smaller side. Before the first onSizeChanged both sizes are 0, so the
    // radius is kept as given.
    if (width > 0 && height > 0 && (roundRadius > width || roundRadius > height)) {
      this.roundRadius = width > height ? height : width;
    }
    updateBounds();
    invalidate();
  }

  public void setRoundStrokeColor(int roundStrokeColor) {
    this.roundStrokeColor = roundStrokeColor;
    updatePaints();
    invalidate();
  }

  /**
   * Both stroke paints share one width; bounds are recomputed because strokeBounds depends on it.
   */
  public void setRoundStrokeWidth(int roundStrokeWidth) {
    this.roundStrokeWidth = roundStrokeWidth;
    roundStrokePaint.setStrokeWidth(roundStrokeWidth);
    progressStrokePaint.setStrokeWidth(roundStrokeWidth);
    updateBounds();
    invalidate();
  }

  /**
   * Takes effect on the next animateTo.
   */
  public void setSmoothDuration(int smoothDuration) {
    this.smoothDuration = smoothDuration;
  }

  /**
   * Called by the animator on each frame; an unchanged angle skips the redraw.
   */
  public void setSweepAngle(float sweepAngle) {
    if (this.sweepAngle != sweepAngle) {
      this.sweepAngle = sweepAngle;
      invalidate();
    }
  }

  /**
   * Resets process to 0 so later setProcess calls compare against the new start.
   */
  public void setTotal(int total) {
    cancelAnimator();
    this.process = 0;
    this.total = total;
    this.sweepAngle = 0;
    this.invalidate();
  }
}
