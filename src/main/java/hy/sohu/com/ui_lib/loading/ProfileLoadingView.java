/*
 * Draws a fixed 25dp loading indicator that starts as three dots in a row, slides them to end
 * positions as a pull progresses, and turns them into a white gradient arc that grows, spins and
 * shrinks. Callers drive it with setProgress for the dot slide, setStatus to pick the drawing
 * mode, and setDistance to turn and fade the arc during TOUCH_MOVE. onDraw dispatches on status.
 * LOADING and RESET animate themselves by re-posting invalidations every 30 to 40 ms while the
 * status is unchanged, and RESET ends by calling setStatus to DEFAULT or NONE. Geometry is worked
 * out once in init from dp values, while the arc's SweepGradient shader is rebuilt on every frame.
 */
package hy.sohu.com.ui_lib.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.R;

public class ProfileLoadingView extends View {

    /**
     * Chooses which draw method onDraw runs; NONE draws nothing at all.
     */
    private Status status = Status.DEFAULT;

    /**
     * Resting dots, evenly spaced on one row at dotCenterY.
     */
    private Dot leftDot;
    private Dot centerDot;
    private Dot rightDot;


    /**
     * End positions for a full pull, each offset from one resting dot: left to leftBottom, center
     * to leftTop, right to rightBottom.
     */
    private Dot leftBottomDot;
    private Dot leftTopDot;
    private Dot rightBottomDot;

    /**
     * Reused by computeMovingDots so a progress update fills existing objects instead of
     * allocating new ones.
     */
    private Dot movingDot1;
    private Dot movingDot2;
    private Dot movingDot3;

    private Dot[] movingDots;


    private Paint arcPaint;
    private Paint strokePaint;
    private Paint dotPaint;
    private Paint fillPaint;

    private int dotRadius;
    private int smallDotRadius;

    private int dotCenterY;
    private int dotGap;

    private int offsetX;
    private int offsetY;

    private int offsetLeftX;
    private int offsetLeftY;

    private int offsetSmallX;
    private int offsetSmallY;

    /**
     * Two gradient stops; the second is set each frame to sweepAngle / 360 so the colour ramp
     * spans only the drawn arc, e.g. 316.8 degrees gives 0.88.
     */
    private float gradientPositions[];

    private RectF arcBounds = new RectF();
    private int arcRadius;

    private float startAngle;
    private float sweepAngle;

    /**
     * Transparent white to opaque white, used by the LOADING and RESET arcs; the buffer is filled
     * per frame by drawTouchMove.
     */
    private int[] gradientColors = new int[]{0x00FFFFFF, 0xFFFFFFFF};
    private int[] gradientColorBuffer = new int[2];
    private int[] grayGradientColors = new int[]{0x005e5e5e, 0xff5e5e5e};

    /**
     * distance sums raw px from setDistance; maxDistance (30dp) is the drag at which the
     * TOUCH_MOVE arc reaches full alpha; rotation is in degrees.
     */
    private int distance;
    private int maxDistance;
    private float rotation;

    /**
     * useType 1 makes RESET finish in NONE instead of DEFAULT; lastAlpha holds the previous
     * TOUCH_MOVE frame's alpha.
     */
    private int useType;
    private float lastAlpha;

    public ProfileLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProfileLoadingView(Context context) {
        this(context, null);
    }

    public ProfileLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public enum Status {
        DEFAULT,
        MOVING,
        MOVED,
        LOADING,
        RESET,
        TOUCH_MOVE,
        NONE;
    }

    /**
     * Drag state is cleared only when the previous status was not TOUCH_MOVE, so setting
     * TOUCH_MOVE again, or leaving it, keeps the accumulated distance and rotation.
     */
    public void setStatus(Status status) {
        if (this.status != Status.TOUCH_MOVE) {
            distance = 0;
            rotation = 0;
        }
        this.status = status;
        // LOADING and RESET keep the current arc, so LOADING after TOUCH_MOVE starts at the full
        // 316.8 degree sweep and goes straight to spinning, and RESET shrinks whatever is shown.
        if (!(status == Status.LOADING || status == Status.RESET)) {
            startAngle = 233;
            sweepAngle = 0;
        }
        if (status == Status.TOUCH_MOVE) {
            startAngle = 0;
            // 88 percent of a circle, 316.8 degrees, the same full sweep used by drawLoading.
            sweepAngle = 360 * 88.0f / 100f;
        }
        // Setting RESET or MOVING requests no redraw here; setProgress invalidates MOVING itself
        // after computing the dot positions.
        if (!(status == Status.RESET || status == Status.MOVING)) {
            invalidate();
        }
    }


