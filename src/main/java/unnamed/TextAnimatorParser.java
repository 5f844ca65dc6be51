/*
 * Parses the range selector of a Lottie text animator from JSON into a TextSelector made of a
 * style part and a range part. Each parse method opens an object and loops over its keys in any
 * order. It maps each known key, by its index in an Options table, to a local, and skips unknown
 * names with their values before closing the object. Parts or fields missing from the JSON are
 * passed on as null.
 */
package unnamed;

import com.airbnb.lottie.model.content.TextRangeUnits;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

public abstract class TextAnimatorParser {
    /**
     * selectName returns a key's position in these tables, and the branches below test those
     * positions, so reordering a table changes which field a key fills.
     */
    public static final JsonReader.Options RANGE_KEYS = JsonReader.Options.of("s", "a");
    public static final JsonReader.Options TEXT_RANGE_KEYS = JsonReader.Options.of("s", "e", "o", "r");
    public static final JsonReader.Options TEXT_STYLE_KEYS = JsonReader.Options.of("fc", "sc", "sw", "t", "o");

    /**
     * Key s holds the range data and key a holds the style; a missing key leaves that part of the
     * TextSelector null.
     */
    public static TextSelector parseRangeSelector(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        jsonReader.beginObject();
        TextStyleParams textStyle = null;
        TextRangeParams textRange = null;
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(RANGE_KEYS);
            if (index != 0) {
                if (index != 1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else {
                    textStyle = parseTextStyle(jsonReader, lottieComposition);
                }
            } else {
                textRange = parseTextRangeData(jsonReader, lottieComposition);
            }
        }
        jsonReader.endObject();
        return new TextSelector(textStyle, textRange);
    }

    /**
     * Key s is the start, e the end, o the offset and r the units.
     */
    public static TextRangeParams parseTextRangeData(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        jsonReader.beginObject();
        TextRangeUnits units = null;
        AnimatableIntegerValue end = null;
        AnimatableIntegerValue start = null;
        AnimatableIntegerValue offset = null;
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(TEXT_RANGE_KEYS);
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            jsonReader.skipName();
                            jsonReader.skipValue();
                        } else {
                            // Unit 1 means percent and 2 means index. Any other number adds a
                            // warning to the composition and falls back to index; for example 3
                            // warns and gives INDEX. Without an r key, units stay null.
                            int nextInt = jsonReader.nextInt();
                            if (nextInt != 1 && nextInt != 2) {
                                lottieComposition.addWarning("Unsupported text range units: " + nextInt);
                                units = TextRangeUnits.INDEX;
                            } else {
                                units = nextInt == 1 ? TextRangeUnits.PERCENT : TextRangeUnits.INDEX;
                            }
                        }
                    } else {
                        offset = AnimatableValueParser.parseInteger(jsonReader, lottieComposition);
                    }
                } else {
                    end = AnimatableValueParser.parseInteger(jsonReader, lottieComposition);
                }
            } else {
                start = AnimatableValueParser.parseInteger(jsonReader, lottieComposition);
            }
        }
        jsonReader.endObject();
        // An end with no start gets a start made of one keyframe holding 0; when neither is
        // present, both stay null.
        if (start == null && end != null) {
            start = new AnimatableIntegerValue(Collections.singletonList(new Keyframe2(0)));
        }
        return new TextRangeParams(start, end, offset, units);
    }

    /**
     * fc is the fill color, sc the stroke color, sw the stroke width, t the tracking and o the
     * opacity. Stroke width and tracking parse as floats, and opacity as an integer.
     */
    public static TextStyleParams parseTextStyle(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        jsonReader.beginObject();
        ColorKeyframes fillColor = null;
        ColorKeyframes strokeColor = null;
        AnimatableFloatValue strokeWidth = null;
        AnimatableFloatValue tracking = null;
        AnimatableIntegerValue opacity = null;
        while (jsonReader.hasNext()) {
            int index = jsonReader.selectName(TEXT_STYLE_KEYS);
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            if (index != 4) {
                                jsonReader.skipName();
                                jsonReader.skipValue();
                            } else {
                                opacity = AnimatableValueParser.parseInteger(jsonReader, lottieComposition);
                            }
                        } else {
                            tracking = AnimatableValueParser.parseFloat(jsonReader, lottieComposition);
                        }
                    } else {
                        strokeWidth = AnimatableValueParser.parseFloat(jsonReader, lottieComposition);
                    }
                } else {
                    strokeColor = AnimatableValueParser.parseColor(jsonReader, lottieComposition);
                }
            } else {
                fillColor = AnimatableValueParser.parseColor(jsonReader, lottieComposition);
            }
        }
        jsonReader.endObject();
        return new TextStyleParams(fillColor, strokeColor, strokeWidth, tracking, opacity);
    }
}
