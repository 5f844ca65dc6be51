package officialaccounts.editor.view.richedittext.style;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import officialaccounts.editor.util.SelectionHelper;
import officialaccounts.editor.view.richedittext.RichEditText;

/**
 * The paragraph alignment of the lines the selection touches, kept as one AlignmentSpan per
 * paragraph.
 */
public class AlignmentEffect extends Effect<Layout.Alignment> {

    @Override
    public boolean existsInSelection(RichEditText editText) {
        return valueInSelection(editText) != null;
    }

    @Override
    public Layout.Alignment valueInSelection(RichEditText editText) {
        SelectionHelper lines = new SelectionHelper(editText).extendToFullLine(editText.getText());
        AlignmentSpan.Standard[] spans = editText.getText().getSpans(lines.getStart(), lines.getEnd(), AlignmentSpan.Standard.class);
        return spans.length > 0 ? spans[0].getAlignment() : null;
    }

    /**
     * Replaces the alignment of the whole lines of the selection; null removes it.
     */
    @Override
    public void applyToSelection(RichEditText editText, Layout.Alignment alignment) {
        Spannable str = editText.getText();
        SelectionHelper lines = new SelectionHelper(editText).extendToFullLine(str);
        for (AlignmentSpan.Standard span : str.getSpans(lines.getStart(), lines.getEnd(), AlignmentSpan.Standard.class)) {
            str.removeSpan(span);
        }
        if (alignment == null) {
            return;
        }
        // The span covers the line and its '\n' (lines.getEnd() is the line's '\n' or the text's
        // end), so it ends on a paragraph boundary and typing on keeps it.
        int end = Math.min(lines.getEnd() + 1, str.length());
        str.setSpan(new AlignmentSpan.Standard(alignment), lines.getStart(), end,
                lines.getStart() == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_PARAGRAPH);
    }
}
