/*
 * Reads one gradient-fill shape from a Lottie JSON stream into an fu3, matching each key against
 * SHAPE_KEYS by its index and handing nested values to ShapeParsers. Unlisted keys are skipped, so
 * a missing key keeps the default set before the loop: null for name, type, colors and points,
 * WINDING fill, not hidden, and an opacity built from 100.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

public abstract class GradientFillJsonParser {
    /**
     * The switch below uses each key's position, so nm is case 0 and hd is case 7; reordering this
     * list changes which field a key fills.
     */
    public static final JsonReader.a SHAPE_KEYS = JsonReader.a.a("nm", "g", "o", "t", "s", "e", "r", "hd");
    /**
     * Keys inside the g object: p is case 0 and k is case 1.
     */
    public static final JsonReader.a PATH_KEYS = JsonReader.a.a("p", "k");

    public static fu3 parseShapeFill(JsonReader reader, f95 composition) throws IOException {

        GradientType gradientType = null;
        AlignedChartData gradientColor = null;
        y6 startPoint = null;
        y6 endPoint = null;
        Path.FillType fillType = Path.FillType.WINDING;
        ListHolder opacity = null;
        boolean hidden = false;
        String name = null;
        while (reader.i()) {
            switch (reader.C(SHAPE_KEYS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    // Stays -1 unless p comes before k, since the color parser receives whatever
                    // value is set when k is read.
                    int points = -1;
                    reader.beginObject();
                    while (reader.i()) {
                        switch (reader.C(PATH_KEYS)) {
                            case 0:
                                points = reader.nextInt();
                                break;
                            case 1:
                                gradientColor = ShapeParsers.parseGradientColor(reader, composition, points);
                                break;
                            default:
                                reader.L();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    opacity = ShapeParsers.parseIntegerValue(reader, composition);
                    break;
                case 3:
                    // Type 1 means linear; any other number, such as 2, gives radial.
                    gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    startPoint = ShapeParsers.parsePointValue(reader, composition);
                    break;
                case 5:
                    endPoint = ShapeParsers.parsePointValue(reader, composition);
                    break;
                case 6:
                    // Rule 1 keeps winding; any other value, such as 2, selects even-odd.
                    fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    hidden = reader.w();
                    break;
                default:
                    reader.L();
                    reader.skipValue();
                    break;
            }
        }
        // Without an o key, opacity falls back to a ListHolder of a single ay4 built from 100; the
        // two nulls fill fu3 arguments that no key here sets.
        return new fu3(name, gradientType, fillType, gradientColor, opacity == null ? new ListHolder(Collections.singletonList(new ay4(100))) : opacity, startPoint, endPoint, null, null, hidden);
    }
}
