/*
 * Reads one mask object from a Lottie JSON stream and builds a Mask from its inversion flag, mode,
 * path and opacity. Keys may come in any order, and unknown keys are skipped. Mode, path or
 * opacity left absent reach the Mask as null, while inversion defaults to false.
 */
package unnamed;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class MaskParser {
  public static Mask parseMask(JsonReader reader, LottieComposition composition)
      throws IOException {
    Mask.MaskMode maskMode = null;
    ShapeDataValue maskPath = null;
    IntegerValue opacity = null;
    boolean inverted = false;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "inv":
          inverted = reader.nextBoolean();
          break;
        case "mode":
          String modeName = reader.nextString();
          // Single-letter codes map to mask modes; intersect keeps its own mode but also records a
          // warning on the composition.
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            case "i":
              composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            // An unrecognised code only logs a warning and falls back to add, so parsing goes on.
            default:
              LottieLogger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = ShapeParsers.parseShapeData(reader, composition);
          break;
        case "o":
          opacity = ShapeParsers.parseInteger(reader, composition);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    return new Mask(maskMode, maskPath, opacity, inverted);
  }
}
