/*
 * Paints soft shadows whose color fades from a base color to transparent. drawArcShadow shades
 * around an oval's arc with a radial gradient, and drawRectShadow shades a band with a vertical
 * linear gradient. setBaseColor derives three alpha levels of the base color (68, 20 and 0), and
 * both draw methods read them. The color and stop arrays are static, so every instance writes into
 * the same arrays before building its gradient.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class GradientShadowPainter {
    /**
     * Wedge path reused across calls. It is rebuilt only when the sweep is not negative.
     */
    public final Path arcPath = new Path();
    public int mainColor;
    public int midColor;
    public int endColor;

    /**
     * Its color is set to 0 in the constructor, so it paints with full transparency.
     */
    public final Paint clipPaint;
    public final Paint basePaint;
    public final Paint radialPaint;
    public final Paint linearPaint;

    /**
     * Scratch arrays filled just before each gradient is created. Entries 1 and 2 of radialStops
     * are recomputed on every arc call.
     */
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = new float[]{0f, 0f, 0.5f, 1f};
    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = new float[]{0f, 0.5f, 1f};

    public GradientShadowPainter() {
        this(0xFF000000);
    }

    public GradientShadowPainter(int baseColor) {
        this.clipPaint = new Paint();
        this.basePaint = new Paint();
        this.setBaseColor(baseColor);
        this.clipPaint.setColor(0);
        this.radialPaint = new Paint(Paint.DITHER_FLAG);
        this.radialPaint.setStyle(Paint.Style.FILL);
        this.linearPaint = new Paint(this.radialPaint);
    }

    /**
     * Mutates the caller's rectF. With a positive sweep it is grown outward by radius on every
     * side, and that happens before the zero-width check can return. Example: width 200 and radius
     * 10 gives width 220 and rX 110. innerStop is then 1 - 10/110 ≈ 0.909, and the middle stop is
     * ≈ 0.955, so the color ramps across the outer radius-wide ring. A negative sweep skips the
     * wedge and the inset, and reverses the colors so they run from end toward main at the rim.
     */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rectF, int radius, float startAngle, float sweepAngle) {
        boolean reverse = sweepAngle < 0f;
        Path path = this.arcPath;
        if (reverse) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = mainColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            float rX = -radius;
            float rY = -radius;
            rectF.inset(rX, rY);
            radialColors[0] = 0;
            radialColors[1] = mainColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        float rX = rectF.width() / 2f;
        if (rX <= 0f) {
            return;
        }

        float innerStop = 1f - (radius / rX);
        radialStops[1] = innerStop;
        radialStops[2] = innerStop + ((1f - innerStop) / 2f);
        RadialGradient radialGradient = new RadialGradient(rectF.centerX(), rectF.centerY(), rX, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);
        // The matrix and the height/width scale are applied inside save/restore, so the caller's
        // canvas state is unchanged afterwards.
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1f, rectF.height() / rectF.width());
        if (!reverse) {
            // With a positive sweep, the wedge interior is clipped out, so the shadow is drawn
            // only outside the shape.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clipPaint);
        }

        canvas.drawArc(rectF, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * Grows the caller's rectF upward by radius while keeping its bottom edge. For example, top 0,
     * bottom 50 and radius 10 becomes top -10, bottom 50. The gradient runs from transparent at
     * the top to the strongest color at the bottom.
     */
    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rectF, int radius) {
        float rY = rectF.bottom + (float) radius;
        rectF.bottom = rY;
        float rY2 = -radius;
        rectF.offset(0f, rY2);
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = mainColor;
        float left = rectF.left;
        float top = rectF.top;
        float bottom = rectF.bottom;
        LinearGradient linearGradient = new LinearGradient(left, top, left, bottom, linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, linearPaint);
        canvas.restore();
    }

    public Paint getBasePaint() {
        return basePaint;
    }

    /**
     * Call before drawing so the gradients use the new colors. basePaint gets the strongest of the
     * three alphas.
     */
    public void setBaseColor(int baseColor) {
        this.mainColor = ColorUtils3.withAlpha(baseColor, 68);
        this.midColor = ColorUtils3.withAlpha(baseColor, 20);
        this.endColor = ColorUtils3.withAlpha(baseColor, 0);
        this.basePaint.setColor(this.mainColor);
    }
}
