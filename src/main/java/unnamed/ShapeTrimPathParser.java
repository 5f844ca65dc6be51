/*
 * Lottie parser that reads one trim-path JSON object into a ShapeTrimPath. It loops over the
 * object's keys and fills start, end and offset, name, type and hidden. Unknown keys are skipped.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class ShapeTrimPathParser {
    /**
     * The order here fixes the indexes that selectName returns: s=0, e=1, o=2, nm=3, m=4, hd=5.
     */
    public static final JsonReader.Options JSON_NAMES = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

    public static ShapeTrimPath parse(JsonReader reader, f95 composition) throws IOException {
        String name = null;
        ShapeTrimPath.Type type = null;
        t6 start = null;
        t6 end = null;
        t6 offset = null;
        boolean hidden = false;

        // Missing keys leave their value null, or false for hidden; a repeated key keeps its last
        // value.
        while (reader.hasNext()) {
            switch (reader.selectName(JSON_NAMES)) {
                case 0:
                    start = k7.f(reader, composition, false);
                    break;
                case 1:
                    end = k7.f(reader, composition, false);
                    break;
                case 2:
                    offset = k7.f(reader, composition, false);
                    break;
                case 3:
                    name = reader.nextString();
                    break;
                case 4:
                    type = ShapeTrimPath.Type.forId(reader.nextInt());
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                // Keys not in JSON_NAMES are skipped with their values, so the reader stays
                // positioned on the next key.
                default:
                    reader.skipValue();
            }
        }

        return new ShapeTrimPath(name, type, start, end, offset, hidden);
    }
}