    /**
     * Mutable point with an optional radius; only the moving dots read the radius.
     */
    public class Dot {
        public Dot(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public Dot(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public Dot() {
        }

        float x;
        float y;
        float radius;
    }


    /**
     * With dot radius r and gap g, the row centers land at r+g, 3r+2g and 5r+3g, so neighbouring
     * centers are 2r+g apart; the arc is drawn with a 10dp radius around the center dot.
     */
    private void init(Context context, AttributeSet attrs) {
        dotRadius = DensityUtils.dp2Px(context, 2);
        smallDotRadius = DensityUtils.dp2Px(context, 2);
        dotCenterY = DensityUtils.dp2Px(context, 12.5f);
        dotGap = DensityUtils.dp2Px(context, 5);

        offsetX = DensityUtils.dp2Px(context, 3.5f);
        offsetY = DensityUtils.dp2Px(context, 9.5f);

        offsetLeftX = DensityUtils.dp2Px(context, 4.5f);
        offsetLeftY = DensityUtils.dp2Px(context, 7f);

        offsetSmallX = DensityUtils.dp2Px(context, 1);
        offsetSmallY = DensityUtils.dp2Px(context, 2.5f);

        arcRadius = DensityUtils.dp2Px(context, 10);

        maxDistance = DensityUtils.dp2Px(context, 30);

        leftDot = new Dot(dotRadius + dotGap, dotCenterY);

        centerDot = new Dot(3 * dotRadius + dotGap * 2, dotCenterY);
        rightDot = new Dot(5 * dotRadius + dotGap * 3, dotCenterY);

        //左下圆和彩色VIP大圆的球心 距离 分别是 offsetX和offsetY
        leftBottomDot = new Dot(offsetX + leftDot.x, leftDot.y + offsetY);
        // The center dot moves up and left to become the top dot, and the right dot moves slightly
        // down and left.
        leftTopDot = new Dot(centerDot.x - offsetLeftX, centerDot.y - offsetLeftY);
        rightBottomDot = new Dot(rightDot.x - offsetSmallX, rightDot.y + offsetSmallY);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeWidth(DensityUtils.dp2Px(context, 2));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        gradientPositions = new float[]{0, 1};

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(DensityUtils.dp2Px(context, 2));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(context.getResources().getColor(R.color.Blk_12));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.Blk_12));


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DensityUtils.dp2Px(getContext(), 25), DensityUtils.dp2Px(getContext(), 25));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * @param factor [0~1]
     * @return Dot[]
     */
    private Dot[] computeMovingDots(float factor) {
        // Linear interpolation from each resting dot toward its end position; at factor 0.5 the
        // left dot sits offsetX/2 right and offsetY/2 below its rest. Both radii are 2dp, so the
        // radius term stays at dotRadius. Out-of-range factors return null and leave the dots
        // unchanged.
        if (factor > 1 || factor < 0) return null;
        if (movingDots == null) movingDots = new Dot[3];

        if (movingDot1 == null) movingDot1 = new Dot();
        movingDot1.x = leftDot.x + offsetX * factor;
        movingDot1.y = leftDot.y + offsetY * factor;
        movingDot1.radius = dotRadius - (dotRadius - smallDotRadius) * factor;
        movingDots[0] = movingDot1;

        if (movingDot2 == null) movingDot2 = new Dot();
        movingDot2.x = centerDot.x - offsetLeftX * factor;
        movingDot2.y = centerDot.y - offsetLeftY * factor;
        movingDot2.radius = dotRadius - (dotRadius - smallDotRadius) * factor;
        movingDots[1] = movingDot2;

        if (movingDot3 == null) movingDot3 = new Dot();
        movingDot3.x = rightDot.x - offsetSmallX * factor;
        movingDot3.y = rightDot.y + offsetSmallY * factor;
        movingDot3.radius = dotRadius - (dotRadius - smallDotRadius) * factor;
        movingDots[2] = movingDot3;
        return movingDots;
    }

