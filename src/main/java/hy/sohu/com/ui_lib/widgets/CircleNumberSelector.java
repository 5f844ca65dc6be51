/*
 * Selection mark drawn in onDraw behind a centred TextView: a translucent disc, a fill circle
 * whose radius scales with fillFraction, and a stroked ring on top. Every public change ends in
 * setStatus. It updates status at once, then either jumps fillFraction to 0 or 1 or animates it
 * there. The text's alpha follows the same fraction, so the label fades in with the fill and is
 * invisible when unselected. The alias methods just forward to showNumber, hideNumber or reset.
 */
package hy.sohu.com.ui_lib.widgets;

import hy.sohu.com.ui_lib.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Round selection mark: an empty ring when unselected, a filled circle with the selection number
 * (or a text) when selected. The show/select calls animate the change, the set calls apply it at
 * once.
 */
public class CircleNumberSelector extends RelativeLayout {
    /**
     * setStatus treats any value other than STATUS_SELECTED as unselected.
     */
    public static final int STATUS_UN_SELECT = 1;
    public static final int STATUS_SELECTED = 2;
    private static final int ANIM_DURATION = 175;

    private final TextView textView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status = STATUS_UN_SELECT;
    // 0 draws no fill, 1 the full circle; animated between the two.
    private float fillFraction = 0f;
    private ValueAnimator animator;

    public CircleNumberSelector(Context context) {
        this(context, null);
    }

    public CircleNumberSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumberSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleSelectorView, defStyleAttr, 0);
        float textSize = a.getDimension(0, DensityUtils.dp2px(context, 14f));
        int textColor = a.getColor(1, Color.BLACK);
        ringPaint.setStrokeWidth(a.getDimension(2, DensityUtils.dp2px(context, 1f)));
        ringPaint.setColor(a.getColor(3, Color.WHITE));
        fillPaint.setColor(a.getColor(4, Color.parseColor("#FFFFD600")));
        emptyPaint.setColor(a.getColor(5, Color.parseColor("#33000000")));
        a.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(textView, lp);
        // Starts unselected, with the text fully transparent.
        setStatus(STATUS_UN_SELECT, false);
    }

    public int getStatus() {
        return status;
    }

    /** Shows the number in the given status without animation. */
    public void setNumber(int number, int status) {
        setTextWithStatus(String.valueOf(number), status);
    }

    /** Shows the text in the given status without animation. */
    public void setTextWithStatus(String text, int status) {
        textView.setText(text);
        setStatus(status, false);
    }

    /** Selects with the number, animated. */
    public void showNumber(int number) {
        showText(String.valueOf(number));
    }

    /** Selects with the text, animated. */
    public void showText(String text) {
        textView.setText(text);
        setStatus(STATUS_SELECTED, true);
    }

    public void selectWithAnim(int number) {
        showNumber(number);
    }

    /** Unselects, animated. */
    public void hideNumber() {
        // Keeps the text; it only fades out together with the fill.
        setStatus(STATUS_UN_SELECT, true);
    }

    public void unselectWithAnim() {
        hideNumber();
    }

    /** Unselects at once and clears the text. */
    public void reset() {
        textView.setText("");
        setStatus(STATUS_UN_SELECT, false);
    }

    public void setUnselected() {
        reset();
    }

    private void setStatus(int newStatus, boolean animate) {
        // status changes at once, so getStatus reports the new value while the animation is still
        // running.
        status = newStatus;
        float target = newStatus == STATUS_SELECTED ? 1f : 0f;
        if (animator != null) {
            // Cancelling the running animation stops its updates from competing with the new
            // target.
            animator.cancel();
        }
        if (!animate) {
            fillFraction = target;
            textView.setAlpha(target);
            invalidate();
            return;
        }
        // Starts from the current fraction, so reversing midway continues from there: hiding at
        // 0.6 animates 0.6 to 0 over the full 175 ms.
        animator = ValueAnimator.ofFloat(fillFraction, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            fillFraction = (float) animation.getAnimatedValue();
            textView.setAlpha(fillFraction);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the full stroke width so the ring stays inside the view; for example, a 48px
        // square with a 2px stroke gives radius 22.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, emptyPaint);
        if (fillFraction > 0f) {
            // The fill grows from the centre; at fraction 0.5 its radius is half the ring's.
            canvas.drawCircle(cx, cy, radius * fillFraction, fillPaint);
        }
        // Drawn last, so the ring stays on top of the fill.
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
