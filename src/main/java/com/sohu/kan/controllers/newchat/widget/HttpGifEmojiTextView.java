/*
 * setUrlText copies the text into a builder and covers every match of the platform web-URL pattern
 * with a LinkSpan. It then sets the text, and installs the movement method that makes spans react
 * to taps only when a link was found. Each LinkSpan keeps the matched text. On click it adds a
 * scheme if none is present and opens the result in the in-app browser.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.common.view.emotion.lib.LongClickableLinkMovementMethod;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.regex.Matcher;

/**
 * 聊天文字：表情之外，把文字里的网址变成可点击的链接，点击在应用内浏览器打开。
 */
public class HttpGifEmojiTextView extends GifEmojiTextView {

    public HttpGifEmojiTextView(Context context) {
        super(context);
    }

    public HttpGifEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpGifEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置文字并为其中的网址加上链接
     */
    public void setUrlText(CharSequence text) {
        // Null becomes empty text. The builder keeps any spans the given text already carries,
        // such as emoji spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = Patterns.WEB_URL.matcher(builder);
        boolean hasLink = false;
        while (matcher.find()) {
            // Each span covers exactly one match.
            builder.setSpan(new LinkSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLink = true;
        }
        setText(builder);
        if (hasLink) {
            // Without this method the spans are drawn but ignore taps; once set, it stays in place
            // for later texts that have no links.
            setMovementMethod(LongClickableLinkMovementMethod.getInstance());
        }
    }

    private static class LinkSpan extends ClickableSpan {

        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            String target = url.contains("://") ? url : "http://" + url;
            ActivityModel.toHUYOUBrowser(widget.getContext(), target, null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn underlined, in a color chosen by the current theme.
            ds.setColor(ThemeUtility.getContextColor(R.color.Blu_1, R.color.sel_blue_1_night));
            ds.setUnderlineText(true);
        }
    }
}
