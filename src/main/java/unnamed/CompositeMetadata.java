/*
 * Combines a required text StringProvider with an optional ExifMetadata and presents both as one
 * provider. resolve prints each part under its own heading, and getAllKeys joins their keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CompositeMetadata implements StringProvider {

    public static final String NEWLINE = System.lineSeparator();

    public final StringProvider textInfo;
    public final ExifMetadata exifInfo;

    public CompositeMetadata(StringProvider textInfo, ExifMetadata exifInfo) {
        Objects.requireNonNull(textInfo);
        this.textInfo = textInfo;
        this.exifInfo = exifInfo;
    }

    @Override
    public String resolve(String indent) {
        // The caller's indent applies only to the two headings, and each nested part is always
        // resolved with one tab, whatever indent is passed. A null indent means none.
        String indentNonNull = (indent == null) ? "" : indent;
        StringBuilder sb = new StringBuilder();
        sb.append(indentNonNull);
        sb.append("Textual information:");
        sb.append(NEWLINE);
        sb.append(textInfo.resolve("\t"));
        // Without exif data the text ends right after the text section, with no trailing newline
        // and no empty heading.
        if (exifInfo != null) {
            sb.append(NEWLINE);
            sb.append(indentNonNull);
            sb.append("Exif metadata:");
            sb.append(NEWLINE);
            sb.append(exifInfo.resolve("\t"));
        }
        return sb.toString();
    }

    @Override
    public List getAllKeys() {
        if (exifInfo == null) {
            return textInfo.getAllKeys();
        } else {
            // Text keys come first and exif keys after them; a key present in both parts appears
            // twice.
            List<String> keys = new ArrayList<String>(textInfo.getAllKeys());
            keys.addAll(exifInfo.getAllKeys());
            return keys;
        }
    }

    @Override
    public String toString() {
        // Same output as resolve with no indent.
        return resolve(null);
    }
}
