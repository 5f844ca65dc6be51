/*
 * Computes a point along a path-shaped keyframe for a given progress. When a value callback is set
 * and the keyframe has an end frame, the callback may supply the point. Otherwise the keyframe's
 * Path is measured and sampled with PathMeasure, and progress outside 0 to 1 extends the point
 * along the end tangent.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimator extends ListAdapterBase {

    /**
     * The returned point is this shared instance, so each call overwrites the previous result;
     * callers must copy it to keep it.
     */
    public final PointF tempPoint = new PointF();
    public final float[] position = new float[2];
    public final float[] tangent = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();

    public PathKeyframeAnimator(List<? extends Keyframe2<PointF>> keyframes) {
        super(keyframes);
    }

    public AnimationData lastPathSegment;

    @Override
    public PointF getPointValue(Keyframe2<PointF> keyframe, float progress) {
        AnimationData pathSegment = (AnimationData) keyframe;
        Path path = pathSegment.getPath();
        if (valueCallback != null && keyframe.endFrame != null) {
            PointF aPointF = pathSegment.startValue;
            PointF bPointF = pathSegment.endValue;
            PointF customValue =
                    (PointF) valueCallback.compute(
                            pathSegment.startFrame,
                            pathSegment.endFrame,
                            aPointF,
                            bPointF,
                            getLinearKeyframeProgress(),
                            progress,
                            getProgress());
            if (customValue != null) {
                return customValue;
            }
        }
        if (path == null) {
            return keyframe.startValue;
        }

        // Re-measure only when the keyframe changes.
        if (lastPathSegment != pathSegment) {
            pathMeasure.setPath(path, false);
            lastPathSegment = pathSegment;
        }

        float length = pathMeasure.getLength();
        pathMeasure.getPosTan(progress * length, position, tangent);

        tempPoint.set(position[0], position[1]);
        // getPosTan clamps the distance to the path, so any overshoot is added along the tangent.
        // On a path of length 100, progress 1.5 gives dist 150 - 100 = 50 past the end, and
        // progress -0.2 gives -20, which is backwards from the start.
        if (progress < 0 || progress > 1) {
            float dist = progress * length;
            if (progress < 0) {
                tempPoint.offset(dist * tangent[0], dist * tangent[1]);
            } else {
                dist -= length;
                tempPoint.offset(dist * tangent[0], dist * tangent[1]);
            }
        }

        return tempPoint;
    }
}
