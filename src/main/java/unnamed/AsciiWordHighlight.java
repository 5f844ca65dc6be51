package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Highlight of a link made of word characters only: one background rounded at both ends.
 */
public class AsciiWordHighlight implements HighlightSpanBuilder.Style {
    @Override
    public void apply(SpannableStringBuilder text, int start, int end, int prefixLength, int suffixStart) {
        text.setSpan(new BaseBackgroundSpan(HighlightSpanBuilder.highlightColor(), HighlightSpanBuilder.cornerRadius()),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
