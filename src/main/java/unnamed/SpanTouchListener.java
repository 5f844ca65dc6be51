/*
 * Touch listener that makes ClickableSpans in a TextView respond to press, long press and click.
 * On DOWN it finds the span under the finger, highlights it (a background span on a copy of the
 * text, or a text selection) and schedules LongPressRunnable. MOVE beyond the touch slop cancels
 * that task, and UP calls clickListener unless the long press already fired. UP or CANCEL removes
 * the highlight. The fields carry state from one event to the next, so the events of a gesture
 * must reach the same instance in order.
 */
package unnamed;

import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.util.Objects;
import java.util.regex.Pattern;

public final class SpanTouchListener implements View.OnTouchListener {

    /**
     * Receives pressedSpan on UP; that value can be null.
     */
    public Consumer<ClickableSpan> clickListener;

    public TextView targetTextView;

    /**
     * Highlighted copy of the text, set by highlightSpan and cleared on every DOWN; resetSelection
     * strips highlights only when it is non-null.
     */
    public SpannableStringBuilder selectedText;

    /**
     * Span found on DOWN and passed to clickListener on UP; resetSelection sets it back to null.
     */
    public ClickableSpan pressedSpan;

    /**
     * Raw screen coordinates, so the MOVE distance test does not depend on the view's own offset.
     */
    public float downX;

    public float downY;


    /**
     * Set by LongPressRunnable after it fires and cleared on a DOWN that hits a span; while it is
     * true, UP skips the click.
     */
    public boolean longPressTriggered;

    public boolean useBackgroundHighlight;

    /**
     * One runnable is reused for every gesture; removeCallbacks drops any pending post of it.
     */
    public SpanTouchListener.LongPressRunnable longPressRunnable = new SpanTouchListener.LongPressRunnable();

    public final float getDownX() {
        return this.downX;
    }

    public final float getDownY() {
        return this.downY;
    }

    /**
     *     构造方法:clickListener当spanned被点击后的回调,长按后不回调;
     *     targetTextView不为空时,触摸事件作用于它;默认使用背景高亮.
     * @param clickListener
     * @param targetTextView
     */
    public SpanTouchListener(Consumer<ClickableSpan> clickListener, TextView targetTextView) {
        this.useBackgroundHighlight = true;
        this.clickListener = clickListener;
        this.targetTextView = targetTextView;
    }

    /**
     * No target view is set, so touches act on whichever view the listener is attached to.
     */
    public SpanTouchListener(Consumer<ClickableSpan> clickListener, boolean useBackgroundHighlight) {
        this(clickListener, null);
        this.useBackgroundHighlight = useBackgroundHighlight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When a target was given, events are applied to it even if the listener is attached to
        // another view.
        TextView target = this.targetTextView;
        if (target != null) {
            return handleTouch(target, event);
        }
        return handleTouch(v, event);
    }

