/*
 * Handles taps on clickable spans in a TextView and can draw a pressed background behind the link.
 * A span's click fires only when the finger lifts within 1.5 seconds of touching it. On
 * ACTION_DOWN, findClickableSpanAt maps the touch to a text offset and stores the span in
 * pressedSpan. ACTION_UP or ACTION_CANCEL clears the highlight, the selection and pressedSpan.
 * pressedSpan, lastClickTime and clickHandled carry state from the down event to the up event, so
 * one instance follows one gesture at a time.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public class HighlightLinkMovementMethod extends LinkMovementMethod {
    /**
     * Shared instance, created lazily by getInstance on first use.
     */
    public static HighlightLinkMovementMethod instance;
    /**
     * Off by default, which makes highlightSpan and clearHighlight do nothing until it is set to
     * true.
     */
    public boolean highlightEnabled = false;
    public int linkColor;
    public int pressedColor;
    public ClickableSpan pressedSpan = null;
    /**
     * Reset on each ACTION_DOWN and set only when an ACTION_UP fires the span's onClick.
     */
    public boolean clickHandled = false;

    /**
     * Time of the last ACTION_DOWN on a span; the matching ACTION_UP compares against it.
     */
    public long lastClickTime;

    public static HighlightLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new HighlightLinkMovementMethod();
        }
        return instance;
    }

    public HighlightLinkMovementMethod() {
        super();
        linkColor = ContextCompat.getColor(HyApp.getContext(), R.color.Blu_1);
        pressedColor = ContextCompat.getColor(HyApp.getContext(),R.color.Blk_6);
    }

    /**
     * Trims the span's leading and trailing spaces from the range and highlights what is left.
     */
    public void highlightSpan(TextView textView, Spannable spannableString, ClickableSpan span) {
        if (!highlightEnabled) return;
        if (span instanceof LinkSpan2) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            String content = ((LinkSpan2) span).getUrl();
            // start moves right and end moves left by the counts taken from the span URL. For a
            // span at 10..20 with counts 2 and 1, the highlighted range is 12..19.
            start += StringUtil2.countLeadingSpaces(content);
            end -= StringUtil2.countTrailingSpaces(content);

            // The pressed link gets the pressed colour as its background until clearHighlight.
            if (start < end) {
                spannableString.setSpan(new BackgroundColorSpan(pressedColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // setText runs even when no background was added, re-applying the buffer to the view.
            textView.setText(spannableString);
        }
    }

    /**
     * Removes the highlight backgrounds across the whole buffer (rounded BaseBackgroundSpan labels
     * such as circle names stay).
     */
    public void clearHighlight(TextView textView, Spannable buffer) {
        if (!highlightEnabled) return;
        // Every BackgroundColorSpan in the buffer is removed, not only the ones added by
        // highlightSpan.
        BackgroundColorSpan[] colorSpans = buffer.getSpans(0,buffer.length(),BackgroundColorSpan.class);
        for(BackgroundColorSpan span : colorSpans) {
            buffer.removeSpan(span);
        }
        textView.setText(buffer);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                clickHandled = false;
                // 找出点击的文字上面的clickableSpan
                this.pressedSpan = findClickableSpanAt(widget, event);
                Logger2.debug("zf++++", "clickableSpan = " + pressedSpan);
            }
            if (pressedSpan != null) {
                if (action == MotionEvent.ACTION_UP) {//松开
                    clearHighlight(widget, buffer);
                    Logger2.debug("zf++++", "System.currentTimeMillis() - lastClick = " + (System.currentTimeMillis() - lastClickTime));
                    // Example: ACTION_DOWN at t and ACTION_UP at t+1600 ms skips onClick, but the
                    // cleanup still happens and the event is consumed.
                    if ((System.currentTimeMillis() - lastClickTime) < 1500L) {
                        clickHandled = true;
                        pressedSpan.onClick(widget);
                    }
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) { // 设置高亮
                    highlightSpan(widget, buffer, pressedSpan);

                    int start = buffer.getSpanStart(pressedSpan);
                    int end = buffer.getSpanEnd(pressedSpan);
                    // For a LinkSpan2 whose getEnd() is 1, the selection starts one character
                    // before the span.
                    if (pressedSpan instanceof LinkSpan2 && (((LinkSpan2) pressedSpan).getEnd() == 1)){
                        start = start - 1;
                    }
                    Selection.setSelection(buffer, start, end);
                    lastClickTime = System.currentTimeMillis();
                }
                // Events on a span are consumed here and never reach the superclass.
                return true;
            } else {
                // With no span under the finger, the selection is cleared and the event continues
                // to the checks below and then to the superclass.
                Selection.removeSelection(buffer);
            }
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            Selection.removeSelection(buffer);
            clearHighlight(widget, buffer);
            pressedSpan = null;
        }
        if (action == MotionEvent.ACTION_UP) {
            Selection.removeSelection(buffer);
            clearHighlight(widget, buffer);
            pressedSpan = null;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public ClickableSpan findClickableSpanAt(TextView widget, MotionEvent event) {
        try {
            SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(widget.getText());

            Layout layout = widget.getLayout();
            // Touch coordinates are shifted into layout space by removing the total padding and
            // adding the scroll offset.
            int x = ((int) event.getX()) - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = ((int) event.getY()) - widget.getTotalPaddingTop() + widget.getScrollY();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int start = layout.getLineStart(line);
                int end = layout.getLineEnd(line);
                int lineCount = end - start;
                Logger2.debug("zf", "start = " + start + ",end = " + end + ",lineCount = " + lineCount);
                int offset = layout.getOffsetForHorizontal(line, x);
                // Also samples 10 dp to the left. When both offsets equal the line end, the touch
                // counts as blank space and no span is looked up.
                int offset_left10 = layout.getOffsetForHorizontal(line, x - hy.sohu.com.comm_lib.utils.DensityUtils.dpToPx(HyApp.getContext(), 10.0f));
                Logger2.debug("zf", "offset = " + offset + ",offset_left10 = " + offset_left10);
                // For example, tapping past the end of a short line makes both offsets equal end,
                // so null is returned.
                if (offset == end && offset == offset_left10) {
                    // 当前行无文本时
                    return null;
                }
                // Only spans covering the exact offset are taken, and the first one is used when
                // several overlap.
                ClickableSpan[] urlSpans = stringBuilder.getSpans(offset, offset, ClickableSpan.class);
                if (urlSpans != null && urlSpans.length > 0) {
                    Logger2.debug("zf", "urlSpans[0] = " + urlSpans[0]);
                    return urlSpans[0];
                }
            }
        } catch (Exception e) {
            // Any exception while locating the span is treated as no span.
            return null;
        }
        return null;
    }
}
