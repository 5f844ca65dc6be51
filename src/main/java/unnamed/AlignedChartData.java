/*
 * Makes each keyframe's start and end position arrays the same length before the list reaches the
 * base adapter. The constructor runs alignAll over the given list in place. alignAll passes each
 * keyframe to alignPair, which rebuilds both values on the sorted union of their positions from
 * mergeSortedUnique when the two counts differ. createAnimation hands the aligned keyframes to
 * ArrayKeyframeEvaluator.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class AlignedChartData extends BaseListAdapter2 {
    public AlignedChartData(List list) {
        super(alignAll(list));
    }

    public static Keyframe2 alignPair(Keyframe2 keyframe) {
        PositionedValues startValue = (PositionedValues) keyframe.startValue;
        PositionedValues endValue = (PositionedValues) keyframe.endValue;
        // A null value or equal position counts returns the keyframe untouched, even when
        // equal-length arrays hold different positions.
        if (startValue == null || endValue == null || startValue.getPositions().length == endValue.getPositions().length) {
            return keyframe;
        }
        float[] e = mergeSortedUnique(startValue.getPositions(), endValue.getPositions());
        return keyframe.createKeyframe(startValue.withPositions(e), endValue.withPositions(e));
    }

    public static List alignAll(List list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, alignPair((Keyframe2) list.get(i)));
        }
        return list;
    }

    /**
     * Concatenates, sorts and compacts in place, keeping the first of each run of equal values.
     * Example: {0, 0.5, 1} and {0, 0.3, 1} give {0, 0.3, 0.5, 1}.
     */
    public static float[] mergeSortedUnique(float[] fArr, float[] fArr2) {
        int length = fArr.length + fArr2.length;
        float[] fArr3 = new float[length];
        System.arraycopy(fArr, 0, fArr3, 0, fArr.length);
        System.arraycopy(fArr2, 0, fArr3, fArr.length, fArr2.length);
        Arrays.sort(fArr3);
        // Starting at NaN makes the first element always count as new, because NaN != anything.
        float f = Float.NaN;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            float f2 = fArr3[i2];
            if (f2 != f) {
                fArr3[i] = f2;
                i++;
                f = fArr3[i2];
            }
        }
        // Drops the stale tail left after duplicates were skipped. Two empty inputs give an empty
        // array.
        return Arrays.copyOfRange(fArr3, 0, i);
    }

    @Override
    // unnamed.BaseListAdapter2
    public BaseKeyframeAnimation createAnimation() {
        return new ArrayKeyframeEvaluator(keyframes);
    }
}
