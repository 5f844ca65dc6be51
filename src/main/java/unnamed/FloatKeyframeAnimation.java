package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends ListAdapterBase<Float, Float> {
  public FloatKeyframeAnimation(List<Keyframe2<Float>> keyframes) {
    super(keyframes);
  }

  /**
   * Returns the value from the current animation keyframe at the current progress. Should be
   * between keyframe.startProgress and keyframe.endProgress.
   */
  public float getCurrentValue() {
    Keyframe2<Float> keyframe = getCurrentKeyframe();
    return getValueForKeyframe(keyframe, getProgress());
  }

  /**
   * Gets the value for the current keyframe.
   *
   * @param keyframe The current keyframe.
   * @param progress The progress into the keyframe. Should be between keyframe.startProgress and
   *     keyframe.endProgress.
   */
  public float getValueForKeyframe(Keyframe2<Float> keyframe, float progress) {
    // A keyframe missing either value yields 0 after logging, instead of throwing.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      ErrorLogger2.error("Missing values for keyframe.");
      return 0;
    }
    // A non-null callback result overrides interpolation. A null result falls back to linear
    // blending.
    if (valueCallback != null) {
      Float value = valueCallback.compute(
          keyframe.startFrame,
          keyframe.endFrame,
          keyframe.startValue,
          keyframe.endValue,
          progress, getInterpolatedProgress(), getOverallProgress());
      if (value != null) {
        return value;
      }
    }
    // Linear blend. For example, 10 to 20 at progress 0.25 gives 12.5.
    return MathUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), progress);
  }

  @Override public Float getValue(Keyframe2<Float> keyframe, float progress) {
    return getValueForKeyframe(keyframe, progress);
  }
}
