package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws an avatar's outline: clips the picture to the shape that createClipPath gives and paints
 * the border over its edge.
 */
public abstract class AvatarDelegate {

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float borderWidth = 0;
    public int borderColor = Color.WHITE;
    public int borderAlpha = 255;
    public float radius = -1;
    private final Path clipPath = new Path();

    public AvatarDelegate() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The outline for a view of the given size, in view coordinates.
     */
    public abstract void createClipPath(Path path, int width, int height);

    public void beforeDraw(Canvas canvas, int width, int height) {
        clipPath.reset();
        createClipPath(clipPath, width, height);
        canvas.save();
        canvas.clipPath(clipPath);
    }

    public void afterDraw(Canvas canvas, int width, int height) {
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setAlpha(borderAlpha);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
