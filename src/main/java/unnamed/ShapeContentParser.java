/*
 * Reads the fields of one Lottie shape JSON object into a ShapeItem. Names are matched against
 * PROPERTY_NAMES: name, point value, animated integer, hidden flag and direction. It reads only
 * until the object has no more names and does not begin or end the object itself, so the caller
 * must do both.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class ShapeContentParser {
    public static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "p", "s", "hd", "d");

    public static ShapeItem parseShape(JsonReader reader, LottieComposition composition, int cornerRadius) throws IOException {
        // The starting direction comes from the argument and is overridden if a "d" field appears.
        boolean reversed = cornerRadius == 3;
        boolean hidden = false;
        String name = null;
        AnimatablePointValue S = null ;
        AnimatableIntegerValue shapeFill = null;

        while (reader.hasNext()) {
            // The case numbers are positions in PROPERTY_NAMES, so reordering that list changes
            // which case each field reaches.
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    S = AnimatableValueParser.parseAnimatableValue(reader, composition);
                    break;

                case 2:
                    shapeFill = ShapeParsers.parseAnimatableInteger(reader, composition);
                    break;
                case 3:
                    hidden = reader.nextBoolean();
                    break;
                case 4:
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    // An unrecognised field has both its name and its value skipped, so the reader
                    // stays aligned.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // Fields missing from the JSON stay null or false.
        return new ShapeItem(name, S, shapeFill, reversed, hidden);
    }
}
