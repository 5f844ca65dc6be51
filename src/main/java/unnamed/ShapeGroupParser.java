/*
 * Reads the fields of one shape group object from a Lottie JSON reader into a LottieShapeGroup.
 * The reader must already be inside the object; the loop reads names until hasNext is false and
 * leaves closing the object to the caller. Unknown keys are skipped, and keys that are absent
 * leave the name null, hidden false and no items.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ShapeGroupParser {

  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "hd", "it");

  public static LottieShapeGroup parseShapeGroup(
      JsonReader reader, Composition composition) throws IOException {
    String name = null;
    boolean hidden = false;
    List<ContentFactory> items = new ArrayList<>();

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
            name = reader.nextString();
            break;
        case 1:
            hidden = reader.nextBoolean();
            break;
        case 2:
          reader.beginArray();
          while (reader.hasNext()) {
            ContentFactory item = ShapeParser.parseShape(reader, composition);
            // Shapes that the shape parser returns as null are dropped.
            if (item != null) {
              items.add(item);
            }
          }
          reader.endArray();
          break;
        default:
          reader.skipValue();
      }
    }

    return new LottieShapeGroup(name, items, hidden);
  }
}
