/*
 * Reads one JSON number and scales it by valueMultiplier, so 2.5 with multiplier 2 yields 5.0;
 * instance is a shared parser with no state.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FloatValueParser implements JsonValueParser<Float> {
  public static final FloatValueParser instance = new FloatValueParser();

  @Override public Float parse(JsonReader reader, float valueMultiplier) throws IOException {
    float v = JsonReaders.readFloat(reader);
    return v * valueMultiplier;
  }
}
