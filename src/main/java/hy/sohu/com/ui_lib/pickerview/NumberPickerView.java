/*
 * A vertical wheel picker drawn by hand. currentY is the scroll offset in pixels, and the row at
 * currentY / itemHeight sits in the middle of the view. A drag moves currentY directly within
 * 0..maxScrollY. Release starts an OverScroller fling, and computeScroll follows it, snaps to the
 * nearest row in 150 ms, and then commits value and notifies both change listeners. During a drag
 * or fling, onScrolled reports each row crossing through scrollingValue; setValue jumps straight
 * to a row and cancels any fling.
 */
package hy.sohu.com.ui_lib.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * A wheel of displayed values: the middle row is the picked one, the list scrolls and flings with a
 * finger and settles on a row. Values run from minValue to maxValue, one per displayed string.
 */
public class NumberPickerView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface ValueChangedListener {
        void onValueChanged(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_COUNT = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private String[] displayedValues = new String[0];
    private int minValue = 0;
    private int maxValue = 0;
    /**
     * value is the committed pick, changed only by setValue and by a finished settle in
     * computeScroll; scrollingValue follows the row under the center while moving.
     */
    private int value = 0;
    private int itemHeight;
    private float currentY;
    private float lastTouchY;
    private int scrollState = SCROLL_STATE_IDLE;
    private int scrollingValue;
    private OnValueChangeListener onValueChangeListener;
    private ValueChangedListener valueChangedListener;
    private OnValueChangeListenerInScrolling scrollingListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(17 * density);
        selectedPaint.setColor(Color.parseColor("#1A1A1A"));
        // Rows are 40 dp tall, so 120 px at density 3.
        itemHeight = (int) (40 * density);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangedListener(ValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        scrollingListener = listener;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // maxValue is raised to at least minValue so the range is never empty, then setValue
        // re-clamps the current value.
        maxValue = Math.max(maxValue, minValue);
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(minValue, maxValue);
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Shows the row at once, without telling the listeners.
     */
    public void setValue(int value) {
        scroller.forceFinished(true);
        scrollState = SCROLL_STATE_IDLE;
        this.value = Math.max(minValue, Math.min(maxValue, value));
        scrollingValue = this.value;
        // Offset that centers the row: value 7 with minValue 5 and 40 px rows gives 80.
        currentY = (this.value - minValue) * itemHeight;
        invalidate();
    }

    /**
     * The displayed text of the picked row, or "" without values.
     */
    public String getContentByCurrValue() {
        int index = value - minValue;
        return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
    }

    public int getCurScrollState() {
        return scrollState;
    }

    /**
     * Replaces the values; maxValue follows their number and the picked value is kept in range.
     */
    public void updateDisplayedValues(String[] values) {
        displayedValues = values == null ? new String[0] : values;
        // With 12 strings and minValue 1, maxValue becomes 12; null or empty gives maxValue equal
        // to minValue.
        maxValue = minValue + Math.max(0, displayedValues.length - 1);
        setValue(value);
    }

    public void refreshDisplayedValues(String[] values) {
        updateDisplayedValues(values);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        updateDisplayedValues(values);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (120 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        // The default height fits SHOWN_COUNT rows (200 dp); resolveSize lets an exact or smaller
        // parent spec win.
        int height = resolveSize(itemHeight * SHOWN_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Draws three rows on each side of the row at currentY, clamped to the array; with no
        // values last is -1 and the loop draws nothing.
        int first = Math.max(0, (int) (currentY / itemHeight) - SHOWN_COUNT / 2 - 1);
        int last = Math.min(displayedValues.length - 1, (int) (currentY / itemHeight) + SHOWN_COUNT / 2 + 1);
        int picked = Math.round(currentY / itemHeight);
        for (int i = first; i <= last; i++) {
            // At currentY 80 with 40 px rows, row 2 is centered and row 3 lies 40 px below it.
            float rowCenter = centerY + i * itemHeight - currentY;
            Paint paint = i == picked ? selectedPaint : textPaint;
            // ascent is negative, so this shifts the baseline down enough to center the glyphs on
            // rowCenter.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(displayedValues[i], centerX, baseline, paint);
        }
    }

    private float maxScrollY() {
        return (maxValue - minValue) * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                scrollState = SCROLL_STATE_TOUCH_SCROLL;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down lowers currentY and brings earlier rows to the middle; the
                // clamp stops the list past the first or last row.
                currentY = Math.max(0, Math.min(maxScrollY(), currentY - (event.getY() - lastTouchY)));
                lastTouchY = event.getY();
                onScrolled();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // Recycled and nulled so the next gesture obtains a fresh tracker at the top of
                // this method.
                velocityTracker.recycle();
                velocityTracker = null;
                scrollState = SCROLL_STATE_FLING;
                // Velocity is negated because currentY grows as the content moves up; the FLING
                // state hands the animation to computeScroll.
                scroller.fling(0, (int) currentY, 0, -velocity, 0, 0, 0, (int) maxScrollY());
                postInvalidateOnAnimation();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onScrolled() {
        int row = minValue + Math.round(currentY / itemHeight);
        // Only row changes are reported, so slow movement within one row stays silent.
        if (row != scrollingValue) {
            int old = scrollingValue;
            scrollingValue = row;
            if (scrollingListener != null) {
                scrollingListener.onValueChangeInScrolling(this, old, row);
            }
        }
    }

    @Override
    public void computeScroll() {
        // During a drag onTouchEvent moves currentY itself; only the fling and snap are driven
        // from here.
        if (scrollState != SCROLL_STATE_FLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            currentY = scroller.getCurrY();
            onScrolled();
            postInvalidateOnAnimation();
            return;
        }
        // After the fling, snap to the nearest row: at currentY 95 with 40 px rows the target is
        // 80, so a -15 px scroll starts and this method later reaches the commit.
        float target = Math.round(currentY / itemHeight) * itemHeight;
        if (Math.abs(target - currentY) >= 1) {
            scroller.startScroll(0, (int) currentY, 0, (int) (target - currentY), 150);
            postInvalidateOnAnimation();
            return;
        }
        currentY = target;
        scrollState = SCROLL_STATE_IDLE;
        int old = value;
        value = minValue + Math.round(currentY / itemHeight);
        scrollingValue = value;
        invalidate();
        // Listeners hear only real changes, with the same old and new values for both.
        if (old != value) {
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(this, old, value);
            }
            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(this, old, value);
            }
        }
    }
}
