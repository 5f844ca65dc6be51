/*
 * Reads an animatable point from a JSON object. The point is either a "k" value, which is turned
 * into a list of keyframes, or separate "x" and "y" float values. parseAnimatableValue walks the
 * object's keys and hands "k" to parseKeyframes and "x"/"y" to ShapeParsers. When a dimension is
 * given as a string, it adds a warning to the composition.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AnimatableValueParser {
  /**
   * The switch relies on this order: selectName returns 0 for "k", 1 for "x" and 2 for "y".
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

  public static AnimatablePointValue parseAnimatableValue(
      JsonReader reader, LottieComposition composition) throws IOException {
    DeferredItemsFactory keyframes = null;
    boolean hasExpressions = false;
    AnimatableFloatValue x = null, y = null;

    reader.beginObject();

    while (reader.peek() != JsonReader.Token.END_OBJECT) {
      int i = reader.selectName(NAMES);
      switch (i) {
        case 0:
          keyframes = parseKeyframes(reader, composition);
          break;
        case 1:
          // A string where a number belongs is treated as an expression: it is skipped and
          // flagged, and that dimension stays null.
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            x = ShapeParsers.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            y = ShapeParsers.parseFloat(reader, composition);
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();

    if (hasExpressions) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // A "k" value takes precedence over any "x" or "y" read from the same object.
    if (keyframes != null) {
      return keyframes;
    } else {
      return new AnimatableSplitDimensionPathValue(x, y);
    }
  }

  public static DeferredItemsFactory parseKeyframes(JsonReader reader, LottieComposition composition)
      throws IOException {
    List keyframes = new ArrayList<>();

    // An array is read as a sequence of keyframes, which is then passed to
    // KeyframesParser.setEndFrames; an empty array yields an empty list. Any other token is read
    // as one point and wrapped in a single Keyframe2.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(AnimationParser.parse(reader, composition));
      }
      reader.endArray();

      KeyframesParser.setEndFrames(keyframes);
    } else {
      keyframes.add(new Keyframe2(JsonParsers.readPoint(reader, ValueFactory.scale())));
    }
    return new DeferredItemsFactory(keyframes);
  }
}
