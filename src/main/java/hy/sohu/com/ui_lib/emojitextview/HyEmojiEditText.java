/*
 * An editable text field that keeps emoji tags turned into spans as text is inserted, appended,
 * replaced, pasted or set. Most edit paths build a new SpannableStringBuilder, run TagTextUtil
 * over the touched range through buildEmojiText, and pass the result to setText. setText also
 * converts plain SpannableString input and remembers the last text in spannableText. The soft
 * keyboard's InputConnection is wrapped so a one-character backward delete arrives as a DEL key
 * press.
 */
package hy.sohu.com.ui_lib.emojitextview;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import hy.sohu.com.comm_lib.utils.text.HyForegroundColorSpan;

import unnamed.EditableFactory;
import unnamed.Logger2;
import unnamed.TagTextUtil;

public class HyEmojiEditText extends AppCompatEditText implements TextWatcher {
    public int emojiSize;
    public int emojiPadding;
    public boolean stripPasteStyle;

    public OnKeyPreImeListener keyPreImeListener;
    public DeleteKeyInputConnection inputConnection = null;
    /**
     * The context-menu id being handled, set for the duration of onTextContextMenuItem and reset
     * to 0 at its end.
     */
    public int contextMenuItem = 0;
    public CharSequence spannableText;

    public HyEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Reads size (defaulting to the text size), padding and the paste-stripping flag, then sets
     * the current text again so it gets emoji spans with these values. The view also registers
     * itself as its own TextWatcher and installs the shared editable factory and an editor-action
     * handler.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HyEmoji);
        emojiSize = (int) (ta.getDimension(R.styleable.HyEmoji_emoji_size, getTextSize()));
        emojiPadding = (int) (ta.getDimension(R.styleable.HyEmoji_emoji_padding, 0));
        stripPasteStyle = ta.getBoolean(R.styleable.HyEmoji_strip_paste_style, false);
        ta.recycle();
        setText(getText());
        super.addTextChangedListener(this);
        setEditableFactory(EditableFactory.getInstance());
        setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
    }

    public void insertText(CharSequence text) {
        // A missing selection (-1) inserts at the start; the insert goes straight into the live
        // Editable, and this method itself runs no emoji pass.
        int i = getSelectionStart();
        if (i == -1) {
            i = 0;
        }
        getText().insert(i, text);
    }

    public void appendText(CharSequence text) {
        Editable editable = getText();
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(editable) || !(editable instanceof SpannableStringBuilder)) {
            builder = new SpannableStringBuilder();
        } else {
            builder = new SpannableStringBuilder(editable);
        }

        // The span range starts one character before the old end, or at 0 for empty text; for
        // example, an old length of 5 with "ab" appended gives the range 4 to 6.
        int start = Math.max(0, editable.length() - 1);
        builder.append(text);
        buildEmojiText(builder, start, start + text.length());
        setText(builder);
    }

    public final boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        int imeActionId = getImeOptions();
        // Only when there is no key event and the ime options equal exactly IME_NULL or
        // IME_ACTION_NONE does the action become a typed newline and get consumed; any flag bits
        // in the options make the comparison fail.
        if (event == null && (imeActionId == EditorInfo.IME_NULL || imeActionId == EditorInfo.IME_ACTION_NONE)) {
            insertText("\n");
            return true;
        }
        return false;
    }

    public void replaceSelection(CharSequence sToReplace) {
        if (sToReplace == null) {
            sToReplace = "";
        }
        int selStart = 0;
        int selEnd = 0;
        selStart = getSelectionStart();
        selEnd = getSelectionEnd();
        // A negative start means there is no cursor, so the text is appended; otherwise the
        // selection, taken in order, is replaced by the whole replacement.
        if (selStart < 0) {
            appendText(sToReplace);
        } else {
            int a = Math.min(selStart, selEnd);
            int b = Math.max(selStart, selEnd);
            replaceRange(sToReplace, a, b, 0, sToReplace.length());
        }

        // The cursor lands right after the inserted text, clamped to the text length; for example,
        // a selection of 5..2 replaced with "xy" gives 2+2=4.
        int postion = getText().toString().length();
        int setSelection = Math.min(selStart, selEnd) + sToReplace.length();
        if (setSelection <= postion) {
            postion = setSelection;
        }
        setSelection(postion);
    }

    /**
     * Closes the cached connection and clears the field whether or not closing throws, so the next
     * onCreateInputConnection builds a fresh wrapper.
     */
    public void releaseInputConnection() {
        if (inputConnection != null) {
            try {
                inputConnection.closeConnection();
            } catch (Exception e) {
                inputConnection = null;
            }
        }
        inputConnection = null;
    }

    /**
     * 替换指定内容
     */
    public void replaceRange(CharSequence text, int beginIndex, int endIndex, int textStart, int textEnd) {
        Editable editable = getText();
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(editable) || !(editable instanceof SpannableStringBuilder)) {
            builder = new SpannableStringBuilder();
            builder.append(editable);
        } else {
            builder = new SpannableStringBuilder(editable);
        }
        builder.replace(beginIndex, endIndex, text, textStart, textEnd);
        // Spans are rebuilt only over the inserted part, from beginIndex to beginIndex plus the
        // text's length; for example, replacing 2..5 with a 3-char text scans 2..5.
        buildEmojiText(builder, beginIndex, beginIndex + text.length());
        setText(builder);
    }

    /**
     * A SpannableStringBuilder argument is modified in place and returned; any other CharSequence
     * is first copied into a new builder. start and end bound the range that TagTextUtil scans.
     */
    public SpannableStringBuilder buildEmojiText(CharSequence text, int start, int end) {
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
        } else {
            builder = new SpannableStringBuilder();
            builder.append(text);
        }
        return TagTextUtil.applyTagSpansInRange(getContext(), builder, emojiSize, emojiPadding, start, end);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        Logger2.log("HyEmojiEditText", "onTextContextMenuItem: " + start + "    " + end);
        contextMenuItem = id;
        boolean result = false;
        // Exceptions from the framework handler are printed and the call reports false, but the
        // paste handling below still runs.
        try {
            result = super.onTextContextMenuItem(id);
            start = getSelectionStart();
            end = getSelectionEnd();
            Logger2.log("HyEmojiEditText", "onTextContextMenuItem: " + start + "  " + end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Editable editable = getText();
        //将原生的颜色移除，避免Span叠加
        if (stripPasteStyle && contextMenuItem == android.R.id.paste) {
            URLSpan[] urlSpans = editable.getSpans(0, editable.length(), URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan urlSpan : urlSpans) {
                    editable.removeSpan(urlSpan);
                }
            }
            ForegroundColorSpan[] colorSpans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
            if (colorSpans != null) {
                for (ForegroundColorSpan colorSpan : colorSpans) {
                    if (!(colorSpan instanceof HyForegroundColorSpan)) {
                        editable.removeSpan(colorSpan);
                    }
                }
            }
        }
        // After any paste the whole text is scanned again for emoji tags and set again. The cursor
        // goes to the selection end read after the paste, clamped to the length.
        if (contextMenuItem == android.R.id.paste) {
            SpannableStringBuilder builder = new SpannableStringBuilder(editable);
            setText(buildEmojiText(builder, 0, editable.length()));
            setSelection(Math.min(end, editable.length()));
        }
        contextMenuItem = 0;
        return result;
    }

    /**
     * 可以重写覆盖 InputConnectionWrapper，来实现你想要的内容
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // While the view is enabled, the wrapper is created once and reused; a disabled view drops
        // the cache and returns null, so the keyboard gets no connection.
        if (isEnabled()) {
            if (inputConnection == null) {
                inputConnection = new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
            }
        } else {
            inputConnection = null;
        }
        return inputConnection;
    }

    public void setDelKeyEventListener(DelKeyEventListener listener) {
    }

    public void setSectionChangeListener(SectionChangeListener listener) {

    }

    public static class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A delete of exactly one character before the cursor becomes a DEL down/up pair; the
            // up event is sent only if the down event succeeded, and the result is true only if
            // both did. Other deletes pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                getDelKeyEventListener();
            }
            return super.sendKeyEvent(event);
        }
    }

    public interface DelKeyEventListener {
    }

    public interface SectionChangeListener {
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme2(int keyCode, KeyEvent event);
    }

    public static DelKeyEventListener getDelKeyEventListener() {
        return null;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            return keyPreImeListener.onKeyPreIme2(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKePreImeListener(OnKeyPreImeListener listener) {
        this.keyPreImeListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only SpannableString input gets the full-length emoji pass here; a
        // SpannableStringBuilder is not a SpannableString, so builders from the edit methods above
        // pass through unchanged.
        if (text instanceof SpannableString) {
            text = buildEmojiText(text, 0, text.length());
        }
        spannableText = text;
        super.setText(text, type);
    }

    public CharSequence getSpannableText(){
        return spannableText;
    }
}
