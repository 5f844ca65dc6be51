/*
 * Draws a Lottie layer as a single rectangle of solid color, sized by the layer's solid width and
 * height. Value callbacks can replace that color or add a color filter. drawLayer reads those
 * overrides each frame, combines the color's alpha with the transform opacity and the parent
 * alpha, then fills the rectangle as a path after mapping its corners through the draw matrix.
 * getBounds reports the same rectangle, mapped through the bounds matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.utils.DropShadow;

public class SolidLayer extends BaseLayer {

    public final Layer layer;
    public final Paint paint;
    public final Path path;
    /**
     * Holds four corner x,y pairs; the buffer is reused on every draw and is overwritten and
     * mapped in place.
     */
    public final float points[];
    public final RectF rect;
    public KeyframeAnimation colorFilterAnimation;
    public KeyframeAnimation colorAnimation;

    public SolidLayer(LottieDrawable lottiedrawable, Layer layer1) {
        super(lottiedrawable, layer1);
        rect = new RectF();
        paint = new XfermodePaint();
        points = new float[8];
        path = new Path();
        layer = layer1;
        // Starts fully transparent; drawLayer sets the real alpha before it draws anything.
        paint.setAlpha(0);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(layer1.getSolidColor());
    }

    @Override
    public void getBounds(RectF rectf, Matrix matrix, boolean flag) {
        // The bounds from super.getBounds are overwritten: the reported bounds are only the solid
        // rectangle mapped through boundsMatrix.
        super.getBounds(rectf, matrix, flag);
        rect.set(0.0F, 0.0F, layer.getSolidWidth(), layer.getSolidHeight());
        boundsMatrix.mapRect(rect);
        rectf.set(rect);
    }

    @Override
    public void addValueCallback(Object obj, ValueComputer computer) {
        super.addValueCallback(obj, computer);
        // Keys are compared by identity with the PropertyKeys constants. A null computer removes
        // the matching override.
        if (obj == PropertyKeys.COLOR_FILTER) {
            if (computer == null) {
                colorFilterAnimation = null;
                return;
            } else {
                colorFilterAnimation = new ValueKeyframeAnimation(computer);
                return;
            }
        }
        if (obj == PropertyKeys.COLOR) {
            if (computer == null) {
                colorAnimation = null;
                // Clearing the color override puts the layer's own solid color back on the paint
                // at once.
                paint.setColor(layer.getSolidColor());
                return;
            } else {
                colorAnimation = new ValueKeyframeAnimation(computer);
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int i, DropShadow dropShadow) {
        int alpha = Color.alpha(layer.getSolidColor());
        // If the layer's own solid color is fully transparent, nothing is drawn, even when a color
        // animation would supply an opaque color.
        if (alpha == 0) {
            return;
        }
        Integer color;
        if (colorAnimation == null) {
            color = null;
        } else {
            color = (Integer) colorAnimation.getValue();
        }
        // setColor also resets the paint alpha from the color, so setAlpha has to come after it.
        if (color != null) {
            paint.setColor(color.intValue());
        } else {
            paint.setColor(layer.getSolidColor());
        }

        float f1;
        int j;
        // When there is no opacity animation, opacity counts as 100 percent.
        if (transform.getOpacity() == null) {
            j = 100;
        } else {
            j = ((Integer) transform.getOpacity().getValue()).intValue();
        }
        // Example: color alpha 128, opacity 50 and parent alpha i = 255 give f1 = 128/255 * 0.5 ≈
        // 0.251, so newAlpha = (int)(1 * 0.251 * 255) = 64.
        f1 = alpha / 255F * j / 100F;
        int newAlpha = (int) (i / 255F * f1 * 255F);
        paint.setAlpha(newAlpha);
        if (dropShadow != null) {
            dropShadow.applyTo(paint);
        } else {
            paint.clearShadowLayer();
        }
        // A color filter is set only while a color filter animation exists.
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        if (newAlpha > 0) {
            points[0] = 0.0F;
            points[1] = 0.0F;
            points[2] = layer.getSolidWidth();
            points[3] = 0.0F;
            points[4] = layer.getSolidWidth();
            points[5] = layer.getSolidHeight();
            points[6] = 0.0F;
            points[7] = layer.getSolidHeight();
            // The corners are mapped one by one, so a rotated or skewed matrix yields the correct
            // four-sided shape, which a mapped RectF could not represent.
            matrix.mapPoints(points);
            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
