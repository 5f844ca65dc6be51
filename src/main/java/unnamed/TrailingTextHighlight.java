package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Highlight of a link whose last character is not a word character: its leading word gets a
 * background rounded on the left, the rest a plain background.
 */
public class TrailingTextHighlight implements HighlightSpanBuilder.Style {
    @Override
    public void apply(SpannableStringBuilder text, int start, int end, int prefixLength, int suffixStart) {
        int wordEnd = Math.min(start + Math.max(prefixLength, 0), end);
        if (wordEnd > start) {
            text.setSpan(new RoundedBackgroundSpan(HighlightSpanBuilder.highlightColor(), HighlightSpanBuilder.cornerRadius(), 0),
                    start, wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        HighlightSpanBuilder.setPlainBackground(text, wordEnd, end);
    }
}
