package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Utility functions for working with spans.
 */
public abstract class SpanUtils {

    /**
     * Multiplies the new proportion into any RelativeSizeSpan that fully covers start to end, so
     * 1.5 inside an existing 2.0 span gives 3.0. Existing spans with the same range and flags are
     * dropped, so the combined span replaces them instead of stacking.
     */
    public static void setRelativeSize(Spannable text, float proportion, int start, int end,int spanFlag) {
        // If we have an overlapping span we should take the relative size that is
        // already applied
        for (RelativeSizeSpan existingSpan : text.getSpans(start, end, RelativeSizeSpan.class)) {
            // Completely wraps the new span
            if (text.getSpanStart(existingSpan) <= start && text.getSpanEnd(existingSpan) >= end) {
                proportion *= existingSpan.getSizeChange();
            }
            removeSpanIfMatch(text, existingSpan, start, end, spanFlag);
        }

        // Add the combined span
        text.setSpan(new RelativeSizeSpan(proportion), start, end, spanFlag);
    }

    /**
     * Only spans of the same class as spanToAdd with the same range and flags are removed, so
     * calling this again does not stack copies.
     */
    public static void replaceSpan(Spannable text, Object spanToAdd, int start,
            int end, int spanFlag) {
        Object[] spans = text.getSpans(start, end, spanToAdd.getClass());
        for (Object s : spans) {
            removeSpanIfMatch(text, s, start, end, spanFlag);
        }
        text.setSpan(spanToAdd, start, end, spanFlag);
    }
    /**
     * Removes the span only when start, end and flags all match; partial overlaps are kept.
     */
    public static void removeSpanIfMatch(Spannable spanned, Object span, int start, int end,
                                          int spanFlag) {
        if (spanned.getSpanStart(span) == start
                && spanned.getSpanEnd(span) == end
                && spanned.getSpanFlags(span) == spanFlag) {
            spanned.removeSpan(span);
        }
    }

    /**
     * The whole text in one style (a Typeface constant), size in px and colour resource. Without a
     * context the colour is left out.
     */
    public static SpannableString createSpannable(Context context, String text, int style, int textSizePx, int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = span.length();
        span.setSpan(new StyleSpan(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(textSizePx), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (context != null) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
