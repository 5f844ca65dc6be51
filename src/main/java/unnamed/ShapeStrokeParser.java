/*
 * Reads the fields of one Lottie gradient-stroke JSON object and builds a GradientStroke from
 * them. Keys are matched by their position in STROKE_NAMES, animated values are read through
 * ShapeParsers, and unknown keys are skipped along with their values. The dash array yields the
 * dash pattern and offset, and an absent opacity defaults to a single keyframe of 100.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShapeStrokeParser {

    /**
     * The switch in parseStroke uses each key's index in this list, so reordering the names
     * changes which branch handles which key.
     */
    public static final JsonReader.Options STROKE_NAMES =
            JsonReader.Options.of(
                    "nm", "g", "o", "t", "s", "e", "w", "lc", "lj", "ml", "hd", "d");
    /**
     * Keys inside the "g" object: "p" is read as an int and passed to the colour parser, and "k"
     * holds the colours.
     */
    public static final JsonReader.Options DASH_PROPERTY_NAMES = JsonReader.Options.of("p", "k");
    /**
     * Keys of each dash entry: "n" names the entry and "v" holds its animated value.
     */
    public static final JsonReader.Options DASH_ENTRY_NAMES = JsonReader.Options.of("n", "v");

    /**
     * Expects the reader to be inside the stroke object already; it reads fields until hasNext is
     * false and does not open or close the object itself.
     */
    public static GradientStroke parseStroke(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        ShapeStroke.LineCapType capType = null;
        ShapeStroke.LineJoinType joinType = null;
        float miterLimit = 0f;
        ListHolder opacity = null;
        AlignedChartData color = null;
        AnimatableFloatValue width = null;
        AnimatableFloatValue offset = null;
        boolean isHidden = false;
        GradientType gradientType = null;
        AnimatableIntegerValue gradientHeight = null;
        AnimatableIntegerValue gradientInterpolator = null;

        List<AnimatableFloatValue> lineDashPattern = new ArrayList<>();

        // Each pass consumes one key and its value; anything unmatched falls to the default
        // branch.
        while (reader.hasNext()) {
            switch (reader.selectName(STROKE_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    reader.beginObject();
                    // Stays -1 if "k" comes before "p" in the JSON, since the count is handed over
                    // at the moment "k" is read.
                    int lastColorIndex = -1;
                    while (reader.hasNext()) {
                        int p = reader.selectName(DASH_PROPERTY_NAMES);
                        switch (p) {
                            case 0 -> lastColorIndex = reader.nextInt();
                            case 1 ->
                                    color = ShapeParsers.parseGradientColors(reader, composition, lastColorIndex);
                            default -> {
                                reader.skipName();
                                reader.skipValue();
                            }
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    opacity = ShapeParsers.parseOpacityList(reader, composition);
                    break;
                case 3:
                    // Any value other than 1 gives RADIAL.
                    gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    gradientInterpolator = ShapeParsers.parseIntegerValue(reader, composition);
                    break;
                case 5:
                    gradientHeight = ShapeParsers.parseIntegerValue(reader, composition);
                    break;
                case 6:
                    width = ShapeParsers.parseFloatValue(reader, composition);
                    break;
                case 7:
                    // The JSON value is 1-based, so 1 selects the first constant; the same holds
                    // for the join type below.
                    capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
                    break;
                case 8:
                    joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
                    break;
                case 9:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 10:
                    isHidden = reader.nextBoolean();
                    break;
                case 11:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String n = null;
                        AnimatableFloatValue value = null;

                        reader.beginObject();
                        while (reader.hasNext()) {
                            int p = reader.selectName(DASH_ENTRY_NAMES);
                            switch (p) {
                                case 0 -> n = reader.nextString();
                                case 1 -> value = ShapeParsers.parseFloatValue(reader, composition);
                                default -> {
                                    reader.skipName();
                                    reader.skipValue();
                                }
                            }
                        }
                        reader.endObject();

                        // "o" sets the dash offset, while "d" and "g" add to the pattern and mark
                        // the composition as having a dash pattern; entries with other names are
                        // dropped.
                        switch (n) {
                            case "o" -> offset = value;
                            case "d", "g" -> {
                                composition.setHasDashPattern(true);
                                lineDashPattern.add(value);
                            }
                        }
                    }
                    reader.endArray();
                    if (lineDashPattern.size() == 1) {
                        // If there is only 1 value then it is assumed to be equal parts on and off.
                        lineDashPattern.add(lineDashPattern.get(0));
                    }

                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // Without an opacity entry the stroke is fully opaque.
        if (opacity == null) {
            opacity = new ListHolder(Collections.singletonList(new Keyframe2(100)));
        }
        // lineDashPattern stays empty when there is no "d" key, and it holds at least two values
        // once the array had one or more "d" or "g" entries.
        return new GradientStroke(name, gradientType, color, opacity,
                gradientInterpolator, gradientHeight, width, capType, joinType, miterLimit, lineDashPattern,
                offset, isHidden);
    }
}
