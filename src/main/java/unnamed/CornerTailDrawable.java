/*
 * Draws a rounded rectangle with a small pointed tail hanging from its bottom edge, and fills both
 * with one horizontal three-stop gradient. draw() works out the body rectangle from the bounds and
 * paints it. It then places the tail 70% of the way across the body, asks buildTailPath for the
 * tail's outline and draws it with the same paint, so the gradient runs on unbroken across body
 * and tail. The paint is shared by every draw call and by setAlpha and setColorFilter, so alpha
 * and filter reach body and tail alike.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CornerTailDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * cornerRadius is used as both the x and y corner radius of the body.
     */
    public final int cornerRadius;
    public final int strokeWidth;
    /**
     * bottomOffset is the strip kept below the body for the tail. tailHeight is only the upper
     * limit for the rounding radius at the tip, not the tail's length.
     */
    public final int bottomOffset;
    public final int tailHeight;

    public CornerTailDrawable(int cornerRadius, int strokeWidth, int bottomOffset, int tailHeight) {
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.bottomOffset = bottomOffset;
        this.tailHeight = tailHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // The body stops bottomOffset above the bottom of the bounds, and the tail fills that
        // strip.
        RectF bodyRect = new RectF(left, top, right, bottom - bottomOffset);
        // Both y values are 0, so the colour varies with x alone, from the body's left edge to its
        // right and clamped outside it. The tail therefore takes the colour found at its own x
        // position.
        LinearGradient gradient = new LinearGradient(
                bodyRect.left,
                0f,
                bodyRect.right,
                0f,
                new int[]{0xFFFBC077, 0xFFFB7356, 0xFFFA6055},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint);

        // Example: bounds 0..200 wide put the tail centre at x 140. With strokeWidth 20 the base
        // spans 130..150. With bottom 100 and bottomOffset 12 the base sits at y 88 and the tip at
        // y 100.
        float tailStartX = bodyRect.left + bodyRect.width() * 0.7f;
        float w = strokeWidth / 2.0f;
        float base1X = tailStartX - w;
        float base2X = tailStartX + w;
        float baseY = bottom - bottomOffset;
        float tipX = tailStartX;
        float tipY = bottom;
        // tailHeight is passed as the radius cap, and buildTailPath may shrink it.
        float smoothRadius = tailHeight;
        Path tailPath = buildTailPath(base1X, baseY, base2X, baseY, tipX, tipY, smoothRadius);
        canvas.drawPath(tailPath, paint);
    }

    /**
     * 构建带圆角尖端的尾部path
     * @param base1X 左底点x
     * @param base1Y 左底点y（两个底点共用）
     * @param base2X 右底点x
     * @param base2Y 右底点y（未使用）
     * @param tipX 尖端x
     * @param tipY 尖端y
     * @param smoothRadius 圆角半径上限
     * @return 构建完成的path
     */
    public final Path buildTailPath(float base1X, float base1Y, float base2X, float base2Y, float tipX, float tipY, float smoothRadius) {
        Path tailPath = new Path();

        // These are the edge vectors from each base point to the tip. Both base points share
        // base1Y, so one dy serves both edges.
        float dx2 = tipX - base1X;
        float dy = tipY - base1Y;
        // 左底点到尖端的距离
        float tipToBaseLength = (float) Math.sqrt(Math.pow(dx2, 2.0) + Math.pow(dy, 2.0));
        // With base (130,88), (150,88) and tip (140,100), both edges are sqrt(244) ≈ 15.62 long.
        // The radius is therefore capped at about 5.21 whenever smoothRadius is larger.
        float dx1 = tipX - base2X;

        // 圆角半径不超过两条边中较短者的三分之一
        float actualSmoothRadius = Math.min(smoothRadius,
                Math.min(tipToBaseLength, (float) Math.sqrt(Math.pow(dx1, 2.0) + Math.pow(dy, 2.0))) / 3.0f);

        // 从左底点画到右底点
        tailPath.moveTo(base1X, base1Y);
        tailPath.lineTo(base2X, base1Y);

        // 从右底点向尖端画边线，在尖端前预留圆角的长度
        float dySquared = dy * dy;
        float edge1Length = (float) Math.sqrt(dx1 * dx1 + dySquared);
        if (edge1Length > 0 && actualSmoothRadius > 0) {
            // t1 is the share of the edge that comes before the rounding. In the example (15.62 -
            // 5.21) / 15.62 ≈ 0.667, which gives (143.33, 96), exactly where the arc starts.
            float t1 = (edge1Length - actualSmoothRadius) / edge1Length;
            tailPath.lineTo(base2X + dx1 * t1, base1Y + t1 * dy);
        } else {
            // With a zero radius or a zero-length edge the path goes straight to the tip, so the
            // tail is a plain triangle.
            tailPath.lineTo(tipX, tipY);
        }

        // 绘制尖端处的圆角
        if (actualSmoothRadius > 0 && edge1Length > 0 && (float) Math.sqrt(dx2 * dx2 + dySquared) > 0) {
            // Angles are in degrees with y pointing down, the same convention Canvas arcs use. In
            // the example the right edge points at about 129.8° and the left edge at 50.2°, so
            // angleDiff is -79.6 + 360 = 280.4 and the sweep is 280.4.
            float edge1Angle = (float) Math.toDegrees(Math.atan2(dy, dx1));
            float angleDiff = (float) Math.toDegrees(Math.atan2(dy, dx2)) - edge1Angle;
            if (angleDiff < 0) angleDiff += 360;
            // The sweep takes the longer way round the tip, outside the tail, so its size stays
            // within 180..360.
            float sweepAngle = angleDiff > 180 ? angleDiff : angleDiff - 360;
            // Turning the edge direction round gives the angle from the tip back toward base2,
            // which is where the line ended: 309.8° in the example. Start plus sweep lands at
            // 230.2°, the direction from the tip toward base1.
            float startAngle = edge1Angle + 180;

            RectF oval = new RectF(
                tipX - actualSmoothRadius, tipY - actualSmoothRadius,
                tipX + actualSmoothRadius, tipY + actualSmoothRadius
            );
            // With forceMoveTo false the arc is joined to the current point by a line. That line
            // has zero length when the earlier lineTo already reached the arc's start.
            tailPath.arcTo(oval, startAngle, sweepAngle, false);
        }

        // 画到左侧边线上距尖端一个圆角半径的点
        float edge2Length = (float) Math.sqrt(dx2 * dx2 + dySquared);
        if (edge2Length > 0 && actualSmoothRadius > 0) {
            float t2 = (edge2Length - actualSmoothRadius) / edge2Length;
            // This point is the one the arc ended on, (136.67, 96) in the example.
            tailPath.lineTo(base1X + dx2 * t2, base1Y + dy * t2);
        }
        // 回到左底点
        tailPath.lineTo(base1X, base1Y);
        tailPath.close();

        return tailPath;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners and the area around the tail stay
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // The paint change only shows on the next draw, so a redraw is requested.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
