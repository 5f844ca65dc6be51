/*
 * Appends a value to an Appendable, preferring the transform's result, then a direct CharSequence
 * or char append, and toString() for anything else.
 */
package unnamed;

import java.io.IOException;

public abstract class CharSequenceAppender {
    public static void appendValue(Appendable appendable, Object value, Transform transform) throws IOException {
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(value));
        } else if (value instanceof CharSequence || value == null) {
            // A null value goes through as a null CharSequence rather than reaching toString().
            appendable.append((CharSequence) value);
        } else if (value instanceof Character) {
            appendable.append(((Character) value).charValue());
        } else {
            appendable.append(value.toString());
        }
    }
}
