/*
 * Reads a layer transform object from Lottie JSON into a LayerConfigs. It matches each key against
 * NAMES and uses the position of the match to pick a parser, skipping unknown keys. After parsing,
 * anchor point, position, rotation, scale, skew and skew angle are set to null when they hold a
 * single static identity value, so callers can treat them as absent. Opacity and the start and end
 * opacities are kept as parsed.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class TransformParser {
  /**
   * The switch in parseTransform relies on this order: index 0 is "a", 1 is "p", and so on up to 9
   * for "sa". Inserting or reordering names shifts every case.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of(
      "a", // anchorPoint
      "p", // position
      "s", // scale
      "rz", // rotation
      "r", // rotation
      "o", // opacity
      "so", // start opacity
      "eo", // end opacity
      "sk", // skew
      "sa"); // skew angle
  /**
   * Only the "k" key inside the anchor object is read; its siblings are skipped.
   */
  public static final JsonReader.Options KEYFRAMES_NAME = JsonReader.Options.of("k");

  /**
   * True for null, or for one non-animated keyframe whose start point is (0, 0).
   */
  public static boolean isDefaultPath(DeferredItemsFactory animatablePathValue) {
    return animatablePathValue == null || (animatablePathValue.isSingleInstantItem()
        && ((PointF) ((Keyframe2) animatablePathValue.getItems().get(0)).startValue).equals(0, 0));
  }

  public static boolean isDefaultPosition(AnimatablePointValue animatablePointValue) {
    // A SplitPathValue never counts as default, even when it is static at (0, 0).
    return animatablePointValue == null
        || (!(animatablePointValue instanceof SplitPathValue)
        && animatablePointValue.isSingleInstantItem()
        && ((PointF) ((Keyframe2) animatablePointValue.getItems().get(0)).startValue).equals(0,

        0));
  }

  public static boolean isDefaultFloat(AnimatableFloatValue animatableFloatValue) {
    return animatableFloatValue == null
        || (animatableFloatValue.isSingleInstantItem()
        && ((Float) ((Keyframe2) animatableFloatValue.getItems().get(0)).startValue) == 0f);
  }

  /**
   * The identity for scale is (1, 1), not zero, unlike the float checks.
   */
  public static boolean isDefaultScale(ListFactory animatableScaleValue) {
    return animatableScaleValue == null
        || (animatableScaleValue.isSingleInstantItem()
        && ((ScaleXY) ((Keyframe2) animatableScaleValue.getItems().get(0)).startValue).equals(1f,
        1f));
  }

  public static boolean isDefaultOpacity(AnimatableFloatValue animatableFloatValue) {
    return animatableFloatValue == null
        || (animatableFloatValue.isSingleInstantItem()
        && ((Float) ((Keyframe2) animatableFloatValue.getItems().get(0)).startValue) == 0f);
  }

  public static boolean isDefaultRotation(AnimatableFloatValue animatableFloatValue) {
    return animatableFloatValue == null
        || (animatableFloatValue.isSingleInstantItem()
        && ((Float) ((Keyframe2) animatableFloatValue.getItems().get(0)).startValue) == 0f);
  }

  public static LayerConfigs parseTransform(
      JsonReader reader, LottieComposition composition) throws IOException {
    // The transform may come wrapped in an object, and only then are the braces consumed. The same
    // flag closes it at the end, so both checks must stay paired.
    boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    if (animated) {
      reader.beginObject();
    }

    DeferredItemsFactory anchorPoint = null;
    AnimatablePointValue position = null;
    ListFactory scale = null;
    AnimatableFloatValue rotation = null;
    AnimatableIntegerValue opacity = null;
    AnimatableFloatValue skew = null;
    AnimatableFloatValue skewAngle = null;
    AnimatableFloatValue startOpacity = null;
    AnimatableFloatValue endOpacity = null;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          // The anchor point is nested one level deeper, under "k", unlike the other properties.
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAMES_NAME)) {
              case 0:
                anchorPoint = AnimatableValueParser.parseKeyframes(reader, composition);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 1:
          position = AnimatableValueParser.parseAnimatableValue(reader, composition);
          break;
        case 2:
          scale = ShapeParsers.parseScale(reader, composition);
          break;
        case 3:
          // "rz" is still parsed as plain rotation after the warning.
          composition.addWarning("Lottie doesn't support 3D layers.");
          // falls through: "rz" is read as rotation
        case 4:
          rotation = ShapeParsers.parseFloat(reader, composition, false);
          // An empty or null-start rotation is replaced by a constant zero keyframe that runs to
          // the composition's end frame. Later code can then read item 0 without a null check, and
          // isDefaultFloat then drops it as default.
          if (rotation.getItems().isEmpty()) {
            rotation.getItems().add(new Keyframe2(composition, 0f, 0f, null,
                0f, composition.getEndFrame()));
          } else if (((Keyframe2) rotation.getItems().get(0)).startValue == null) {
            rotation.getItems()
                .set(0, new Keyframe2(composition, 0f, 0f, null, 0f,
                    composition.getEndFrame()));
          }
          break;
        case 5:
          opacity = ShapeParsers.parseInteger(reader, composition);
          break;
        case 6:
          startOpacity =
              ShapeParsers.parseFloat(reader, composition, false);
          break;
        case 7:
          endOpacity =
              ShapeParsers.parseFloat(reader, composition, false);
          break;
        case 8:
          skew = ShapeParsers.parseFloat(reader, composition, false);
          break;
        case 9:
          skewAngle = ShapeParsers.parseFloat(reader, composition, false);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    if (animated) {
      reader.endObject();
    }
    // Each property that is absent or static at its identity value becomes null here.
    anchorPoint = isDefaultPath(anchorPoint) ? null : anchorPoint;
    position = isDefaultPosition(position) ? null : position;
    rotation = isDefaultFloat(rotation) ? null : rotation;
    scale = isDefaultScale(scale) ? null : scale;
    // Skew and skew angle use checks that test for a single static 0 keyframe, the same as
    // isDefaultFloat.
    skew = isDefaultRotation(skew) ? null : skew;
    skewAngle = isDefaultOpacity(skewAngle) ? null : skewAngle;
    return new LayerConfigs(anchorPoint, position, scale, rotation, opacity,
        startOpacity, endOpacity, skew, skewAngle);
  }
}
