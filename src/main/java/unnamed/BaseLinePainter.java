/*
 * Draws guide lines across the chart viewport: a vertical line at x and a horizontal line at y,
 * each running the full width or height of viewportBounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

public abstract class BaseLinePainter extends BaseRenderer {
    public Path path = new Path();

    /**
     * Both lines use the inherited paint, set once from the style. The vertical line depends on
     * isDashVisible and the horizontal one on isDashEnabled. The shared path is reset before each
     * line so the second draw does not repeat the first segment.
     */
    public void drawSeparatorLines(Canvas c, float x, float y, DashPathStyle dashPathStyle) {
        paint.setColor(dashPathStyle.getColor());
        paint.setStrokeWidth(dashPathStyle.getDashOffset());
        paint.setPathEffect(dashPathStyle.getDashPathEffect());

        if (dashPathStyle.isDashVisible()) {
            path.reset();
            path.moveTo(x, viewportBounds.getTop());
            path.lineTo(x, viewportBounds.getBottom());
            c.drawPath(path, paint);
        }

        if (dashPathStyle.isDashEnabled()) {
            path.reset();
            path.moveTo(viewportBounds.getLeft(), y);
            path.lineTo(viewportBounds.getRight(), y);
            c.drawPath(path, paint);
        }
    }

    public BaseLinePainter(RenderContext context, ChartViewport viewPortHandler) {
        super(context, viewPortHandler);
    }
}
