package officialaccounts.editor.view.richedittext.style;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;

import officialaccounts.editor.util.SelectionHelper;
import officialaccounts.editor.view.richedittext.RichEditText;

/**
 * A typeface style (bold, italic) over the selection, kept as StyleSpans of that style.
 */
public class StyleEffect extends Effect<Boolean> {

    private final int mStyle;

    public StyleEffect(int style) {
        mStyle = style;
    }

    @Override
    public boolean existsInSelection(RichEditText editText) {
        return valueInSelection(editText);
    }

    /**
     * True when a span of this style covers the selection; an empty selection looks at the
     * character before the cursor.
     */
    @Override
    public Boolean valueInSelection(RichEditText editText) {
        SelectionHelper selection = new SelectionHelper(editText);
        Spannable str = editText.getText();
        int start = selection.getStart();
        int end = selection.getEnd();
        if (selection.isEmpty()) {
            if (start == 0) {
                return false;
            }
            start = start - 1;
        }
        for (StyleSpan span : str.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == mStyle && str.getSpanStart(span) <= start && str.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets or clears the style on the selection; the parts of a span outside it keep the style.
     */
    @Override
    public void applyToSelection(RichEditText editText, Boolean add) {
        SelectionHelper selection = new SelectionHelper(editText);
        Spannable str = editText.getText();
        int start = selection.getStart();
        int end = selection.getEnd();
        int from = start;
        int to = end;
        for (StyleSpan span : str.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() != mStyle) {
                continue;
            }
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            str.removeSpan(span);
            if (Boolean.TRUE.equals(add)) {
                // Joined into one span with the selection.
                from = Math.min(from, spanStart);
                to = Math.max(to, spanEnd);
            } else {
                if (spanStart < start) {
                    str.setSpan(new StyleSpan(mStyle), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanEnd > end) {
                    str.setSpan(new StyleSpan(mStyle), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (Boolean.TRUE.equals(add) && from < to) {
            str.setSpan(new StyleSpan(mStyle), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }
}
