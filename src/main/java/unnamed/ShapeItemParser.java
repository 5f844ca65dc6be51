/*
 * Reads the fields of one shape item from a Lottie JSON stream into a ShapeContent. The loop maps
 * nm, ind, ks and hd by their position in the names options (0 to 3) and skips any other key with
 * its value. Missing keys keep their defaults: null name, index 0, null animation and hd false.
 * The caller must already have entered the object and must close it afterwards, since this method
 * does neither.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class ShapeItemParser {
    public static JsonReader.Options names = JsonReader.Options.of("nm", "ind", "ks", "hd");

    public static ShapeContent parseShapeItem(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        int index = 0;
        AbstractHeightAnimatableValue animation = null;
        boolean hd = false;

        while (reader.hasNext()) {
            switch (reader.selectName(names)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    index = reader.nextInt();
                    break;
                case 2:
                    // The ks value is handed whole to ShapeParsers, which reads it into the
                    // animated value.
                    animation = ShapeParsers.parseAnimatable(reader, composition);
                    break;
                case 3:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return new ShapeContent(name, index, animation, hd);
    }
}
