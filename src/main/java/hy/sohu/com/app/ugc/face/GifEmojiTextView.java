/*
 * Shows text in which bracketed keys like [name] become emoji spans: an animated GifEmojiSpan when
 * EmojiParser gives the key a gif index above zero, otherwise a static ResEmojiSpan when it gives
 * a resource above zero. Each non-blank setText copies the text into a SpannableStringBuilder,
 * runs applyEmojiSpans on it if parseEmoji is set, and records in hasEmoji whether a gif span was
 * added. initAttrs reads sizes from XML and then applies the current text again so the spans use
 * them. While attached to a window the view is registered with the GifPlayManager singleton.
 */
package hy.sohu.com.app.ugc.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import hy.sohu.com.ui_lib.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.EmojiParser;
import unnamed.GifEmojiSpan;
import unnamed.GifPlayManager;
import unnamed.ResEmojiSpan;

public class GifEmojiTextView extends AppCompatTextView {

    public String logTag = "EmojiTextView";

    public Context hostContext;

    /**
     * Cleared on every non-blank setText; nothing else in this class sets it.
     */
    public boolean ellipsized;

    public int textSize;
    public int emojiSize;
    public int lineSpace;
    public int emojiAlign = 0;
    public int emojiType = -1;
    public boolean gifPlay = false;
    public boolean  parseEmoji = true;
    public float emojiScale = 1.0f; // 缩放倍数

    /**
     * Result of the last parse: true only if at least one GifEmojiSpan was added; static spans
     * leave it false.
     */
    public boolean hasEmoji = false;

    public GifEmojiTextView(Context context) {
        super(context);
        initAttrs(null);
    }

    public GifEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public GifEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Without attributes only textSize is taken, from the current text size, and emojiSize stays
     * 0; with them each value is read by index from the SnsEmoji styleable, falling back to the
     * shown defaults, such as 30dp for emojiSize.
     */
    private void initAttrs(AttributeSet attrs){
        if(attrs==null){
            textSize = (int)getTextSize();
        }else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SnsEmoji);
            textSize = (int) a.getDimension(2, getTextSize());
            emojiSize = (int)a.getDimension(3, DensityUtils.dp2px(getContext(),30.0f));
            emojiAlign = a.getInteger(5, 0);
            emojiType = a.getInteger(4, -1);
            gifPlay = a.getBoolean(10, false);
            lineSpace = (int)a.getDimension(0, 0.0f);
            parseEmoji = a.getBoolean(9, true);
            emojiScale = a.getFloat(1, 1.0f);
            a.recycle();
        }
        // Sets the current text again so its spans are rebuilt with the sizes just read.
        setText(getText());
    }

    public void setContext(Context context) {
        this.hostContext = context;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null, empty or whitespace-only text hides the view entirely and stores an empty builder,
        // leaving hasEmoji as it was.
        if (text == null || text.toString().trim().length() == 0) {
            setVisibility(View.GONE);
            super.setText(new SpannableStringBuilder(""), type);
            return;
        }
        setVisibility(View.VISIBLE);
        ellipsized = false;
        // Spans are added to this copy, so the caller's CharSequence is not changed.
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(text);
        if(parseEmoji){
            hasEmoji = applyEmojiSpans(getContext(), sBuilder, this.emojiSize, this.lineSpace);
        }
        super.setText(sBuilder, type);
    }

    /**
     * 设置emoji表情
     */
    public final boolean applyEmojiSpans(Context context, Spannable text, int emojiSize, int lineSpace) {
        // Returns true only when a gif span is set; a key that maps to neither a gif nor a
        // resource stays plain text.
        int buf = 10;// 超过该数量后全部改用静态表情
        int left = -1;
        boolean clear = false;
        int spanSize = 0;// span的个数
        boolean hasEmoji = false;
        String key = "";
        int length;
        try {
            length = text.length();
        } catch (Exception e) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            try {
                char c = text.charAt(i);
                if (c == '[' && key.length() == 0) {
                    key = key + "[";
                    left = i;
                } else if (c == '[' && key.length() > 0) {
                    key = ""+c;
                    left = i;
                } else if (c == ']' && key.length() > 0) {
                    key = key + c;
                    // Counts every closed [...] pair, recognized or not.
                    spanSize++;
                    // On the tenth closed pair in the first pass, all spans on the builder are
                    // cleared and the scan restarts; in that second pass clear is set, so keys
                    // with a gif index get static spans too and hasEmoji stays false.
                    if (!clear && spanSize >= buf) {
                        if (text instanceof SpannableStringBuilder) {// 要用有这个方法的text
                            ((SpannableStringBuilder) text).clearSpans();
                        }
                        // The loop's i++ makes the rescan start at index 0.
                        i = -1; // 重头开始
                        spanSize = 0;
                        left = -1;
                        key = "";
                        clear = true;
                        hasEmoji = false;
                        // clear 标记保证只重来一次，之后的表情都用静态图片
                        continue;
                    }
                    int size = EmojiParser.getGifIndex(key);
                    if (size > 0 && left < i) {
                        if (!clear) {
                            text.setSpan(new GifEmojiSpan(size, emojiSize, lineSpace, emojiScale), left, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            hasEmoji = true;
                        } else {
                            int res = EmojiParser.getStaticEmojiRes(key);
                            text.setSpan(new ResEmojiSpan(context, res, emojiSize, lineSpace), left, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        left = -1;
                        key = "";
                    } else if (size <= 0 && left < i) {
                        int res = EmojiParser.getStaticEmojiRes(key);
                        key = "";
                        if (res > 0 && left < i) {
                            text.setSpan(new ResEmojiSpan(context, res, emojiSize, lineSpace), left, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            left = -1;
                            key = "";
                        }
                    }
                    key = "";
                } else if (key.length() > 0) {
                    key = key + c;
                }
            } catch (Exception e) {
                // Any failure stops the scan; spans already set are kept and the flag so far is
                // returned.
                break;
            }
        }
        return hasEmoji;
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow.
        GifPlayManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GifPlayManager.getInstance().unregister(this);
    }
}
