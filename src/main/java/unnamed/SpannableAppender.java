/*
 * Extends SpannableStringBuilder so the three-argument append ignores null text and spans exactly
 * the appended range, from the prior length to the new one, returning itself for chaining.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public class SpannableAppender extends SpannableStringBuilder {

    public SpannableAppender() {

    }

    public SpannableAppender(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableAppender append(CharSequence text, Object what, int flags) {
        if (text == null) {
            return this;
        }

        int sameTypeSpanLength = length();
        append(text);
        setSpan(what, sameTypeSpanLength, length(), flags);
        return this;
    }
}
