/*
 * Joins objects into text with a fixed separator between consecutive parts. Every overload funnels
 * into the Appendable version, which writes the first part and then separator-and-part pairs, so
 * an empty iterator adds nothing. Null parts are rejected in toCharSequence.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class Joiner {
    public final String separator;

    public Joiner(String separator) {
        this.separator = (String) Preconditions.checkNotNull(separator);
    }

    public Appendable appendTo(Appendable appendable, Iterator<?> parts) throws IOException {
        Preconditions.checkNotNull(appendable);
        if (parts.hasNext()) {
            appendable.append(toCharSequence(parts.next()));
            while (parts.hasNext()) {
                appendable.append(this.separator);
                appendable.append(toCharSequence(parts.next()));
            }
        }
        return appendable;
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> iterator) {
        try {
            // StringBuilder.append never throws IOException, so this catch exists only to satisfy
            // the compiler; Asserts.fail always throws, so the null return is never reached.
            appendTo((Appendable) builder, iterator);
            return builder;
        } catch (IOException e) {
            Asserts.fail(e);
            return null;
        }
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterable<?> parts) {
        return appendTo(builder, parts.iterator());
    }

    public final String join(Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    public final String join(Iterable<?> parts) {
        return join(parts.iterator());
    }

    public static Joiner on(char separator) {
        return new Joiner(String.valueOf(separator));
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    public CharSequence toCharSequence(Object part) {
        Objects.requireNonNull(part);
        // CharSequence parts are appended as they are; any other part uses toString, e.g. the
        // integer 3 becomes "3".
        return part instanceof CharSequence ? (CharSequence) part : part.toString();
    }
}
