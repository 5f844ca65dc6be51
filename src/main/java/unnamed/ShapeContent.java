/*
 * Lottie shape model holding a name, index, type and hidden flag; createContent builds a
 * ShapePathContent from the drawable, the layer and this model itself.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapeContent implements ContentFactory {
    public final String name;
    public final int index;
    public final BaseListAdapterImpl type;
    public final boolean hidden;

    public ShapeContent(String name, int index, BaseListAdapterImpl type, boolean hidden) {
        this.name = name;
        this.index = index;
        this.type = type;
        this.hidden = hidden;
    }

    @Override
    public Notifier createContent(LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new ShapePathContent(drawable, layer, this);
    }

    public String getName() {
        return this.name;
    }

    public BaseListAdapterImpl getType() {
        return this.type;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // Only name and index appear in the text; type and hidden are left out.
        return "ShapePath{name=" + this.name + ", index=" + this.index + '}';
    }
}
