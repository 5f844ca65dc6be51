/*
 * Unread badge drawn as a text view on a rounded red background. setShowCount and
 * setShowCountTimeline choose between a number and a bare dot, and showNumber and showDot resize
 * the same view for each. lastShowCount keeps the count last passed in, exactly as given.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red unread badge: a count (99+ above 99) in a red capsule, or a small red dot. With a count of 0
 * the badge hides, unless the empty mode is 1, which shows the dot instead.
 */
public class ChatRedPointView extends AppCompatTextView {

    private static final int MAX_COUNT = 99;
    private final float density;
    /**
     * Only the value 1 changes behaviour: it makes setShowCount show a dot for counts of 0 or
     * below.
     */
    private int mEmptyMode = 0;
    private int lastShowCount = 0;

    public ChatRedPointView(Context context) {
        this(context, null);
    }

    public ChatRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF4D4F"));
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    public int getmEmptyMode() {
        return mEmptyMode;
    }

    public void setmEmptyMode(int emptyMode) {
        mEmptyMode = emptyMode;
    }

    public int getLastShowCount() {
        return lastShowCount;
    }

    public void setShowCount(int count) {
        lastShowCount = count;
        // Negative counts take the same branches as 0.
        if (count > 0) {
            showNumber(count);
        } else if (mEmptyMode == 1) {
            showDot();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Like setShowCount, but a count of 0 always shows the dot.
     */
    public void setShowCountTimeline(int count) {
        lastShowCount = count;
        if (count > 0) {
            showNumber(count);
        } else {
            showDot();
        }
    }

    private void showNumber(int count) {
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // At 16dp tall, the 8dp corner radius makes a capsule that widens with the text.
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        // Example: 120 shows "99+", while 99 shows "99".
        setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }

    private void showDot() {
        // Clears the padding and text left by showNumber, so the smaller minimum size can take
        // effect.
        setPadding(0, 0, 0, 0);
        setMinWidth((int) (8 * density));
        setMinHeight((int) (8 * density));
        setText("");
        setVisibility(VISIBLE);
    }
}
