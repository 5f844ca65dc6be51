/*
 * Describes one animation segment between a start value and an end value over a frame range, with
 * an optional single interpolator or separate x and y interpolators. Start and end frames are
 * converted into progress fractions of the composition's duration. Those fractions, and the
 * unboxed start and end values, are cached lazily behind sentinel values. Without a composition
 * the keyframe spans the whole 0 to 1 progress range, which the value-only constructors rely on
 * for static keyframes.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe2<T> {
    public final LottieComposition composition;
    public final Interpolator interpolator;
    /**
     * Null means the segment runs to the end of the animation, giving an end progress of 1.
     */
    public Float endFrame;
    // Sentinel values mark cached results that have not been computed yet.
    public float endProgress = Float.MIN_VALUE;
    /**
     * If a real value happens to equal its sentinel, the getter simply unboxes it again on each
     * call, and the result is still correct.
     */
    public float endValueFloat = -3987645.8f;
    public int endValueInt = 784923401;
    public final float startFrame;
    public final Object startValue;
    public float startProgress = Float.MIN_VALUE;
    public float startValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public PointF startPoint = null;
    public PointF endPoint = null;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public Object endValue;

    public Keyframe2(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Per-axis form, with x and y interpolators and no single interpolator.
     */
    public Keyframe2(LottieComposition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe2(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe between two values with no composition, so progress runs from 0 to 1 and the
     * frame fields play no part in it.
     */
    public Keyframe2(Object startValue, Object endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf((float) Float.MAX_VALUE);
    }

    /**
     * Constant keyframe whose start value and end value are the same.
     */
    public Keyframe2(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf((float) Float.MAX_VALUE);
    }

    public boolean containsFrame(float frame) {
        // Half-open range: a value equal to end progress is outside, so when one keyframe ends
        // where another starts, only one contains that point. The argument is compared with
        // progress fractions, not raw frames.
        return frame >= getStartProgress() && frame < getEndProgress();
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Adds the frame span, as a fraction of the duration, to start progress. For
                // example, start progress 0.1, frames 10 to 40 and duration 100 give 0.1 + 30/100
                // = 0.4. The sum is computed in double and then narrowed to float.
                this.endProgress = (float) (getStartProgress() + (double) (this.endFrame.floatValue() - this.startFrame) / this.composition.getDurationFrames());
            }
        }
        return this.endProgress;
    }

    public float getEndValueFloat() {
        // endValue must be a Float here, or the cast throws ClassCastException.
        if (this.endValueFloat == -3987645.8f) {
            this.endValueFloat = ((Float) this.endValue).floatValue();
        }
        return this.endValueFloat;
    }

    public int getEndValueInt() {
        if (this.endValueInt == 784923401) {
            this.endValueInt = ((Integer) this.endValue).intValue();
        }
        return this.endValueInt;
    }

    public float getStartProgress() {
        LottieComposition lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Frame offset from the composition's start frame divided by its duration, e.g. start
            // frame 30, composition start 10 and duration 100 give 0.2.
            this.startProgress = (this.startFrame - lottieComposition.getStartFrame()) / this.composition.getDurationFrames();
        }
        return this.startProgress;
    }

    public float getStartValueFloat() {
        if (this.startValueFloat == -3987645.8f) {
            this.startValueFloat = ((Float) this.startValue).floatValue();
        }
        return this.startValueFloat;
    }

    public int getStartValueInt() {
        if (this.startValueInt == 784923401) {
            this.startValueInt = ((Integer) this.startValue).intValue();
        }
        return this.startValueInt;
    }

    public boolean hasNoInterpolator() {
        // True only when all three interpolator slots are null, as in the value-only constructors.
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public Keyframe2 createKeyframe(T startValue, T endValue) {
        // Ignores this keyframe's own fields and builds a new keyframe with no composition from
        // the two values.
        return new Keyframe2(startValue, endValue);
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