    /**
     * Endpoints switch to the fixed DEFAULT or MOVED drawings; values in between compute the
     * moving dots before invalidating, because setStatus(MOVING) does not redraw. Values outside 0
     * to 1 are ignored.
     */
    public void setProgress(float progress) {
        if (progress > 1 || progress < 0) return;
        if (progress == 0) {
            setStatus(Status.DEFAULT);
        } else if (progress == 1) {
            setStatus(Status.MOVED);
        } else {
            setStatus(Status.MOVING);
            movingDots = computeMovingDots(progress);
            invalidate();
        }
    }

    public void setDistance(int distance) {
        // rotation falls by the distance in dp while distance keeps px; e.g. 30px at density 3
        // turns the arc by -10 degrees. The modulo keeps rotation within -360 to 360.
        rotation -= DensityUtils.px2dp(getContext(), distance) * 1.0f;
        this.distance += distance;
        rotation %= 360;
        invalidate();
    }

    /**
     * Sets NONE directly, bypassing setStatus, so no redraw is requested and drag state is kept.
     */
    public void setUseType(int type) {
        useType = type;
        status = Status.NONE;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        switch (status) {
            case DEFAULT:
                drawDefault(canvas);
                break;
            case MOVING:
                drawMoving(canvas);
                break;
            case LOADING:
                drawLoading(canvas);
                break;
            case MOVED:
                drawMovedDots(canvas, false);
                break;
            case RESET:
                drawReset(canvas);
                break;
            case TOUCH_MOVE:
                drawTouchMove(canvas);
                break;
            case NONE:
                break;
            default:
                break;
        }
        super.onDraw(canvas);
    }

    /**
     * Reused each frame to rotate the gradient so it starts at the arc's start angle instead of
     * the shader's 0 degrees.
     */
    Matrix rotationMatrix = new Matrix();

    private void drawTouchMove(Canvas canvas) {
        arcBounds.left = centerDot.x - arcRadius;
        arcBounds.top = centerDot.y - arcRadius;
        arcBounds.right = centerDot.x + arcRadius;
        arcBounds.bottom = centerDot.y + arcRadius;
        // Alpha follows |distance| / maxDistance clamped to 1; a 15dp drag with maxDistance 30dp
        // gives progress 0.5 and alpha 127.
        float progress = Math.max(0, Math.abs(distance) * 1.0f / maxDistance);
        progress = Math.min(1, progress);
        float alpha = 255 * progress;

        gradientPositions[1] = sweepAngle * 1.0f / 360.0f;
        Paint paint = arcPaint;
        int endColor = Color.argb(0, 255, 255, 255);
        int centerColor = Color.argb((int) (alpha), 255, 255, 255);
        int[] colors = gradientColorBuffer;
        colors[0] = endColor;
        // The opaque colour only updates while alpha is not falling, so dragging back keeps the
        // arc at its brightest level; before any update the buffer holds zeros and the arc is
        // fully transparent.
        if(lastAlpha<=alpha){
            colors[1] = centerColor;
        }
        Shader shader = new SweepGradient(centerDot.x, centerDot.y, gradientColorBuffer, gradientPositions);
        lastAlpha = alpha;
        rotationMatrix.reset();
        // The gradient is turned 6 degrees behind the arc start plus the drag rotation, matching
        // the drawArc start on the line below.
        rotationMatrix.preRotate(startAngle - 6 + rotation, centerDot.x, centerDot.y);
        shader.setLocalMatrix(rotationMatrix);
        paint.setShader(shader);
        canvas.drawArc(arcBounds, startAngle + rotation, sweepAngle, false, paint);
    }

