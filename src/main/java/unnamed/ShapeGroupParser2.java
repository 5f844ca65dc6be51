/*
 * Reads one rectangle description from Lottie JSON into a RectangleShapeModel. Keys are matched by
 * their position in PROPERTY_NAMES, and unknown keys are skipped. An absent key leaves its field
 * null, or false for hidden.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class ShapeGroupParser2 {
  public static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "p", "s", "r", "hd");

  public static RectangleShapeModel parseShapeGroup(JsonReader reader, AnimationComposition composition)
      throws IOException {
    String name = null;
    PositionValue position = null;
    SizeValue size = null;
    RadiusValue cornerRadius = null;
    boolean hidden = false;

    // Loops until the current object ends. This method never calls beginObject or endObject, so
    // the caller must already have opened the object.
    while (reader.hasNext()) {
      // selectName returns the index in PROPERTY_NAMES, so 0 is "nm" and 4 is "hd"; reordering the
      // names changes which case handles each key.
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = PositionValueParser.parse(reader, composition);
          break;
        case 2:
          size = ShapeParsers.parseSize(reader, composition);
          break;
        case 3:
          cornerRadius = ShapeParsers.parseRadius(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new RectangleShapeModel(name, position, size, cornerRadius, hidden);
  }
}
