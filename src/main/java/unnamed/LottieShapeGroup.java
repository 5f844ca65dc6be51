/*
 * Holds a named group of Lottie content factories with a hidden flag, storing the given list
 * without copying it. toContent builds a GroupContent from the drawable, layer and composition,
 * and passes this group along with them. toString prints the name and each shape's own toString.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

public class LottieShapeGroup implements ContentFactory {

    public final String name;
    public final List<ContentFactory> shapes;
    public final boolean hidden;

    public LottieShapeGroup(String name, List<ContentFactory> shapes, boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public Notifier toContent(LottieDrawable lottieDrawable, CompositionData composition, com.airbnb.lottie.model.layer.a layer) {
        return new GroupContent(lottieDrawable, layer, this, composition);
    }

    public List<ContentFactory> getShapes() {
        return this.shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + "}";
    }
}