    /**
     * Each frame advances the start by 52.8 degrees and cuts the sweep by 26.4, so the arc's end
     * still moves forward by 26.4 while its tail catches up; from 316.8 that takes about twelve 40
     * ms frames.
     */
    private void drawReset(Canvas canvas) {
        if (gradientPositions == null) gradientPositions = new float[2];
        arcBounds.left = centerDot.x - arcRadius;
        arcBounds.top = centerDot.y - arcRadius;
        arcBounds.right = centerDot.x + arcRadius;
        arcBounds.bottom = centerDot.y + arcRadius;
        if (sweepAngle > 0) {
            sweepAngle -= 26.4f;
            sweepAngle %= 360;
            startAngle += 52.8f;
            startAngle %= 360;
            gradientPositions[1] = sweepAngle * 1.0f / 360.0f;
            Paint paint = arcPaint;
            Shader shader = new SweepGradient(centerDot.x, centerDot.y, gradientColors, gradientPositions);
            rotationMatrix.reset();
            rotationMatrix.preRotate(startAngle - 6, centerDot.x, centerDot.y);
            shader.setLocalMatrix(rotationMatrix);
            paint.setShader(shader);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
            // Re-posting only while still RESET lets any status change stop the loop.
            if (status == Status.RESET) postInvalidateDelayed(40);
        } else {
            // use type 1 hides the dots once the arc has shrunk away
            if (useType == 1) {
                setStatus(Status.NONE);
            } else {
                setStatus(Status.DEFAULT);
            }

        }


    }


    /**
     * Two phases: while the sweep is under 316.8 it grows 26.4 degrees per 40 ms frame from a
     * fixed 233 degree start with the dots fading out, then the start advances 26.4 degrees every
     * 30 ms with the sweep held at 316.8.
     */
    private void drawLoading(Canvas canvas) {
        if (gradientPositions == null) gradientPositions = new float[2];
        arcBounds.left = centerDot.x - arcRadius;
        arcBounds.top = centerDot.y - arcRadius;
        arcBounds.right = centerDot.x + arcRadius;
        arcBounds.bottom = centerDot.y + arcRadius;

        if (sweepAngle < 360 * 88.0f / 100f) {
            sweepAngle += 26.4f;
            startAngle = 233;
            drawMovedDots(canvas, true);
        } else {
            startAngle += 26.4f;
            startAngle %= 360;
            sweepAngle = 360 * 88.0f / 100f;
        }
        gradientPositions[1] = sweepAngle * 1.0f / 360.0f;
        Paint paint = arcPaint;
        Shader shader = new SweepGradient(centerDot.x, centerDot.y, gradientColors, gradientPositions);
        rotationMatrix.reset();
        // The gradient is offset 8 degrees behind the arc start here, against 6 in the other arc
        // drawings.
        rotationMatrix.preRotate(startAngle - 8, centerDot.x, centerDot.y);
        shader.setLocalMatrix(rotationMatrix);
        paint.setShader(shader);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        // Leaving LOADING stops the self-scheduled redraws.
        if (status == Status.LOADING) {
            if (sweepAngle < 360 * 88.0f / 100f) {
                postInvalidateDelayed(40);
            } else {
                postInvalidateDelayed(30);
            }
        }
    }

    private void drawMoving(Canvas canvas) {
        // Nothing is drawn until setProgress has filled the moving dots.
        if (movingDots == null || movingDots.length != 3) return;
        Paint paint = dotPaint;
        canvas.drawCircle(movingDots[0].x, movingDots[0].y, movingDots[0].radius, paint);
        canvas.drawCircle(movingDots[1].x, movingDots[1].y, movingDots[1].radius, paint);
        canvas.drawCircle(movingDots[2].x, movingDots[2].y, movingDots[2].radius, paint);
    }


    private void drawDefault(Canvas canvas) {
        canvas.drawCircle(leftDot.x, leftDot.y, dotRadius, dotPaint);
        canvas.drawCircle(centerDot.x, centerDot.y, dotRadius, dotPaint);
        canvas.drawCircle(rightDot.x, rightDot.y, dotRadius, dotPaint);
    }

    /**
     * Outside loading all three end dots are drawn. While loading the top dot is hidden at once,
     * the right-bottom dot disappears once the sweep passes 126 degrees (35 percent), after five
     * growth frames at 132, and the left-bottom dot disappears past 255 degrees.
     */
    private void drawMovedDots(Canvas canvas, boolean loading) {
        Paint paint = dotPaint;
        if (!loading) {
            canvas.drawCircle(leftTopDot.x, leftTopDot.y, smallDotRadius, paint);
        }
        if (!loading || sweepAngle <= 360 * 35.0f / 100f) {
            canvas.drawCircle(rightBottomDot.x, rightBottomDot.y, smallDotRadius, paint);
        }
        if (!loading || sweepAngle <= 255.0f) {
            canvas.drawCircle(leftBottomDot.x, leftBottomDot.y, smallDotRadius, paint);
        }
    }


}
