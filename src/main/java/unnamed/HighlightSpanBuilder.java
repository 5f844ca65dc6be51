package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * The pressed-state background of a link in feed text (SpanTouchListener): the range
 * [start, end), the length of its leading word characters and the index of its last non-word
 * character, drawn by one of the styles.
 */
public class HighlightSpanBuilder {
    /** How a style lays the background over the range. */
    public interface Style {
        void apply(SpannableStringBuilder text, int start, int end, int prefixLength, int suffixStart);
    }

    private int start;
    private int end;
    private int prefixLength;
    private int suffixStart;
    private Style style;

    public HighlightSpanBuilder start(int start) {
        this.start = start;
        return this;
    }

    public HighlightSpanBuilder end(int end) {
        this.end = end;
        return this;
    }

    public HighlightSpanBuilder prefixLength(int prefixLength) {
        this.prefixLength = prefixLength;
        return this;
    }

    public HighlightSpanBuilder suffixStart(int suffixStart) {
        this.suffixStart = suffixStart;
        return this;
    }

    public HighlightSpanBuilder style(Style style) {
        this.style = style;
        return this;
    }

    /** Adds the background spans to text; an empty range or no style adds nothing. */
    public void applyTo(SpannableStringBuilder text) {
        if (style == null || text == null || start >= end || end > text.length()) {
            return;
        }
        style.apply(text, start, end, prefixLength, suffixStart);
    }

    static int highlightColor() {
        return ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10);
    }

    static int cornerRadius() {
        return DensityUtils.dp2px(HyApp.getContext(), 2f);
    }

    /** A plain background that wraps with the text, for the part that may span lines. */
    static void setPlainBackground(SpannableStringBuilder text, int start, int end) {
        if (start < end) {
            text.setSpan(new BackgroundColorSpan(highlightColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
