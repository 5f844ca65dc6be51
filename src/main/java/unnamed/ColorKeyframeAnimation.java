/*
 * Interpolates the x and y of ScaleXY values between a keyframe's start and end, letting a value
 * callback override the result.
 */
package unnamed;

import java.util.List;

public class ColorKeyframeAnimation extends ListAdapterBase {
  /**
   * Shared across calls, so a value returned earlier changes when getValue runs again.
   */
  public final ScaleXY resultColor = new ScaleXY();

  public ColorKeyframeAnimation(List keyframes) {
    super(keyframes);
  }

  @Override
  public ScaleXY getValue(Keyframe keyframe, float keyframeProgress) {
    // A keyframe missing either end value logs an error and yields null instead of throwing.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      ErrorLogger2.logError("Missing values for keyframe.");
      return null;
    }
    // Worked example: a start of (1, 2), an end of (3, 6) and a progress of 0.5 give (2, 4).
    ScaleXY startColor = (ScaleXY) keyframe.startValue;
    ScaleXY endColor = (ScaleXY) keyframe.endValue;

    // A non-null callback result wins. A null one falls through to linear interpolation.
    if (valueCallback != null) {
      ScaleXY valueCallbackColor =
          (ScaleXY) valueCallback.compute(
              keyframe.startFrame,
              keyframe.endFrame,
              startColor,
              endColor,
              keyframeProgress,
              getCurrentProgress(),
              getInterpolatedProgress());
      if (valueCallbackColor != null) {
        return valueCallbackColor;
      }
    }
    // The same result instance is reused for every call.
    resultColor.set(
        GeometryUtils.lerp(
            startColor.getX(), endColor.getX(), keyframeProgress),
        GeometryUtils.lerp(
            startColor.getY(), endColor.getY(), keyframeProgress));
    return resultColor;
  }
}
