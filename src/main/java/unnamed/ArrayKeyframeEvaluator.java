/*
 * Interpolates between ColorStops keyframes into one reused result object, so every getValue call
 * returns the same instance, overwritten in place.
 */
package unnamed;

import java.util.List;

public class ArrayKeyframeEvaluator extends ListAdapterBase<ColorStops> {
    public final ColorStops result;

    public ArrayKeyframeEvaluator(List<? extends Keyframe2<ColorStops>> list) {
        super(list);
        // one shared instance, sized for the largest keyframe value
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            ColorStops value = (ColorStops) list.get(i).startValue;
            if (value != null) {
                size = Math.max(size, value.getSize());
            }
        }
        // The arrays are sized from start values only; if no start value is non-null, both arrays
        // have length zero.
        this.result = new ColorStops(new float[size], new int[size]);
    }

    @Override
    public ColorStops getValue(Keyframe2<ColorStops> keyframe, float progress) {
        // Callers must copy the result if they keep it past the next call, since the next call
        // overwrites it.
        this.result.lerp((ColorStops) keyframe.startValue, (ColorStops) keyframe.endValue, progress);
        return this.result;
    }
}
