/*
 * Shows text with emoji. Each non-blank setText copies the text, passes it to
 * SysEmojiHandler.addEmojis and then, when useSelfEmoji is on, to
 * SohuEmojiHandler.emojiCode2GifIcon, which turns bracketed codes into GIF or static image spans.
 * init reads sizes, the emoji range and flags from the SnsEmoji styleable, then re-applies the
 * current text so the conversion uses them. The view is registered with StickerGifCacheManager
 * while attached, and blank text hides it.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGifCacheManager;

/**
 * 表情解析
 */
public class GifEmojiTextView extends TextView {

    private String TAG = "EmojiTextView";
    private int emojiTextStart = 0;//默认全部启用
    private int emojiTextLength = -1;

    public int emojiSize;//emoji表情的大小
    /**
     * Only the attribute branch of init sets this, so a view built in code without attributes
     * passes 0 as the GIF size.
     */
    public int emojiSizeGif;//emoji gif大小
    public int lineSpace;
    public boolean useSystemDefaultEmoji = false;//是否使用系统默认emoji
    private boolean useSelfEmoji = true;
    private Context context;
    /**
     * Holds the return value of the last emojiCode2GifIcon call; it is left unchanged when
     * useSelfEmoji is false.
     */
    private boolean isHasGif = false;
    private boolean isEllipsisSelf;

    public GifEmojiTextView(final Context context) {
        this(context, null);

    }

    public GifEmojiTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifEmojiTextView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attributes only emojiSize is set, to the text size; otherwise each value is read by
     * its index in the SnsEmoji styleable, falling back to the text size, the emoji_gif_size
     * dimension, 0, -1, false or true.
     */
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
            lineSpace = (int) params.getDimension(2, 0);
            useSelfEmoji = params.getBoolean(5, true);
            params.recycle();
        }
        // TextView's constructor already called the overridden setText before this class's field
        // initializers ran, so sizes and useSelfEmoji were not yet in place; setting the text
        // again converts it with the loaded values.
        setText(getText());

    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts until the matching unRegister in onDetachedFromWindow.
        StickerGifCacheManager.getInstance().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StickerGifCacheManager.getInstance().unRegister(this);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public boolean isShown() {

        boolean isShow = super.isShown();
        return isShow;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Null, empty or whitespace-only text hides the view and stores an empty builder; any
        // other text makes it visible again, so a view hidden by a blank call reappears on the
        // next real text.
        if (text == null || text.toString().trim().length() == 0) {
            setVisibility(GONE);
            super.setText(new SpannableStringBuilder(""), type);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        isEllipsisSelf = false;
        // Spans are added to this copy, so the caller's CharSequence is left as it was.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        SysEmojiHandler.addEmojis(getContext(), ssb, emojiSize, emojiTextStart,
                emojiTextLength, useSystemDefaultEmoji, lineSpace);
        if (useSelfEmoji) {
            // Works on the same builder after the system emoji pass.
            isHasGif = SohuEmojiHandler.getInstance().emojiCode2GifIcon(
                    SnsApplication.getInstance(), ssb, emojiSizeGif, lineSpace);
        }
        super.setText(ssb, type);
    }

    public void setTextForAllText(final TextView tv, final CharSequence text, final Feed feed) {
        // The listener goes on the given view, not this one; each click flips feed.showAllText and
        // sets the same text again, so feed must be non-null by then.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed.showAllText) {
                    feed.showAllText = false;
                    GifEmojiTextView.this.setText(text);
                } else {
                    feed.showAllText = true;
                    GifEmojiTextView.this.setText(text);
                }

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
