/*
 * Reads points, point lists, colours and floats from a streaming JSON reader and accepts several
 * encodings of the same value. readPoint picks a reader by the next token. It handles an array [x,
 * y, ...], an object with x and y keys, or two bare numbers inside an array the caller has already
 * opened. Every point is multiplied by scale. Array elements beyond the ones needed are skipped,
 * so the reader ends up positioned after the value.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PointJsonParser {
    /**
     * selectName returns the index in this list: 0 for "x", 1 for "y" and -1 for any other name.
     */
    public static final JsonReader.Options XY_KEYS = JsonReader.Options.of("x", "y");

    public static PointF readPointArray(JsonReader reader, float scale) throws IOException {
        reader.beginArray();
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // Trailing values are skipped, so [1, 2, 3] with scale 2 gives (2, 4).
        while (reader.peek() != JsonReader.Token.END_ARRAY) {
            reader.skipValue();
        }
        reader.endArray();
        return new PointF(x * scale, y * scale);
    }

    /**
     * This neither opens nor closes an array, and it leaves the reader at the end of the caller's
     * array.
     */
    public static PointF readPointXY(JsonReader reader, float scale) throws IOException {
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        return new PointF(x * scale, y * scale);
    }

    public static PointF readPointObject(JsonReader reader, float scale) throws IOException {
        reader.beginObject();
        // A missing x or y key leaves that coordinate at 0.
        float x = 0f;
        float y = 0f;
        while (reader.hasNext()) {
            switch (reader.selectName(XY_KEYS)) {
                case 0:
                    x = readFloat(reader);
                    break;
                case 1:
                    y = readFloat(reader);
                    break;
                default:
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new PointF(x * scale, y * scale);
    }

    public static int readColor(JsonReader reader) throws IOException {

        reader.beginArray();
        // Components are read as fractions from 0 to 1 and truncated, so [1, 0.5, 0] gives r 255,
        // g 127 and b 0. A fourth value is skipped, and alpha is always 255.
        int r = (int) (reader.nextDouble() * 255);
        int g = (int) (reader.nextDouble() * 255);
        int b = (int) (reader.nextDouble() * 255);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255, r, g, b);
    }

    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                return readPointArray(reader, scale);
            case BEGIN_OBJECT:
                return readPointObject(reader, scale);
            case NUMBER:
                return readPointXY(reader, scale);
            default:
                // Any other token is passed to ArgumentErrors2 together with the token. null is
                // returned only if that call returns.
                ArgumentErrors2.throwIllegalArgument("Unknown point starts with ", reader.peek());
                return null;
        }
    }

    public static List readPointList(JsonReader reader, float scale) throws IOException {
        List points = new ArrayList();

        reader.beginArray();
        // Each inner array is opened here, so readPoint sees a NUMBER and uses readPointXY;
        // [[1,2],[3,4]] gives two points. The loop stops at the first token that is not an array.
        while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(readPoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    /**
     * Accepts a plain number, or an array whose first element is used: 3 and [3, 9] both give 3.0.
     */
    public static float readFloat(final JsonReader reader) throws IOException {
        final JsonReader.Token peek = reader.peek();
        switch (peek) {
            case NUMBER:
                return (float)reader.nextDouble();
            case BEGIN_ARRAY:
                reader.beginArray();
                float val = (float)reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return val;
            default:
                // Any other token is passed with a message to io.sentry.k.a, and 0.0 is returned.
                io.sentry.k.a("Unknown value for token of type ", peek);
                return 0.0f;
        }
    }
}
