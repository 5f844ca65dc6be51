/*
 * Parses one Lottie shape object by reading only until its ty field is found, then handing the
 * same reader to the parser for that type, which reads on inside the same object. Afterwards any
 * fields left over are skipped and the object is closed, so the reader ends just past it. An
 * object with no ty gives null, and an unknown type logs a warning and gives null once its fields
 * are skipped.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class ShapeParser {

    /**
     * In selectName below, index 0 matches ty and index 1 matches d.
     */
    public static final JsonReader.Options TYPE_NAMES = JsonReader.Options.of("ty", "d");

    public static ContentFactory parseShape(
            JsonReader reader, LottieComposition composition) throws IOException {
        String type = null;
        // d keeps 2 unless it appears before ty, since the loop stops at ty; only the el and sr
        // parsers receive it.
        int d = 2;
        reader.beginObject();
        // 读到 "ty" 即停止, 其余字段交给对应类型的解析器
        loop:
        while (reader.hasNext()) {
            int names = reader.selectName(TYPE_NAMES);
            switch (names) {
                case 0:
                    type = reader.nextString();
                    break loop;
                case 1:
                    d = reader.nextInt();
                    break;
                default:
                    // Other names before ty are skipped together with their values.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // The object ended without a ty, so no type parser is run.
        if (type == null) {
            return null;
        }

        ContentFactory model = null;

        switch (type) {
            case "gr":
                model = ShapeGroupParser.parseShapeGroup(reader, composition);
                break;
            case "st":
                model = SolidStrokeParser.parseSolidStroke(reader, composition);
                break;
            case "gs":
                model = ShapeStrokeParser.parseStroke(reader, composition);
                break;
            case "fl":
                model = SolidFillParser.parseSolidFill(reader, composition);
                break;
            case "gf":
                model = ShapeFillParser.parseShapeFill(reader, composition);
                break;
            case "tr":
                model = TransformParser.parseTransform(reader, composition);
                break;
            case "sh":
                model = ShapeItemParser.parseShapeItem(reader, composition);
                break;
            case "el":
                model = ShapeContentParser.parseShape(reader, composition, d);
                break;
            case "rc":
                model = RectangleParser.parseRectangle(reader, composition);
                break;
            case "tm":
                model = ShapeTrimPathParser.parse(reader, composition);
                break;
            case "sr":
                model = PolystarParser.parsePolystar(reader, composition, d);
                break;
            case "mm":
                model = MergePathsParser.parseMergePaths(reader);
                // Merge paths still parse, but the composition also records a warning for them.
                composition.addWarning("Animation contains merge paths. Merge paths are only " +
                        "supported on KitKat+ and must be manually enabled by calling " +
                        "enableMergePathsForKitKatAndAbove().");
                break;
            case "rp":
                model = RepeaterParser.parseRepeater(reader, composition);
                break;
            case "rd":
                model = RoundedCornersParser.parse(reader, composition);
                break;
            default:
                LottieLogger.warning("Unknown shape type " + type);
                break;
        }

        // Skips whatever the type parser did not consume, including every field of an unknown
        // type, before endObject.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endObject();
        return model;
    }
}
