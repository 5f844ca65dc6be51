/*
 * Parses the "Format:" line of an ASS/SSA subtitle section into the zero-based column indexes of
 * the start, end, style and text fields, plus the total field count, so that later lines can be
 * split into the same columns. Only start, end and text are required; style stays -1 when it is
 * absent.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Column layout of an ASS/SSA "Format:" line.
 */
public final class AssFormatLine
{
    public final int start;
    public final int end;
    public final int style;
    public final int text;
    public final int fieldCount;
    public AssFormatLine(int start, int end, int style, int text, int fieldCount){
        super();
        this.start = start;
        this.end = end;
        this.style = style;
        this.text = text;
        this.fieldCount = fieldCount;
    }

    // Returns null when the start, end or text column is missing
    public static AssFormatLine parse(String line) {
        // The caller must pass a line that begins with "Format:".
        Preconditions2.ensureTrue(line.startsWith("Format:"));
        // Column names are the comma-separated pieces after the prefix. Each piece is trimmed and
        // normalized before matching, and unknown names are skipped but still counted in
        // fieldCount.
        String[] keys = TextUtils.split(line.substring("Format:".length()), ",");
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;

        for (int i = 0; i < keys.length; i++) {
            String key = TextNormalizer.normalize(keys[i].trim());
            // If a name repeats, its last index wins. For normalized keys layer, start, end,
            // style, text the result is start=1, end=2, style=3, text=4, fieldCount=5.
            switch (key) {
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                default:
                    break;
            }
        }

        if (startIndex != -1 && endIndex != -1 && textIndex != -1) {
            return new AssFormatLine(startIndex, endIndex, styleIndex, textIndex, keys.length);
        } else {
            return null;
        }
    }

}
