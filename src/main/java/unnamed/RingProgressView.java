/*
 * Draws a ring-shaped progress indicator on top of a TextView as two stroked arcs, rotated around
 * the centre of the view's bounds. Construction runs setup, which builds the arc state and paints,
 * sets square caps, a 4.7 stroke width and colors from resources, then copies the start colors
 * into the paints. onSizeChanged stores the view size in bounds and derives the insets that shrink
 * the arc rectangle, and onDraw rotates the canvas and draws both arcs unless stopped is set. The
 * animator listener restarts both animator sets each time an animation ends, until stopAnimations
 * (also run on detach from the window) sets stopped, ends and drops the animators, resets the arcs
 * and rotation, and redraws.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RingProgressView extends TextView {
    /**
     * All four colors start at 0 and are overwritten from resources in initialize; applyColors
     * copies only primaryColor and secondaryColor into the paints, not the End values.
     */
    public int primaryColor = 0;
    public int secondaryColor = 0;
    public int primaryColorEnd = 0;
    public int secondaryColorEnd = 0;
    public int currentColor = 0;
    public int currentSecondaryColor = 0;
    /**
     * Degrees the canvas is turned around the centre of bounds before drawing; stopAnimations puts
     * it back to 0.
     */
    public float rotation = 0f;
    public Paint primaryPaint;
    public Paint secondaryPaint;

    /**
     * Per-instance insets, set when this instance runs onSizeChanged.
     */
    public float insetX;
    /**
     * Set in updateInsets to a quarter of the height using integer division, so a height of 102
     * gives 25, not 25.5.
     */
    public float insetY;
    /**
     * Reused by drawRing on every draw so no rectangle is allocated per frame.
     */
    public final RectF arcBounds = new RectF();

    public ArcState primaryArc;
    public ArcState secondaryArc;
    public Rect bounds;

    public boolean running = false;
    public boolean stopped = false;

    public AnimatorSet firstAnimSet;
    public AnimatorSet secondAnimSet;
    public Animator animator;

    /**
     * drawRing reads only the target angles (startAngle, sweepAngle); reset puts the shown start
     * back at -90, the top of the circle, because Android measures arc angles clockwise from three
     * o'clock.
     */
    public static class ArcState {
        public float shownSweep = 0;
        public float shownStart = -90;

        public float startAngle = 0;
        public float sweepAngle = 0;

        public void reset() {
            this.startAngle = 0;
            this.shownSweep = 0;
            this.sweepAngle = 0;
            this.shownStart = -90;
        }

        /**
         * Copies the targets into the shown values so the next animation cycle starts where the
         * previous one aimed.
         */
        public void snapToTarget() {
            this.shownStart = this.startAngle;
            this.shownSweep = this.sweepAngle;
        }
    }

    public Animator.AnimatorListener animatorListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // stopAnimations nulls both animator sets, so returning here keeps a late end
                    // callback from starting them.
                    if (stopped) {
                        return;
                    }
                    primaryArc.snapToTarget();
                    secondaryArc.snapToTarget();

                    firstAnimSet.start();
                    secondAnimSet.start();
                }
            };

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Call again after changing primaryColor or secondaryColor for the paints to pick them up;
     * nothing here invalidates the view.
     */
    public void applyColors() {
        currentColor = primaryColor;
        currentSecondaryColor = secondaryColor;
        primaryPaint.setColor(currentColor);
        secondaryPaint.setColor(currentSecondaryColor);
    }

    public final void drawRing(Canvas canvas, Rect innerBounds) {
        final RectF arcBounds = this.arcBounds;
        // Example: bounds of 200x100 with insets 75 and 25 give an arc rectangle from (75,25) to
        // (125,75), a 50x50 square.
        arcBounds.set(innerBounds);
        arcBounds.inset(insetX, insetY);

        canvas.drawArc(arcBounds, primaryArc.startAngle, primaryArc.sweepAngle, false, primaryPaint);
        canvas.drawArc(arcBounds, primaryArc.startAngle, secondaryArc.sweepAngle, false, secondaryPaint);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * initialize has to run first because applyColors uses the paints it creates.
     */
    public final void setup() {
        initialize();

        applyColors();
    }

    public final void initialize() {
        primaryArc = new ArcState();
        secondaryArc = new ArcState();

        bounds = new Rect();

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setStyle(Paint.Style.STROKE);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setStyle(Paint.Style.STROKE);

        // Both calls need the paints created just above.
        setRingStyle(0);
        setStrokeWidth(4.7f);

        primaryColor = getContext().getResources().getColor(R.color.ringPrimary);
        secondaryColor = getContext().getResources().getColor(R.color.ringSecondary);
        primaryColorEnd = getContext().getResources().getColor(R.color.ringPrimary);
        secondaryColorEnd = getContext().getResources().getColor(R.color.ringSecondary);
        setColors(primaryColor, primaryColorEnd, secondaryColor, secondaryColorEnd);
    }

    public void updateInsets(int w, int h) {
        float minSize = Math.min(w, h);
        // h / 2 is integer division; for w=200 and h=100 this is (200 - 50) / 2.0 = 75.
        float requestedInset = (w - h / 2) / 2.0f;
        // Only when the smaller side is negative does the inset become ceil(2.35) = 3; otherwise
        // the computed value is used.
        insetX = minSize < 0.0f ? (float) Math.ceil(2.35f) : requestedInset;
        insetY = h / 4;
    }

    /**
     * Set the colors for all the arcs by specifying the primary and secondary arcs.
     *
     * @param primaryColor   color of the first arc
     * @param endColor1      ending color for the first arc
     * @param secondaryColor color of the second arc
     * @param endColor2      ending color for the second arc
     */
    public void setColors(int primaryColor, int endColor1, int secondaryColor, int endColor2) {
        this.primaryColor = primaryColor;
        this.primaryColorEnd = endColor1;
        this.secondaryColor = secondaryColor;
        this.secondaryColorEnd = endColor2;
    }

    /**
     * Allows us to stop the animations that are running
     */
    public void stopAnimations() {
        // Set before the end() calls below so the onAnimationEnd they trigger returns instead of
        // restarting the sets.
        stopped = true;
        // end any previous ones still around
        if (animator != null) {
            animator.end();
            animator = null;
        }
        if (firstAnimSet != null) {
            firstAnimSet.end();
            firstAnimSet = null;
        }
        if (secondAnimSet != null) {
            secondAnimSet.end();
            secondAnimSet = null;
        }
        running = false;
        if (primaryArc != null) {
            primaryArc.reset();
        }
        if (secondaryArc != null) {
            secondaryArc.reset();
        }
        rotation = 0;
        // The redraw clears the ring, since onDraw returns early while stopped is true.
        invalidate();

    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the animators so they do not keep running after the view leaves the window.
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped) {
            //don't draw anything once stopped
            return;
        }


        final Rect innerBounds = getBounds();
        canvas.save();
        // The pivot is the centre of bounds from onSizeChanged; before the first size change
        // bounds is empty, so the pivot is (0,0).
        canvas.rotate(rotation, innerBounds.exactCenterX(), innerBounds.exactCenterY());
        drawRing(canvas, innerBounds);
        canvas.restore();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        updateInsets(w, h);

        // bounds covers the whole view, so only the insets decide where the ring sits.
        bounds.set(0, 0, w, h);
    }

    /**
     * @param type 0 for square stroke caps, 1 for round stroke caps; other values are ignored.
     */
    public void setRingStyle(int type) {
        // Any type other than 0 or 1 leaves the current caps as they are.
        switch (type) {
            case 1:
                primaryPaint.setStrokeCap(Paint.Cap.ROUND);
                secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 0:
                primaryPaint.setStrokeCap(Paint.Cap.SQUARE);
                secondaryPaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            default:
                break;
        }
    }

    /**
     * Both arcs share one stroke width, in pixels; initialize sets it to 4.7.
     */
    public void setStrokeWidth(float width) {
        primaryPaint.setStrokeWidth(width);
        secondaryPaint.setStrokeWidth(width);
    }
}
