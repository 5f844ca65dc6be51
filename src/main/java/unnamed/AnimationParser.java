/*
 * Parses one animatable value from Lottie JSON by handing the reader to KeyframeParser with a dp
 * scale and PathPointParser, then wraps the single resulting keyframe together with the
 * composition.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class AnimationParser {
    public static AnimationData parse(JsonReader reader, LottieComposition composition) throws IOException {
        // Only a JSON object at the cursor counts as multi-dimensional; any other token, such as
        // an array or number, is parsed as one-dimensional.
        boolean multiDimensional = reader.peek() == JsonReader.Token.BEGIN_OBJECT;

        Keyframe2 initialKeyframe =
                KeyframeParser.parse(
                        reader,
                        composition,
                        ValueFactory.dpScale(),
                        PathPointParser.INSTANCE,
                        multiDimensional,
                        false);

        return new AnimationData(composition, initialKeyframe);
    }
}
