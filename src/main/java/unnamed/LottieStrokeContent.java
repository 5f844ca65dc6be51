/*
 * Draws a Lottie shape stroke with a solid, possibly animated color on top of the base stroke
 * drawing. The constructor passes the stroke's cap, join and other settings to the base class. It
 * then takes the color animation from the stroke, listens to it and hands it to layer.j. Each draw
 * sets the paint color from that animation and, when a color filter callback is installed, applies
 * its value before calling the base draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;

public class LottieStrokeContent extends BaseStrokeContent {
    public final String name;
    public final boolean hidden;

    public final BaseKeyframeAnimation color;
    public BaseKeyframeAnimation colorAnimation;

    public final com.airbnb.lottie.model.layer.a layer;

    public LottieStrokeContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, ShapeStroke stroke) {
        super(lottieDrawable, layer,
                stroke.b().toPaintCap(), stroke.e().toPaintJoin(),
                stroke.g(),
                stroke.i(), stroke.j(), stroke.f(), stroke.d());
        this.layer = layer;
        name = stroke.h();
        hidden = stroke.k();

        color = stroke.c().a();
        color.addUpdateListener(this);
        layer.j(color);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, com.airbnb.lottie.utils.a keyframeLogger) {
        // A hidden stroke draws nothing and skips the base draw as well.
        if (hidden) {
            return;
        }
        paint.setColor(((ColorValue) color).getIntValue());

        if (colorAnimation != null) {
            paint.setColorFilter((ColorFilter) colorAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha, keyframeLogger);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addValueCallback(Object property, ValueComputer computer) {
        super.addValueCallback(property, computer);
        if (property == LottieProperty.STROKE_COLOR) {
            color.setValueCallback(computer);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // The previous filter animation is passed to layer.H before it is replaced or cleared.
            // A null computer clears the field, so later draws stop setting a filter.
            if (colorAnimation != null) {
                layer.H(colorAnimation);
            }
            if (computer == null) {
                colorAnimation = null;
            } else {
                colorAnimation = new ValueKeyframeAnimation(computer);
                colorAnimation.addUpdateListener(this);
                layer.j(colorAnimation);
            }
        }
    }
}
