/*
 * Parses a Lottie JSON value into a PointF scaled by the given factor and offers one shared
 * INSTANCE. Arrays and objects go to PointJsonParser.readPoint, while a bare number starts an
 * inline pair.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointParser implements JsonValueParser<PointF> {

  public static final PointParser INSTANCE = new PointParser();

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.Token token = reader.peek();
    if (token == JsonReader.Token.BEGIN_ARRAY) {
      return PointJsonParser.readPoint(reader, scale);
    } else if (token == JsonReader.Token.BEGIN_OBJECT) {
      return PointJsonParser.readPoint(reader, scale);
    } else if (token == JsonReader.Token.NUMBER) {
      // Reads this number and the next one as x and y, then skips every remaining value of the
      // enclosing container. So [10, 20, 30] with scale 2 gives (20, 40) and leaves the reader
      // before the closing bracket.
      PointF point =
          new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    } else {
      io.sentry.k.a("Cannot convert json to point. Next token is ", token);
      // Any other token yields null, so callers must handle a missing point.
      return null;
    }
  }
}
