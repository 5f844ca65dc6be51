/*
 * Shows text with emoji like GifEmojiTextView, but keeps the last raw text and buffer type in
 * mText and mType and returns that raw text from getText, not the spanned copy on screen.
 * Non-blank text goes through SysEmojiHandler and, if useSelfEmoji is set,
 * SohuEmojiHandler.emojiCode2GifIcon; blank text is shown as empty without changing visibility.
 * With end ellipsizing, onDraw swaps in its own truncated copy ending in an ellipsis through
 * setTextEllipsisSelf, which skips the emoji pass and stops the check from repeating.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.view.emotion.emoji.GifSpanEmoji2;
import com.sohu.kan.common.view.emotion.emoji.SpanEmoji;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGifCacheManager;

/*
 * 表情.
 */
public class GifEmojiTextViewNoClip extends TextView {

    private String TAG = "EmojiTextView";
    private int emojiTextStart = 0;//默认全部启用
    private int emojiTextLength = -1;

    public int emojiSize;//emoji表情的大小
    public int emojiSizeGif;//emoji gif大小
    public int lineSpace;
    public boolean useSystemDefaultEmoji = false;//是否使用系统默认emoji
    private boolean useSelfEmoji = true;

    private boolean isHasGif = false;
    /**
     * True only while the shown text came from setTextEllipsisSelf; each non-blank setText clears
     * it.
     */
    private boolean isEllipsisSelf;
    /**
     * mText and mType have no initializers, so the values stored by the setText call inside
     * TextView's constructor survive and are re-applied by init.
     */
    private CharSequence mText;
    private BufferType mType;

    public GifEmojiTextViewNoClip(final Context context) {
        this(context, null);
    }

    public GifEmojiTextViewNoClip(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifEmojiTextViewNoClip(final Context context, final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StickerGifCacheManager.getInstance().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        StickerGifCacheManager.getInstance().unRegister(this);
        super.onDetachedFromWindow();
    }

    private void init(final AttributeSet attrs) {
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        } else {
            TypedArray params = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SnsEmoji);
            emojiSize = (int) params.getDimension(
                    0, getTextSize());
            emojiSizeGif = (int) params.getDimension(
                    1,
                    getResources().getDimension(R.dimen.emoji_gif_size));

            emojiTextStart = params.getInteger(3, 0);
            emojiTextLength = params.getInteger(4, -1);
            useSystemDefaultEmoji = params.getBoolean(8, false);
            useSelfEmoji = params.getBoolean(5, true);
            lineSpace = (int) params.getDimension(2, 0);
            params.recycle();
        }
        // getText returns mText here, the raw text captured during construction; setting it again
        // converts it with the attribute values just read.
        setText(getText());

    }

    @Override
    public CharSequence getText() {
        // Returns the text as passed in, without emoji spans, or null if setText was last given
        // null.
        return mText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mText == null) {
            mText = "";
        }

        // Stored before the blank check, so getText mirrors blank or null input too.
        mText = text;
        mType = type;

        if (text == null || text.toString().trim().length() == 0) {
            super.setText(new SpannableStringBuilder(""), type);
            return;
        }

        isEllipsisSelf = false;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        SysEmojiHandler.addEmojis(getContext(), ssb, emojiSize, emojiTextStart,
                emojiTextLength, useSystemDefaultEmoji, lineSpace);
        if (useSelfEmoji) {
            isHasGif = SohuEmojiHandler.getInstance().emojiCode2GifIcon(
                    SnsApplication.getInstance(), ssb, emojiSizeGif, lineSpace);
        }
        super.setText(ssb, type);
    }

    /**
     * Shows the text as given, skipping emoji conversion so spans already in it stay, and marks it
     * so onDraw does not truncate it again.
     */
    public void setTextEllipsisSelf(CharSequence text, BufferType type) {
        isEllipsisSelf = true;
        super.setText(text, type);
    }

    public void setTextForAllText(final TextView tv, final CharSequence text, final Feed feed) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed.showAllText) {
                    feed.showAllText = false;
                    GifEmojiTextViewNoClip.this.setText(text);
                } else {
                    feed.showAllText = true;
                    GifEmojiTextViewNoClip.this.setText(text);
                }

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        boolean isSelfText = false;
        // Runs only for end ellipsizing, once a layout exists and the shown text is not already a
        // self-made truncation.
        if (!isEllipsisSelf && null != layout)
            if (getEllipsize() == TextUtils.TruncateAt.END ) {
                CharSequence showText = layout.getText();

                if (showText instanceof Spanned) {
                    Spanned spanned = (Spanned) showText;
                    SpanEmoji[] spanEmojis = spanned.getSpans(0, showText.length(), SpanEmoji.class);
                    GifSpanEmoji2[] gifSpanEmojis = spanned.getSpans(0, showText.length(), GifSpanEmoji2.class);

                    // The copy is cut at the first U+FEFF in the laid-out text, and only when that
                    // text holds SpanEmoji or GifSpanEmoji2 spans.
                    int nls = showText.toString().indexOf('\uFEFF');
                    if (nls != -1 && (spanEmojis.length > 0 || gifSpanEmojis.length > 0)) {
                        // Keeps characters before index nls - 1, dropping one more before the
                        // U+FEFF: with nls = 10 the copy holds indices 0 to 8 plus the ellipsis,
                        // while nls = 0 or 1 leaves only the ellipsis. Spans within the range are
                        // copied along.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(showText, 0, Math.max(0, nls - 1));
                        ssb.append('\u2026');
                        setTextEllipsisSelf(ssb, mType);
                        isSelfText = true;
                    }
                }
            }

        // Drawing is skipped on the pass that swapped the text; isEllipsisSelf is now set, so the
        // next pass draws normally.
        if (!isSelfText)
            super.onDraw(canvas);
    }

}
