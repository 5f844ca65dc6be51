/*
 * Immutable description of a named ellipse shape in a Lottie layer, holding its animated point and
 * integer properties plus merge and hidden flags. When a drawable builds a layer's content,
 * createContent turns this description into an EllipsePathContent that reads the settings from it.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public class EllipseShape implements ContentFactory
{
    public final String name;
    public final AnimatablePointValue type;
    public final AnimatableIntegerValue offset;
    public final boolean merge;
    public final boolean hidden;

    public EllipseShape(String name, AnimatablePointValue type, AnimatableIntegerValue offset, boolean merge, boolean hidden)
    {
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.merge = merge;
        this.hidden = hidden;
    }

    /**
     * The composition argument is not passed on; only the drawable, the layer and this shape are.
     */
    @Override
    public Notifier createContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer layer)
    {
        return new EllipsePathContent(lottieDrawable, layer, this);
    }

    public String getName()
    {
        return name;
    }

    public AnimatablePointValue getType()
    {
        return type;
    }

    public AnimatableIntegerValue getOffset()
    {
        return offset;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isMerge()
    {
        return merge;
    }
}
