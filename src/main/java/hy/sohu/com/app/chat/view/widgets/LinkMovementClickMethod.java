/*
 * Touch handler for TextViews that fires a clickable span only when the press lands inside its
 * text and is released within 1500 ms, and can paint a background highlight while the span is
 * pressed. ACTION_DOWN hit-tests with getPressedSpan and keeps the result; if a span was hit,
 * addBgSpan and a text selection mark it and the press time is stored. ACTION_UP removes the
 * highlight, clicks if the press was short enough and clears the state, while ACTION_CANCEL only
 * clears it. One shared instance holds this state and the highlight settings for every TextView
 * using it, so overlapping presses in two views share one pressed span.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.util.SpanIndexUtils;
import hy.sohu.com.app.timeline.util.at.span.BgHighlightSpan;
import hy.sohu.com.app.ugc.ClickableUgcSpan;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.StringUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import bgspan.BgSpanFullStyle;
import bgspan.BgSpanTailStyle;
import bgspan.BgSpanInnerStyle;
import bgspan.BgSpanBuilder;
import bgspan.BgSpanStyle;

/**
 * Description : 主要的是处理可以点击的span区域外，点击不响应touch事件的处理
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * Span found on the last ACTION_DOWN; it is kept through move events and reset to null on up
     * or cancel.
     */
    ClickableSpan clickableSpan = null;
    private static LinkMovementClickMethod sInstance;
    private long lastClick;//按下的时间，超时点击不响应

    /**
     * Reset to false on each ACTION_DOWN and set to true only when a click is dispatched on
     * ACTION_UP, so a caller can read it after the event to learn whether the touch opened a span.
     */
    public boolean isOnclickSpan = false;

    /**
     * While false, addBgSpan and removeBgSpan return at once, so no highlight spans are added or
     * removed.
     */
    private boolean supportBg = false;
    private int textColor = ContextCompat.getColor(HyApp.f(), R.color.Blu_1);
    private int bgColor = ContextCompat.getColor(HyApp.f(), R.color.Blk_6);

    /**
     * Created on the first call and returned for every later call.
     */
    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    public void setSupportBgSpan(boolean supportBg) {
        this.supportBg = supportBg;
    }

    public void setBgSpanColor(@ColorInt int textColor, @ColorInt int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    /**
     * Only a ClickableUgcSpan gets a highlight. Its range is moved inward by the leading and
     * trailing lengths StringUtils reports for its content. The style comes from the
     * SpanIndexUtils indexes: for content of length 5, a first index of 5 selects the full style,
     * otherwise a last index of 4 selects the tail style, otherwise the inner style.
     */
    public void addBgSpan(TextView widget, Spannable buffer, ClickableSpan clickableSpan) {
        if (!supportBg) return;
        if (clickableSpan instanceof ClickableUgcSpan) {
            int start = buffer.getSpanStart(clickableSpan);
            int end = buffer.getSpanEnd(clickableSpan);
            String content = ((ClickableUgcSpan) clickableSpan).getContent();
            start += StringUtils.getLeadingLength(content);
            end -= StringUtils.getTrailingLength(content);
            int firstIndex = SpanIndexUtils.getFirstIndex(content);
            int lastIndex = SpanIndexUtils.getLastIndex(content);
            BgSpanBuilder builder = new BgSpanBuilder().start(start).end(end).textStart(firstIndex).textEnd(lastIndex);
            BgSpanStyle bgSpanStyle = null;
            if (firstIndex == content.length()) {
                bgSpanStyle = new BgSpanFullStyle();
            } else if (lastIndex == content.length() - 1) {
                bgSpanStyle = new BgSpanTailStyle();
            } else {
                bgSpanStyle = new BgSpanInnerStyle();
            }
            bgSpanStyle.setBgColor(bgColor);
            bgSpanStyle.setTextColor(textColor);
            builder.style(bgSpanStyle).apply(buffer);
            widget.setText(buffer);
        }
    }

    /**
     * Turns the touch point into layout coordinates by removing the total padding and adding the
     * scroll offset, then returns the first ClickableSpan at the character offset on the touched
     * line. It returns null with no layout, no span at that offset, a touch past the line end, or
     * any exception.
     */
    public ClickableSpan getPressedSpan(TextView textView, MotionEvent event) {
        try {
            SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(textView.getText());

            Layout layout = textView.getLayout();
            int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
            int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();

            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int start = layout.getLineStart(line);
                int end = layout.getLineEnd(line);
                int lineCount = end - start;
                Logger2.d("zf", "start = " + start + ",end = " + end + ",lineCount = " + lineCount);

                int off = layout.getOffsetForHorizontal(line, x);
                int off_left_10 = layout.getOffsetForHorizontal(line, x - DensityUtils.dp2px(HyApp.f(), 10.0F));
                Logger2.d("zf", "offset = " + off + ",offset_left10 = " + off_left_10);
                // If the offset equals the line end and moving 10dp left gives the same offset, the
                // touch counts as past the text and hits nothing.
                if (off == end && off == off_left_10) return null;
                ClickableSpan[] links = stringBuilder.getSpans(off, off, ClickableSpan.class);
                if (links != null && links.length > 0) {
                    Logger2.d("zf", "urlSpans[0] = " + links[0]);
                    return links[0];
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Removes every BgHighlightSpan and BackgroundColorSpan in the whole buffer, not only the one
     * addBgSpan added, then resets the text so the view redraws without them.
     */
    public void removeBgSpan(TextView widget, Spannable buffer) {
        if (!supportBg) return;
        BgHighlightSpan[] spans = buffer.getSpans(0, buffer.length(), BgHighlightSpan.class);
        for (BgHighlightSpan bgSpan : spans) {
            buffer.removeSpan(bgSpan);
        }
        BackgroundColorSpan[] bgColorSpans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan bgColorSpan : bgColorSpans) {
            buffer.removeSpan(bgColorSpan);
        }
        widget.setText(buffer);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                isOnclickSpan = false;
                clickableSpan = getPressedSpan(widget, event);
                Logger2.d("zf++++", "clickableSpan = " + clickableSpan);
            }
            if (clickableSpan != null) {
                if (action == MotionEvent.ACTION_UP) {
                    removeBgSpan(widget, buffer);
                    Logger2.d("zf++++", "System.currentTimeMillis() - lastClick = " + (System.currentTimeMillis() - lastClick));
                    // A press held 1500 ms or longer still clears the highlight and selection but
                    // fires no click; for example, a release 1600 ms after the down is ignored.
                    if ((System.currentTimeMillis() - lastClick) < 1500) {
                        isOnclickSpan = true;
                        clickableSpan.onClick(widget);
                    }
                    clickableSpan = null;
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    addBgSpan(widget, buffer, clickableSpan);
                    int st = buffer.getSpanStart(clickableSpan);
                    int cn = buffer.getSpanEnd(clickableSpan);
                    // For a ClickableUgcSpan of type 1, the selection starts one character before
                    // the span.
                    if (clickableSpan instanceof ClickableUgcSpan && ((ClickableUgcSpan) clickableSpan).getType() == 1) {
                        st -= 1;
                    }
                    Selection.setSelection(buffer, st, cn);
                    lastClick = System.currentTimeMillis();
                }

                // Consuming the event keeps the parent movement method from handling a press that
                // landed on a span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            Selection.removeSelection(buffer);
            removeBgSpan(widget, buffer);
            clickableSpan = null;
        }
        // Reached on ACTION_UP only when no span was pressed, because a pressed span returns
        // earlier; it clears any leftover highlight and selection before the parent handles the
        // event.
        if (action == MotionEvent.ACTION_UP) {
            Selection.removeSelection(buffer);
            removeBgSpan(widget, buffer);
            clickableSpan = null;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
