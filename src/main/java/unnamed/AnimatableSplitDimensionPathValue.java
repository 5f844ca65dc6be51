/*
 * Combines two separately animated float values, x and y, into one animatable position.
 * createAnimation builds each axis's own animation and wraps both in a
 * SplitDimensionPathKeyframeAnimation, and the value is static only when both axes are.
 */
package unnamed;

import java.util.List;

public class AnimatableSplitDimensionPathValue implements AnimatableValue {
    public final AnimatableFloatValue xPath;
    public final AnimatableFloatValue yPath;

    public AnimatableSplitDimensionPathValue(AnimatableFloatValue animatableFloatValue, AnimatableFloatValue animatableFloatValue2) {
        this.xPath = animatableFloatValue;
        this.yPath = animatableFloatValue2;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(this.xPath.createAnimation(), this.yPath.createAnimation());
    }

    @Override
    public List getKeyframes() {
        // Always throws, whatever the axes hold, so callers must go through createAnimation
        // instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // One moving axis is enough to make the whole value non-static.
        return this.xPath.isStatic() && this.yPath.isStatic();
    }
}
