/*
 * Makes an EditText treat each DataBindingSpan mention as one unit when backspace is pressed.
 * install puts a selection watcher for DataBindingSpan on each editable and routes key events to
 * onDeleteKey. For a backspace key-down, onDeleteKey calls deleteSpan on the shared INSTANCE, and
 * deleteSpan selects the whole mention that ends at the cursor.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import hy.sohu.com.app.feedoperation.view.DataBindingSpan;

public final class MentionDeleteHelper {
    public static final MentionDeleteHelper INSTANCE = new MentionDeleteHelper();

    /**
     * Only a key-down of DEL is handled; other keys and key-ups return false and go to the default
     * handling. The view is cast to EditText, so any other view type throws ClassCastException.
     */
    public static boolean onDeleteKey(View keyObject, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return INSTANCE.deleteSpan((EditText) keyObject);
        }
        return false;
    }

    /**
     * Every editable created for this field gets a selection watcher for DataBindingSpan. The call
     * also replaces any existing key listener.
     */
    public void install(EditText editText) {
        Editable.Factory factory = new SpannableEditableFactory(
                new NoCopySpan[]{
                        new SelectionSpanWatcher(Reflection.getOrCreateKotlinClass(DataBindingSpan.class))
                }
        );
        editText.setEditableFactory(factory);
        editText.setOnKeyListener(MentionDeleteHelper::onDeleteKey);
    }

    /**
     * Hands the mention's spanned name and the mention itself to SpannableBuilder, which builds
     * the result.
     */
    public Spannable buildSpannable(DataBindingSpan mention) {
        Spannable spannedName = mention.getSpannedName();
        return SpannableBuilder.INSTANCE.buildSpannable(spannedName, mention);
    }

    /**
     * Looks for a mention whose end is exactly at the selection start. For example, with a mention
     * over 3..7 and the cursor at 7, the selection becomes 3..7 and true is returned. The key is
     * then consumed, so the first backspace only selects the mention. If the selection was not
     * empty, the mention is still selected, but false lets the editor's own delete run. With no
     * matching span, nothing changes.
     */
    public final boolean deleteSpan(EditText editText) {
        DataBindingSpan mention = null;
        Editable editable = editText.getText();
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        DataBindingSpan[] result = editable.getSpans(selectionStart, selectionEnd, DataBindingSpan.class);
        for (DataBindingSpan mentionSpan : result) {
            DataBindingSpan candidate = mentionSpan;
            // Only the first span that ends at the selection start is used; spans that merely
            // overlap the selection are skipped.
            if (editable.getSpanEnd(candidate) == selectionStart) {
                mention = candidate;
                break;
            }
        }
        if (mention != null) {
            boolean emptySelection = selectionStart == selectionEnd;
            int spanStartPiont = editable.getSpanStart(mention);
            int spanEndPiont = editable.getSpanEnd(mention);
            editText.requestFocus();
            Selection.setSelection(editable, spanStartPiont, spanEndPiont);
            return emptySelection;
        }
        return false;
    }

}
