/*
 * A read-only text view that hides itself when its text is empty and turns emoji tags in its text
 * into spans through TagTextUtil. Emoji size, padding and the on/off switches come from the
 * HyEmoji styleable. Every setText call copies the text into a fresh SpannableStringBuilder and
 * runs the span pass over it before handing it to the parent view.
 */
package hy.sohu.com.ui_lib.emojitextview;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import hy.sohu.com.ui_lib.widgets.IconTextView;

import unnamed.TagTextUtil;

public class EmojiTextView extends IconTextView {
    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public String TAG = "EmojiTextView";
    public int emojiStyle = 0;
    public int emojiSize;
    public int emojiLimit = -1;
    public int emojiPadding;
    public boolean emojiFlag = false;
    public boolean emojiEnabled = true;
    public boolean emojiReplace = true;
    public boolean emojiProcessed;
    public boolean autoVisible = true;

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Without attributes only the size is set, from the current text size; otherwise each value
     * falls back to the field's declared default, and size falls back to the text size. The final
     * setText sends the text already set through the span pass again with the parsed settings.
     */
    public final void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            //如果没有属性的情况
            emojiSize = (int) getTextSize();
        } else {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HyEmoji);
            emojiSize = (int) (ta.getDimension(R.styleable.HyEmoji_emoji_size, getTextSize()));
            emojiStyle = ta.getInteger(R.styleable.HyEmoji_emoji_style, 0);
            emojiLimit = ta.getInteger(R.styleable.HyEmoji_emoji_limit, -1);
            emojiFlag = ta.getBoolean(R.styleable.HyEmoji_emoji_flag, false);
            emojiEnabled = ta.getBoolean(R.styleable.HyEmoji_emoji_enabled, true);
            emojiPadding = (int) (ta.getDimension(R.styleable.HyEmoji_emoji_padding, 0));
            emojiReplace = ta.getBoolean(R.styleable.HyEmoji_emoji_replace, true);
            ta.recycle();
        }
        setText(getText());
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null, empty or whitespace-only text hides the view and stores an empty builder; for
        // example "  " trims to length 0 and hides it. Only a later non-empty text with
        // autoVisible set makes the view visible again.
        if (text == null || text.toString().trim().length() == 0) {
            setVisibility(View.GONE);
            super.setText(new SpannableStringBuilder(""), type);
            return;
        }
        if (autoVisible) {
            setVisibility(View.VISIBLE);
        }
        emojiProcessed = false;
        // Working on a copy leaves the caller's CharSequence free of the added spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (emojiEnabled && emojiReplace) {
            //如果支持表情，替换为表情Span
            TagTextUtil.applyTagSpans(getContext(), builder, emojiSize, emojiPadding);
        }
        super.setText(builder, type);
    }
}
