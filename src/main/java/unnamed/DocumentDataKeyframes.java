/*
 * Supplies the text document for each keyframe of an animated text property without blending
 * values: the start value holds until progress reaches 1, then the end value applies. A value
 * callback, when set, takes over that choice. setDocumentCallback wraps a string callback so that
 * only the text comes from it, while the other document fields come from the current keyframe.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentDataKeyframes extends ListAdapterBase<DocumentData> {

  public DocumentDataKeyframes(List<Keyframe<DocumentData>> keyframes) {
    super(keyframes);
  }

  @SuppressWarnings("unchecked")
  @Override public DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
    // Open-ended keyframes pass Float.MAX_VALUE as the end frame and repeat the start value as the
    // end value, so the callback never receives a null end.
    if (valueCallback != null) {
      return (DocumentData) valueCallback.compute(
          keyframe.startFrame,
          keyframe.endFrame == null ? Float.MAX_VALUE : keyframe.endFrame,
          keyframe.startValue,
          keyframe.endValue == null ? keyframe.startValue : keyframe.endValue,
          keyframeProgress, getInterpolatedProgress(), getProgress());
    } else if (keyframeProgress == 1f && keyframe.endValue != null) {
      return keyframe.endValue;
    }

    return keyframe.startValue;
  }

  /**
   * Sets a callback that returns a DocumentData object for the given frame. The text will be set to
   * the return value of the {@link ValueComputer#getValue} method.
   */
  public void setDocumentCallback(final ValueComputer<String> callback) {
    // One params object and one result document are reused on every call, so each returned
    // document is overwritten by the next evaluation.
    final KeyframeInterpolationParams<String> interpolationParams = new KeyframeInterpolationParams<>();
    final DocumentData result = new DocumentData();
    super.setValueCallback(new ValueComputer<DocumentData>() {
      @Override
      public DocumentData getValue(KeyframeInterpolationParams<DocumentData> l) {
        interpolationParams.set(l.getStartFrame(), l.getEndFrame(), l.getStartValue().a,
            l.getEndValue().a, l.getLinearKeyframeProgress(), l.getInterpolatedKeyframeProgress(), l.getOverallProgress());
        String text = callback.getValue(interpolationParams);
        // Fields come from the end value only when interpolated progress is exactly 1, and
        // otherwise from the start value.
        DocumentData d = l.getInterpolatedKeyframeProgress() == 1f ? l.getEndValue() : l.getStartValue();
        result.a(
            text, d.b, d.c, d.d, d.e, d.f, d.g, d.h, d.i, d.j, d.k, d.l, d.m);
        return result;
      }
    });
  }

}
