/*
 * Takes over the paste menu action of an EditText. It reads the first clipboard item as plain
 * text, turns each run of line breaks into one space and writes the result over the selection.
 * Other menu actions go to EditText.
 */
package com.sohu.kan.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box that pastes the clipboard as plain text, so styled text copied elsewhere comes in
 * without its spans and line breaks.
 */
public class CustomPasteEditText extends EditText {

    public CustomPasteEditText(Context context) {
        super(context);
    }

    public CustomPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText also turns intent or uri items into text. A CR LF line ending
                // between two words becomes one space.
                String text = clip.getItemAt(0).coerceToText(getContext()).toString().replaceAll("[\\r\\n]+", " ");
                // Selection ends are -1 when there is no cursor, so they are clamped to 0. min and
                // max put a backward selection in order.
                int start = Math.max(0, getSelectionStart());
                int end = Math.max(0, getSelectionEnd());
                getText().replace(Math.min(start, end), Math.max(start, end), text);
            }
            // Returns true even for an empty clipboard, so EditText's own paste never runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
