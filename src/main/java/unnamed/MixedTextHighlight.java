package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Highlight of a link mixing word and other characters: a plain background that wraps with the
 * text.
 */
public class MixedTextHighlight implements HighlightSpanBuilder.Style {
    @Override
    public void apply(SpannableStringBuilder text, int start, int end, int prefixLength, int suffixStart) {
        HighlightSpanBuilder.setPlainBackground(text, start, end);
    }
}
