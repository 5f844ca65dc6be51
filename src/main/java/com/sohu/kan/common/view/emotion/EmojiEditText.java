/*
 * EditText that, on every text change, passes the edited range to SysEmojiHandler and, when
 * enabled, SohuEmojiHandler together with an emoji size and line spacing read from the SnsEmoji
 * styled attributes. It can strip URL spans from the text after a paste from the context menu. It
 * also forwards selection changes and pre-IME key events to optional listeners.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class EmojiEditText extends EditText {

    private int emotionSize;
    private int sizeExtra;

    private int lineSpace;
    private boolean userDefaultEmoji = false;
    private boolean useSelfEmoji = true;
    private boolean userRemoveLinkWhenPaste;

    private int mAction = 0;

    /**
     * Only emotionSize is set here, so sizeExtra stays 0 and the flags keep their field defaults.
     */
    public EmojiEditText(Context context) {
        super(context);
        emotionSize = (int) getTextSize();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // sizeExtra is added to emotionSize when that is not above the text size, and again when
        // SohuEmojiHandler is called.
        sizeExtra = ScreenUtils.dp2Px(getContext(), 2);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SnsEmoji);
        emotionSize = (int) typedArray.getDimension(0, getTextSize());
        // Worked example: text size 40px and sizeExtra 4px gives emotionSize 44, and
        // SohuEmojiHandler then receives 48.
        if (emotionSize <= getTextSize()) {
            emotionSize += sizeExtra;
        }
        userDefaultEmoji = typedArray.getBoolean(8, false);
        lineSpace = (int) typedArray.getDimension(2, 0);
        useSelfEmoji = typedArray.getBoolean(5, true);
        userRemoveLinkWhenPaste = typedArray.getBoolean(7, false);
        typedArray.recycle();
        // Re-setting the current text makes onTextChanged run updateText over the existing content
        // with the attributes just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // updateText works on getText(), the live Editable, rather than the text argument.
        updateText(getText(), start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // mAction holds the menu id only for the duration of the super call and is reset to 0
        // before returning.
        mAction = id;
        boolean result = super.onTextContextMenuItem(id);
        if (userRemoveLinkWhenPaste) {
            if (mAction == android.R.id.paste) {
                Editable text = getText();
                URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
                if (urlSpans != null) {
                    for (URLSpan span : urlSpans) {
                        text.removeSpan(span);
                    }
                }
                // Setting the text again fires onTextChanged over the whole content, so emoji
                // handling runs again after the spans are removed.
                setText(text);
            }
        }
        mAction = 0;
        return result;
    }

    private void updateText(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        SysEmojiHandler.addEmojis(getContext(), getText(), emotionSize, userDefaultEmoji, lineSpace, start, lengthBefore, lengthAfter);
        if (useSelfEmoji) {
            // Custom emoji are passed sizeExtra larger than the size used for system emoji.
            SohuEmojiHandler.getInstance().emojiCode2Icon(getContext(), getText(), emotionSize + sizeExtra, lineSpace, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (sectionChangeListener != null) {
            sectionChangeListener.onSelectionChanged(selStart, selEnd);
        }
    }

    private SectionChangeListener sectionChangeListener;

    public void setSectionChangeListener(SectionChangeListener sectionChangeListener) {
        this.sectionChangeListener = sectionChangeListener;
    }

    public interface SectionChangeListener {
        void onSelectionChanged(int start, int end);
    }

    private OnKeyPreImeListener mKeyPreImeListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // When a listener is set, its return value replaces the default handling entirely and
        // super is not called.
        return mKeyPreImeListener != null ? mKeyPreImeListener.onKeyPreIme(keyCode, event) : super.onKeyPreIme(keyCode, event);
    }


    public void setOnKePreImeListener(OnKeyPreImeListener keyPreImeListener) {
        mKeyPreImeListener = keyPreImeListener;
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

}
