/*
 * Reads one font-character object from Lottie JSON into a FontCharacter holding the character,
 * size, width, style, font family and the shapes listed under data.shapes. Absent keys leave their
 * value at 0 or null, and shapes then stays empty.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FontCharacterParser {

    /**
     * The switch cases 0 to 5 follow this order, so reordering these names remaps the fields.
     */
    public static final JsonReader.a NAMES = JsonReader.a.a("ch", "size", "w", "style", "fFamily", "data");
    public static final JsonReader.a DATA_NAMES = JsonReader.a.a("shapes");

    public static FontCharacter parseFontCharacter(JsonReader reader, LottieComposition composition) throws IOException {
        List shapes = new ArrayList<>();
        char c = 0;
        double d = 0;
        double d2 = 0;
        String str = null;
        String str2 = null;
        reader.beginObject();
        while (reader.i()) {
            switch (reader.C(NAMES)) {
                case 0:
                    // Only the first character of "ch" is kept; an empty string throws
                    // StringIndexOutOfBoundsException.
                    c = reader.nextString().charAt(0);
                    break;
                case 1:
                    d = reader.nextDouble();
                    break;
                case 2:
                    d2 = reader.nextDouble();
                    break;
                case 3:
                    str = reader.nextString();
                    break;
                case 4:
                    str2 = reader.nextString();
                    break;
                case 5:
                    reader.beginObject();
                    while (reader.i()) {
                        // Inside data only the shapes entry is read; any other key is skipped.
                        if (reader.C(DATA_NAMES) != 0) {
                            reader.L();
                            reader.skipValue();
                        } else {
                            reader.f();
                            while (reader.i()) {
                                // Each shape element goes through ShapeParser.parseShape with the
                                // composition and is kept in order.
                                shapes.add((ContentModel) ShapeParser.parseShape(reader, composition));
                            }
                            reader.g();
                        }
                    }
                    reader.endObject();
                    break;
                default:
                    reader.L();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new FontCharacter(shapes, c, d, d2, str, str2);
    }
}
