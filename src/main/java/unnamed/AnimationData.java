/*
 * Wraps a keyframe whose start and end values are PointF positions and precomputes a Path between
 * them, built by ValueFactory from the two points and the wrapped keyframe's startPoint and
 * endPoint.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public class AnimationData extends Keyframe2
{
    public final Keyframe2 shapeData;
    public Path path;

    public AnimationData(LottieComposition composition, Keyframe2 data)
    {
        super(composition, data.startValue, data.endValue, data.interpolator, data.xInterpolator, data.yInterpolator, data.startFrame, data.endFrame);
        shapeData = data;
        updatePath();
    }

    public void updatePath()
    {
        boolean arePointsEqual = false;

        if (endValue != null && startValue != null)
        {
            arePointsEqual = ((PointF)startValue).equals(((PointF)endValue).x, ((PointF)endValue).y);
        }

        // Leaves path unchanged, which is null right after construction, when either point is
        // missing or both points are exactly equal.
        if (startValue == null || endValue == null || arePointsEqual)
        {
            return;
        }

        path = ValueFactory.createPath((PointF) startValue, (PointF) endValue, shapeData.startPoint, shapeData.endPoint);
    }

    public Path getPath()
    {
        return path;
    }

}
