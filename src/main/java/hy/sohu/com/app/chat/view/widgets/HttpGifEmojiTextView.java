/*
 * Emoji text view that turns URLs in message text into underlined clickable links that open a web
 * page. linkifyText keeps any leading text that already carries ClickableSpans and scans the rest
 * with a regex from UrlMatcher. Each match goes into the parallel urls and ranges lists.
 * buildSpannable then rebuilds the text by alternating plain pieces with LinkSpan-wrapped URLs.
 * The lists are instance state cleared on each linkifyText call, so buildSpannable reads the
 * latest scan.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.UrlMatcher;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.HighlightLinkMovementMethod;
import unnamed.SpannableAppender;
import unnamed.TextLinkUtil;
import unnamed.WebPageLauncher;

public class HttpGifEmojiTextView extends EmojiTextView {

    public LinkedList<String> urls;
    public LinkedList<MatchRange> ranges;
    /**
     * Chooses the path in setUrlText; any value other than 16 goes through linkifyText.
     */
    public int mode;
    public Pattern pattern;
    public Matcher matcher;

    public HttpGifEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Compiled once in init and reused for every scan through the matcher field.
     */
    private Pattern getPattern() {
        return Pattern.compile(UrlMatcher.text4);
    }

    private void init() {
        urls = new LinkedList<>();
        ranges = new LinkedList<>();
        pattern = getPattern();
    }

    public void setUrlText(CharSequence charSequence) {
        if (mode == 16) {
            setText(TextLinkUtil.buildLinkedText(TextLinkUtil.parseActionString(charSequence.toString())));
        } else {
            setText(linkifyText(charSequence));
        }
        // Set on both paths so the spans respond to touches.
        setMovementMethod(HighlightLinkMovementMethod.getInstance());
    }

    /**
     * Precondition: urls and ranges come from the latest linkifyText on this same charSequence,
     * with ranges relative to it. For example, "see a.com and b.com" with ranges 4–9 and 14–19
     * gives "see ", link a.com, " and ", link b.com, then the empty tail.
     */
    public final SpannableAppender buildSpannable(CharSequence gif, CharSequence charSequence) {
        SpannableAppender spannableStringBuilder;
        if (gif != null) {
            spannableStringBuilder = new SpannableAppender(gif);
        } else {
            spannableStringBuilder = new SpannableAppender();
        }
        if (urls.size() > 0) {
            if (urls.size() == 1) {//只有一个链接
                // Single URL: the text before it, the link, then everything after it. The loop
                // below would produce the same result for one URL.
                spannableStringBuilder.append(charSequence.toString().substring(0, (ranges.get(0)).start));
                spannableStringBuilder.append(urls.get(0), new LinkSpan(urls.get(0)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(charSequence.toString().substring((ranges.get(0)).end));
                return spannableStringBuilder;
            }
            // Each iteration appends the URL and the gap up to the next range start. The last
            // iteration appends the URL and the tail to the end.
            for (int i = 0; i < urls.size(); i++) {
                if (i == 0) {//第一个链接之前的文本
                    spannableStringBuilder.append(charSequence.toString().substring(0, (ranges.get(0)).start));
                }
                if (i == urls.size() - 1) {//最后一个链接及其后的文本
                    spannableStringBuilder.append(urls.get(i), new LinkSpan(urls.get(i)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(charSequence.toString().substring((ranges.get(i)).end));
                }
                if (i != urls.size() - 1) {
                    spannableStringBuilder.append(urls.get(i), new LinkSpan(urls.get(i)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(charSequence.toString().substring((ranges.get(i)).end, (ranges.get(i + 1)).start));
                }
            }
        } else {
            // No URL found: the text is appended unchanged after any prefix.
            spannableStringBuilder.append(charSequence);
        }
        return spannableStringBuilder;
    }

    public SpannableAppender linkifyText(CharSequence charSequence) {
        // Cleared first so matches from a previous call cannot leak into this one.
        urls.clear();
        ranges.clear();
        CharSequence gifSpan = null;
        // Null input becomes empty text, giving no spans and no URLs.
        if (charSequence == null) {
            charSequence = "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableAppender(charSequence);
        ClickableSpan[] allSpans = spannableStringBuilder.getSpans(0, charSequence.length(), ClickableSpan.class);
        int spanEnd = 0;
        // spanEnd comes from the last ClickableSpan. Everything
        // before spanEnd is kept as a prefix with its spans. Only the rest is scanned for URLs,
        // and the ranges are relative to that rest. For example, spans at 0–4 and 4–8 in 20 chars
        // keep 0–8 and scan the remaining 12.
        if (allSpans.length > 0) {
            for (int i = 0; i < allSpans.length; i++) {
                spanEnd = spannableStringBuilder.getSpanEnd(allSpans[i]);
            }
            //截取中间需要解析的部分
            gifSpan = charSequence.subSequence(0, spanEnd);
            charSequence = charSequence.subSequence(spanEnd, charSequence.length());
        }
        matcher = pattern.matcher(charSequence);
        // Each match records its text plus its start (inclusive) and end (exclusive) offsets
        // within the remaining text.
        while (matcher.find()) {
            MatchRange range = new MatchRange();
            range.start = matcher.start();
            range.end = matcher.end();
            urls.add(matcher.group());
            ranges.add(range);
        }
        return buildSpannable(gifSpan, charSequence);
    }

    /**
     * Offsets into the text passed to buildSpannable, not into the full input when a span prefix
     * was cut off.
     */
    public class MatchRange {
        public int start;
        public int end;
    }

    public class LinkSpan extends ClickableSpan {

        public String url;


        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A view tagged "long_click_event" swallows one click and clears the tag, so only that
            // one click opens nothing.
            if (widget.getTag() != null && widget.getTag().equals("long_click_event")) {
                widget.setTag(null);
                return;
            }
            WebPageLauncher.openUrl(widget.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link colour comes from the Blu_1 resource of the hosting view, and links are always
            // underlined.
            ds.setColor(getResources().getColor(R.color.Blu_1));
            ds.setUnderlineText(true);
        }
    }
}
