/*
 * Supplies a value for one keyframe animation step; compute packs the frame data into the params
 * built by calculator and hands them to getValue.
 */
package unnamed;

public class ValueComputer<T> {
    public final KeyframeInterpolationParams calculator;
    public BaseKeyframeAnimation listener;
    public T value;

    public ValueComputer() {
        this.calculator = new KeyframeInterpolationParams();
        this.value = null;
    }

    public ValueComputer(T value) {
        this.calculator = new KeyframeInterpolationParams();
        this.value = value;
    }

    /**
     * The base version ignores the params and returns the fixed value, null by default; override
     * it to derive a value from them.
     */
    public T getValue(KeyframeInterpolationParams keyframeInterpolationParams) {
        return value;
    }

    public final T compute(float startFrame, float endFrame, T startValue, T endValue, float progress, float linearProgress, float animationProgress) {
        return getValue(calculator.createParams(startFrame, endFrame, startValue, endValue, progress, linearProgress, animationProgress));
    }

    public final void setListener(BaseKeyframeAnimation baseKeyframeAnimation) {
        listener = baseKeyframeAnimation;
    }
}