    public final boolean handleTouch(View v, MotionEvent event) {
        // Both the attached view and the target must be TextViews, or this cast throws a
        // ClassCastException.
        TextView view = (TextView) v;
        // The view's own text is used when it is Spannable, so the Selection calls below reach the
        // displayed text; otherwise valueOf makes a copy.
        Spannable ssp = view.getText() instanceof Spannable ? (Spannable) view.getText() : SpannableStringBuilder.valueOf(view.getText());

        // Codes are MotionEvent actions: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL. getAction keeps the
        // pointer-index bits, so secondary-pointer events fall through to the final return false.
        switch (event.getAction()) {
            /**
             * ACTION_DOWN: 查找被点击的span, 高亮并设置长按任务.
             * ACTION_UP: 未触发长按时调用点击响应方法, 然后复原.
             * */
            case 0:
                // Cleared first so that a reset after a failed or skipped highlight does not touch
                // an older copy.
                selectedText = null;
                downX = event.getRawX();
                downY = event.getRawY();
                HighlightLinkMovementMethod movementMethod = HighlightLinkMovementMethod.getInstance();
                // Null when no clickable span is under the touch point, which makes DOWN return
                // false below.
                pressedSpan = (ClickableSpan)movementMethod.findClickableSpanAt(view, event);
                Logger2.debug("zf++++", "handleOnTouch clickableSpan = " + pressedSpan);
                // A LinkSpan3 is claimed without a highlight or a long-press task, so its UP
                // reports a click.
                if (pressedSpan != null && pressedSpan instanceof LinkSpan3) {
                    longPressTriggered = false;
                    return true;
                } else if (pressedSpan != null) {
                    // Read from ssp, which is the view's own text when it is Spannable; these
                    // bounds are used only in selection mode.
                    int start = ssp.getSpanStart(pressedSpan);
                    int end = ssp.getSpanEnd(pressedSpan);
                    if (useBackgroundHighlight) {
                        highlightSpan(view, ssp, pressedSpan);
                    } else {
                        // 高亮选中
                       Selection.setSelection(ssp, start, end);
                    }

                    longPressTriggered = false;
                    // Post Delay 设置长按任务Runnable
                    longPressRunnable.setView(v);
                    // The task targets v, the view the event came from, rather than the TextView.
                    // It fires after the system long-press timeout unless MOVE, UP or CANCEL
                    // removes it first.
                    v.postDelayed((Runnable)longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    return true;
                } else {
                    return false;
                }
            // A move beyond touch slop cancels the long press. The highlight stays
            // until UP or CANCEL.
            case 2:
                // 移动时取消长按任务
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Each axis is compared in pixels on its own: with downX 100 and a slop of 16, a
                // MOVE at rawX 117 cancels the task, while one at 116 does not.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    v.removeCallbacks((Runnable)this.longPressRunnable);
                }
                return false;

            case 1:
                if (!longPressTriggered) {
                    // 如果长按了不执行点击事件
                    Consumer<ClickableSpan> listener = this.clickListener;
                    if (listener != null) {
                        try {
                            // pressedSpan can be null here, so the listener must handle null.
                            listener.accept(this.pressedSpan);
                        } catch (Throwable thrown) {
                            // Consumer.accept declares a checked exception; rethrow it unchanged
                            throw sneakyThrow(thrown);
                        }
                    }

                    // Without this removal, a long press would still fire after a quick tap.
                    v.removeCallbacks((Runnable)this.longPressRunnable);
                }


                // The highlight is removed on release in either mode; in selection mode
                // pressedSpan stays set until the next DOWN.
                if (useBackgroundHighlight) {
                    resetSelection(view);
                } else {
                    Selection.removeSelection(ssp);
                }
                return false;
            // CANCEL undoes the highlight the same way UP does but never reports a click.
            case 3:
                if (!longPressTriggered) {
                    v.removeCallbacks((Runnable)this.longPressRunnable);
                }
                if (useBackgroundHighlight) {
                    resetSelection(view);
                } else {
                    Selection.removeSelection(ssp);
                }

                return false;
        }
        // Any other action is ignored and not consumed.
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // 到时后对父View执行长按, 并标记已触发长按
    public final class LongPressRunnable implements Runnable {

        /**
         * View whose parent receives the long click; it is set on each DOWN before the task is
         * posted.
         */
        public View targetView;

        public final void setView(View view) {
            this.targetView = view;
        }

        @Override
        public void run() {
            // Runs on the view's UI thread once the long-press timeout has elapsed.
            View view = this.targetView;
            ViewParent parent;
            if (view != null) {
                parent = view.getParent();
            } else {
                parent = null;
            }

            // Does nothing if the view was detached before the timeout fired; the flag is then
            // never set.
            if (parent == null) {
                return;
            }

            ((View)parent).performLongClick();
            // The flag is set only after performLongClick returns, so the UP that follows skips
            // the click.
            SpanTouchListener.this.setLongPressTriggered(true);
        }
    }

    public final void setLongPressTriggered(boolean triggered) {
        this.longPressTriggered = triggered;
    }

    /**
     * Builds a fresh copy of the view's text, trims edge spaces from pressedSpan's range, and
     * picks one of three styles from how the covered text splits into characters of the class
     * [a-zA-Z0-9_=-+*&.@] and others. It then installs the copy in the view and in selectedText.
     * Bounds come from the pressedSpan field, not from the clickableSpan argument.
     */
    public final void highlightSpan(TextView view, Spannable ssp, ClickableSpan clickableSpan) {
        SpannableStringBuilder highlightText = new SpannableStringBuilder(view != null ? (CharSequence)view.getText() : null);

        int spanStart;
        if (ssp != null) {
            // getSpanStart and getSpanEnd return -1 for a span that is not attached to ssp, which
            // sends charAt below into the catch block.
            spanStart = ssp.getSpanStart(pressedSpan);
        } else {
            spanStart = 0;
        }

        int spanEnd;
        if (ssp != null) {
            spanEnd = ssp.getSpanEnd(pressedSpan);
        } else {
            spanEnd = 0;
        }

        try {
            int firstChar = (int)String.valueOf(highlightText).charAt(spanStart);
            boolean isLastEndSpaceDeleted = false;
            // Walks from the last covered character back to spanStart. Each trailing space lowers
            // spanEnd, and because index then equals the new spanEnd - 1, a whole run of trailing
            // spaces is trimmed; a space at spanStart also lowers spanEnd once.
            int index = spanEnd - 1;
            if (spanStart <= index) {
                while(true) {
                    if (((int)String.valueOf(highlightText).charAt(index) == 32)) {
                        if ((index == spanEnd - 1)) {
                            --spanEnd;
                            isLastEndSpaceDeleted = true;
                        } else if ((index == spanStart)) {
                            --spanEnd;
                            isLastEndSpaceDeleted = true;
                        }
                    }

                    if (index == spanStart)
                        break;

                    --index;
                }
            }

            // That extra decrement for a leading space is undone here, and spanStart moves past
            // the space below; a span covering " ab " at 0..4 ends as 1..3, which is the text
            // "ab".
            if (isLastEndSpaceDeleted && firstChar == 32) {
                ++spanEnd;
            }
            // 首字符为空格时跳过
            if (firstChar == 32) {
                ++spanStart;
            }

            String hightStr = String.valueOf(highlightText);
            hightStr = hightStr.substring(spanStart, spanEnd);

            // "abc中文" gives prefix 3 and suffix start 4, its last index, so it gets the trailing
            // style. "abc" gives prefix 3, equal to its length, so it gets the ASCII style.
            // "中文abc" gives 1 and 1, so it gets the mixed style.
            int prefixLen = findWordPrefixLength(hightStr);
            int suffixStart = findWordSuffixStart(hightStr);

            HighlightSpanBuilder spanBuild = new HighlightSpanBuilder().start(spanStart)
                                                 .end(spanEnd)
                                                 .prefixLength(prefixLen)
                                                 .suffixStart(suffixStart);

            // 前缀匹配
            if (prefixLen == hightStr.length()) {
                spanBuild.style(new AsciiWordHighlight()).applyTo(highlightText);
            }
            // 后缀匹配
            else if (suffixStart == hightStr.length() - 1) {
                spanBuild.style(new TrailingTextHighlight()).applyTo(highlightText);
            } else {
                spanBuild.style(new MixedTextHighlight()).applyTo(highlightText);
            }
            // Setting the copy as the view's text is what makes the highlight visible;
            // selectedText keeps the same object so that clearHighlights can strip its spans
            // later.
            if(view != null) view.setText(highlightText);
            this.selectedText = highlightText;
        } catch (Exception e) {
            Logger2.error("cx_oor", "error ssp=" + highlightText);
            Logger2.error("cx_oor", "error start=" + spanStart);
            Logger2.error("cx_oor", "error end=" + spanEnd);
        }

    }

    /**
     * pressedSpan is dropped even when no highlighted copy exists.
     */
    public final void resetSelection(TextView view) {
        SpannableStringBuilder selected = this.selectedText;
        if (view != null && selected != null) {
            this.clearHighlights(view, selected);
        }
        this.pressedSpan = null;
    }


    /**
     * Counts leading characters in the class but returns 1 instead of 0 when the first character
     * is outside it, and -1 for null. A one-character string outside the class, such as "中",
     * therefore gets a prefix length equal to its length. The pattern is compiled on every call.
     */
    public final int findWordPrefixLength(String content) {
        if (content == null) {
            return -1;
        }
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_=\\-+*&.@]");
        int length;
        for (length = 0; length < content.length(); ++length) {
            if (!pattern.matcher((CharSequence)content.substring(length, length + 1)).matches()) break;
        }
        if (length == 0) {
            return 1;
        }
        return length;
    }

    /**
     * Returns the index of the last character outside the class, or -1 when every character is in
     * it or content is null; "ab中c" gives 2.
     */
    public final int findWordSuffixStart(String content) {
        if (content == null) {
            return -1;
        }
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_=\\-+*&.@]");
        for (int index = content.length() - 1; -1 < index; index--) {
            if (!pattern.matcher((CharSequence)content.substring(index, index + 1)).matches()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * getSpans also matches subclasses, so every BaseBackgroundSpan and BackgroundColorSpan in the
     * whole text is removed before the cleaned text is set back on the view.
     */
    public final void clearHighlights(TextView textView, SpannableStringBuilder ssp) {
        BaseBackgroundSpan[] spans = ssp.getSpans(0, ssp.length(), BaseBackgroundSpan.class);
        for (BaseBackgroundSpan span : spans) {
            ssp.removeSpan(span);
        }

        BackgroundColorSpan[] colorSpans = ssp.getSpans(0, ssp.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan colorSpan : colorSpans) {
            ssp.removeSpan(colorSpan);
        }

        textView.setText((CharSequence)ssp);
    }

}
