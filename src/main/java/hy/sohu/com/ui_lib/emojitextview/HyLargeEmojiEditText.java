/*
 * Extends the emoji edit field with its own paste and cut handling that goes straight through the
 * system clipboard. Both paths rebuild the text from a plain copy, run TagTextUtil over it so the
 * emoji spans come back, set it and place the cursor. They then write TextView's
 * sLastCutCopyOrTextChangedTime field through reflection. Other context-menu items fall through to
 * the parent's handling.
 */
package hy.sohu.com.ui_lib.emojitextview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import unnamed.Logger2;
import unnamed.TagTextUtil;

public class HyLargeEmojiEditText extends HyEmojiEditText {

    public HyLargeEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get the system {@link ClipboardManager}.
     */
    public final ClipboardManager getClipboardManagerForUser() {
        // The service is looked up by class only; a failed lookup prints the exception and yields
        // null.
        return (ClipboardManager) getSystemServiceSafely(getContext().getPackageName(), ClipboardManager.class);
    }

    public final Object getSystemServiceSafely(String packageName, Class serviceClass) {
        Object systemService = null;
        try {
            systemService = getContext().getSystemService(serviceClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemService;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        contextMenuItem = id;
        CharSequence charSequence = getText();
        int min = 0;
        int max = charSequence.length();
        // When focused, the range is the selection taken in order, with negative bounds raised to
        // 0; otherwise it is the whole text, for example 0 to 12 for 12 characters.
        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }
        final int selectionEnd = this.getSelectionEnd();
        switch (id) {
            case android.R.id.paste:
            // pasteAsPlainText is handled by the same method with styled set to false.
            case android.R.id.pasteAsPlainText:
                try {
                    pasteClipData(min, max, android.R.id.paste == id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case android.R.id.cut:
                // The cut copies only plain text; for example, selection 2..6 of "hello world"
                // puts "llo " on the clipboard, and spans are not carried over.
                SpannableStringBuilder copyBuilder = new SpannableStringBuilder();
                copyBuilder.append(charSequence.toString());
                String copyString = charSequence.toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(copyString);
                CharSequence result = builder.subSequence(min, max);
                boolean copyResult = copyToClipboard(ClipData.newPlainText(null, result.toString()));
                // Deletion happens only after the clipboard accepts the text. The remaining text
                // is rebuilt from plain text with a fresh emoji pass, then min..max is removed and
                // the cursor is placed at min.
                if (copyResult) {
                    // copy 成功之后delete
                    SpannableStringBuilder newBuilder = buildEmojiText(copyBuilder, 0, (copyBuilder.length()));
                    newBuilder.delete(min, max);
                    setText(newBuilder);
                    Logger2.log("HyLargeEmojiEditText", "run: " + min + " " + max);
                    setSelection(min);
                    setTextViewFiled(System.currentTimeMillis());
                }
                break;
            default:
                boolean result2 = false;
                try {
                    result2 = super.onTextContextMenuItem(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contextMenuItem = 0;
                return result2;
        }
        return true;
    }

    public final void pasteClipData(int min, int max, boolean styled) {
        int start = 0;
        int end = 0;
        start = getSelectionStart();
        end = getSelectionEnd();

        boolean paste = false;
        ClipboardManager clipboard = getClipboardManagerForUser();
        final ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste2;
                // Styled items keep their spans; in plain mode any Spanned result is reduced to a
                // String.
                if (styled) {
                    paste2 = clip.getItemAt(i).coerceToStyledText(getContext());
                } else {
                    paste2 = clip.getItemAt(i).coerceToText(getContext());
                    if (paste2 instanceof Spanned) {
                        paste2 = paste2.toString();
                    }
                }
                if (paste2 != null) {
                    if (!paste) {
                        // 第一项替换选中区域，后续项换行追加
                        Selection.setSelection(getText() != null ? getText() : null, max);

                        // The replace works on a plain-text copy, so spans in the current text are
                        // dropped and then rebuilt by the emoji pass over the whole result.
                        String temp = getText().toString();
                        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                        final SpannableStringBuilder result = builder.replace(min, max, paste2);
                        TagTextUtil.applyTagSpans(getContext(), result, emojiSize, emojiPadding);
                        setText(result);
                        paste = true;
                    } else {
                        String temp = getText().toString();
                        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                        // Later items go after the cursor left by the previous item: first a
                        // newline, then the item one position after it.
                        builder.insert(getSelectionEnd(), "\n");
                        final SpannableStringBuilder builder1 = builder.insert(getSelectionEnd() + 1, paste2);
                        TagTextUtil.applyTagSpans(getContext(), builder1, emojiSize, emojiPadding);
                        setText(builder1);
                    }
                    int postion = getText().toString().length();
                    // The cursor goes to the original selection start plus this item's length,
                    // clamped. For example, start 3 and a 4-char item give 7. Each later item is
                    // counted from just after the newline inserted before it.
                    int setSelection = Math.min(start, end) + paste2.length();
                    if (setSelection <= postion) {
                        postion = setSelection;
                    }
                    setSelection(postion);
                    start = end = postion + 1;
                }
            }
            // Runs after the loop whenever a clip exists, even one with no text items, and stores
            // 0 rather than the current time.
            setTextViewFiled(0);
        }
    }

    //copy成功就返回true，失败返回false
    public final boolean copyToClipboard(ClipData clip) {
        // Any Throwable, including the one raised when no clipboard manager was found, makes the
        // copy report false.
        final ClipboardManager clipboard = getClipboardManagerForUser();
        try {
            clipboard.setPrimaryClip(clip);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public void setTextViewFiled(long lastcopytime) {
        try {
            // Writes the given value into TextView's field of that name through reflection, making
            // it accessible first; if the field cannot be found or set, the exception is only
            // printed.
            Field lastCutOrCopyTimeField = TextView.class.getDeclaredField("sLastCutCopyOrTextChangedTime");
            if (!lastCutOrCopyTimeField.isAccessible()) {
                lastCutOrCopyTimeField.setAccessible(true);
            }
            lastCutOrCopyTimeField.set(this, lastcopytime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
