/*
 * Reads one JSON object of text properties into a DocumentData, matching each short key through
 * NAMES and keeping a default for any key that is absent. The shared INSTANCE holds no state
 * between calls. Only the box position and box size are multiplied by the scale argument; every
 * other number is kept as read.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentDataParser implements JsonValueParser<DocumentData> {
  public static final DocumentDataParser INSTANCE = new DocumentDataParser();

  /**
   * The index of each name here is the case number in the switch of parse, so the two must stay in
   * the same order; "j" is index 3.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of(
      "t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of", "ps", "sz");

  @Override public DocumentData parse(JsonReader reader, float scale) throws IOException {
    String text = null;
    String fontName = null;
    float size = 0f;
    // Defaults used when a key is absent: CENTER, zeros, strokeOverFill true and null boxes.
    DocumentData.Justification justification = DocumentData.Justification.CENTER;
    int tracking = 0;
    float lineHeight = 0f;
    float baselineShift = 0f;
    int fillColor = 0;
    int strokeColor = 0;
    float strokeWidth = 0f;
    boolean strokeOverFill = true;
    PointF boxPosition = null;
    PointF boxSize = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          text = reader.nextString();
          break;
        case 1:
          fontName = reader.nextString();
          break;
        case 2:
          size = (float) reader.nextDouble();
          break;
        case 3:
          int justificationInt = reader.nextInt();
          // Values below 0 or above CENTER's ordinal fall back to CENTER, so -1 gives CENTER.
          if (justificationInt > DocumentData.Justification.CENTER.ordinal() || justificationInt < 0) {
            justification = DocumentData.Justification.CENTER;
          } else {
            justification = DocumentData.Justification.values()[justificationInt];
          }
          break;
        case 4:
          tracking = reader.nextInt();
          break;
        case 5:
          lineHeight = (float) reader.nextDouble();
          break;
        case 6:
          baselineShift = (float) reader.nextDouble();
          break;
        case 7:
          fillColor = PointJsonParser.readColor(reader);
          break;
        case 8:
          strokeColor = PointJsonParser.readColor(reader);
          break;
        case 9:
          strokeWidth = (float) reader.nextDouble();
          break;
        case 10:
          strokeOverFill = reader.nextBoolean();
          break;
        case 11:
          // Read as a two-number array [x, y]; [10, 20] with scale 2 gives (20, 40).
          reader.beginArray();
          double posX = reader.nextDouble();
          double posY = reader.nextDouble();
          boxPosition = new PointF((float) posX * scale, (float) posY * scale);
          reader.endArray();
          break;
        case 12:
          reader.beginArray();
          double width = reader.nextDouble();
          double height = reader.nextDouble();
          boxSize = new PointF((float) width * scale, (float) height * scale);
          reader.endArray();
          break;
        // Unknown names are skipped along with their values so the reader stays in step.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    return new DocumentData(text, fontName, size, justification, tracking, lineHeight, baselineShift,
        fillColor, strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize);
  }
}
