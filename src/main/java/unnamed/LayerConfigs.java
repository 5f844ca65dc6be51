/*
 * Bundles nine animatable values, fixed at construction, with a mutable enabled flag that starts
 * false. The getters return the stored references unchanged. toBuilder passes the whole object to
 * a new AnimatableTransform, and the no-argument constructor leaves all nine values null.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

/**
 * Holds nine animatable values and an enabled flag.
 */
public class LayerConfigs implements ContentFactory {
    /**
     * All nine fields are final and are assigned only by the nine-argument constructor, which
     * stores whatever it receives, including null, with no checks.
     */
    public final DeferredItemsFactory shapeConfig;
    public final AnimatablePointValue transformConfig;
    public final AnimatableScaleValue keyframeConfig;
    public final AnimatableFloatValue fillConfig;
    public final AnimatableIntegerValue strokeConfig;
    public final AnimatableFloatValue trimConfig;
    public final AnimatableFloatValue dashConfig;
    public final AnimatableFloatValue blurConfig;
    public final AnimatableFloatValue glowConfig;

    public LayerConfigs(DeferredItemsFactory shapeConfig, AnimatablePointValue transformConfig, AnimatableScaleValue keyframeConfig, AnimatableFloatValue fillConfig, AnimatableIntegerValue strokeConfig, AnimatableFloatValue trimConfig, AnimatableFloatValue dashConfig, AnimatableFloatValue blurConfig, AnimatableFloatValue glowConfig) {
        this.shapeConfig = shapeConfig;
        this.transformConfig = transformConfig;
        this.keyframeConfig = keyframeConfig;
        this.fillConfig = fillConfig;
        this.strokeConfig = strokeConfig;
        this.trimConfig = trimConfig;
        this.dashConfig = dashConfig;
        this.blurConfig = blurConfig;
        this.glowConfig = glowConfig;
    }

    /**
     * The only mutable state here; setEnabled and isEnabled write and read it directly, and both
     * constructors leave it false.
     */
    public boolean enabled = false;

    /**
     * Each call builds a new AnimatableTransform from this instance.
     */
    public AnimatableTransform toBuilder() {
        return new AnimatableTransform(this);
    }

    @Override
    public Notifier createContentLayer(
            LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.a layer) {
        return null;
    }

    public DeferredItemsFactory getShapeConfig() {
        return this.shapeConfig;
    }

    public AnimatableFloatValue getDashConfig() {
        return this.dashConfig;
    }

    public AnimatableIntegerValue getStrokeConfig() {
        return this.strokeConfig;
    }

    public AnimatablePointValue getTransformConfig() {
        return this.transformConfig;
    }

    public AnimatableFloatValue getFillConfig() {
        return this.fillConfig;
    }

    public AnimatableScaleValue getKeyframeConfig() {
        return this.keyframeConfig;
    }

    public AnimatableFloatValue getBlurConfig() {
        return this.blurConfig;
    }

    public AnimatableFloatValue getGlowConfig() {
        return this.glowConfig;
    }

    public AnimatableFloatValue getTrimConfig() {
        return trimConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Delegates with nine nulls, and because the fields are final, every getter on such an
     * instance returns null for its whole life.
     */
    public LayerConfigs() {
        this(null, null, null, null, null, null, null, null, null);
    }
}
