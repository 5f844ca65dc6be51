package officialaccounts.editor.view.richedittext.style;

import android.text.Spannable;
import android.text.Spanned;

import officialaccounts.editor.util.SelectionHelper;
import officialaccounts.editor.view.richedittext.RichEditText;

/**
 * An effect whose value is a string kept in a span (a link's url...). Subclasses say which spans
 * of the selection count, how to read their string and how to build one.
 */
public abstract class AbstractStringEffect<T> extends Effect<String> {

    protected abstract T[] getStringSpans(Spannable str, SelectionHelper selectionHelper);

    protected abstract String getStringForSpan(T span);

    protected abstract T buildStringSpan(String string);

    @Override
    public boolean existsInSelection(RichEditText editText) {
        return getStringSpans(editText.getText(), new SelectionHelper(editText)).length > 0;
    }

    @Override
    public String valueInSelection(RichEditText editText) {
        T[] spans = getStringSpans(editText.getText(), new SelectionHelper(editText));
        return spans.length > 0 ? getStringForSpan(spans[0]) : null;
    }

    /**
     * Replaces the spans of the selection by one with the given string; null only removes them.
     */
    @Override
    public void applyToSelection(RichEditText editText, String string) {
        Spannable str = editText.getText();
        SelectionHelper selection = new SelectionHelper(editText);
        for (T span : getStringSpans(str, selection)) {
            str.removeSpan(span);
        }
        if (string != null && !selection.isEmpty()) {
            str.setSpan(buildStringSpan(string), selection.getStart(), selection.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
