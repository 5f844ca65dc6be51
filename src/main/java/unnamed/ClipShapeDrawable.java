/*
 * A MaterialShapeDrawable that can leave a rectangle unpainted. setClipBounds stores the rectangle
 * and requests a redraw. The default subclass's r override draws normally when the rectangle is
 * empty and otherwise draws only outside it, like a cutout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.android.material.shape.MaterialShapeDrawable;

public abstract class ClipShapeDrawable extends MaterialShapeDrawable {

    public final RectF bounds = new RectF();

    public static ClipShapeDrawable create(com.google.android.material.shape.a shapeAppearance) {
        return new DefaultClipShapeDrawable(shapeAppearance);
    }

    public ClipShapeDrawable(com.google.android.material.shape.a shapeAppearance) {
        // A null appearance is replaced by a freshly constructed default one.
        super(shapeAppearance != null ? shapeAppearance : new com.google.android.material.shape.a());
    }

    public boolean hasClipBounds() {
        return !bounds.isEmpty();
    }

    public void clearClipBounds() {
        setClipBounds(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public void setClipBounds(float left, float top, float right, float bottom) {
        // Invalidates only when a coordinate changes, so repeating the same rectangle causes no
        // redraw.
        if (left != bounds.left
                || top != bounds.top
                || right != bounds.right
                || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public void setClipRect(RectF rect) {
        setClipBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static class DefaultClipShapeDrawable extends ClipShapeDrawable {
        public DefaultClipShapeDrawable(com.google.android.material.shape.a shapeAppearance) {
            super(shapeAppearance);
        }

        @Override
        public void r(Canvas canvas) {

            // RectF.isEmpty is also true when left >= right or top >= bottom, so an inverted
            // rectangle draws unclipped, like cleared bounds.
            if (bounds.isEmpty()) {
                super.r(canvas);
                return;
            }

            // Clip the original rect and draw the shape like a cutout
            canvas.save();
            canvas.clipOutRect(bounds);
            super.r(canvas);
            canvas.restore();
        }
    }

}
