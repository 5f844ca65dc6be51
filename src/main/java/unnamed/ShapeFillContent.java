/*
 * Immutable description of a Lottie shape fill: its name, an enabled flag, the path fill type,
 * color keyframes, opacity and a hidden flag. toContent turns it into a LottieFillContent bound to
 * the given drawable and layer, passing this description along with them.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFillContent implements ContentFactory {
    public final ColorKeyframes color;
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    public final boolean hidden;
    public final String name;
    public final ListHolder opacity;

    public ShapeFillContent(String name, boolean fillEnabled, Path.FillType fillType, ColorKeyframes color, ListHolder opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    public ColorKeyframes getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    public ListHolder getOpacity() {
        return this.opacity;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public Notifier toContent(LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        // The composition argument is not used; a new content object is made on every call.
        return new LottieFillContent(drawable, layer, this);
    }

    public String toString() {
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
