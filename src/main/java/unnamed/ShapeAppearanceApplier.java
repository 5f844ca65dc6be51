/*
 * Base for corner shapers. apply asks the CornerRadiusSource for a radius based on the bounds,
 * then passes it with the two floats to the subclass's applyCornerRadius, which works on the
 * ShapePath.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.ShapePath;

public abstract class ShapeAppearanceApplier {
    public abstract void applyCornerRadius(ShapePath shapePath, float f, float f2, float f3);

    public void apply(ShapePath shapePath, float f, float f2, RectF rectF, CornerRadiusSource radiusSource) {
        applyCornerRadius(shapePath, f, f2, radiusSource.getRadius(rectF));
    }
}
