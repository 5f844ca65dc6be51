/*
 * Draws a rounded on/off switch whose round knob slides from one end of the track to the other
 * when clicked. The constructors read the XML colors and the initial flag first, then copy the
 * colors into four paints, then build the two animators. onSizeChanged works out the track radius
 * and both knob end positions, and the animators and onDraw both read them. A click that no
 * intercept listener consumes moves a settled state into a transition state and starts an
 * animator; when that animator ends, the state settles and the toggle listener gets the new value.
 */
package hy.sohu.com.ui_lib.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.R;

public class SwitchButton extends View implements View.OnClickListener {
    /**
     * The one value that onDraw and isOpen read; CLOSE2OPEN and OPEN2CLOSE hold only while an
     * animator runs.
     */
    private ToggleState state = ToggleState.CLOSE;
    private float openProgress = 0f;
    private float closeProgress = 0f;
    /**
     * Milliseconds for both animators; it is read only when they are built in the constructor.
     */
    private int animDuration = 100;
    private OnToggleChangeListener toggleChangeListener;
    private OnInterceptListener interceptListener;
    /**
     * Only readAttributes writes this; drawing and isOpen use state instead.
     */
    boolean isToggleOn;

    Paint strokePaint;
    Paint closePaint;
    Paint openPaint;
    Paint circlePaint;

    ValueAnimator openAnimator;
    ValueAnimator closeAnimator;

    int circleColor;
    int circleStrokeColor;
    int openColor;
    int closeColor;
    int padding;
    int strokeWidth;
    int radius;
    int circleRadius;
    int viewHeight;
    int viewWidth;


    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    RectF rect = new RectF();

    public interface OnToggleChangeListener {
        void onToggle(boolean isOpen);
    }

    public interface OnInterceptListener {
        /**
         * Returning true drops the click before any animation starts.
         */
        boolean intercept(String action);
    }


    public SwitchButton(Context context) {
        super(context);
        readAttributes(context, null);
        initPaints(context);
        initClickAndAnimators();
    }


    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, because the paints copy the color fields at
        // creation time. The one-argument constructor reads them with no attribute set, so the
        // default colors apply.
        readAttributes(context, attrs);
        initPaints(context);
        initClickAndAnimators();
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);
        initClickAndAnimators();
    }

    /**
     * Each frame puts the knob center at closedCircleX plus travelX times progress, so with
     * travelX 60 and progress 0.5 the knob sits 30 px right of its closed spot; the state stays
     * CLOSE2OPEN until the end callback.
     */
    private void initOpenAnimator() {
        openAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        openAnimator.setDuration(animDuration);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                openProgress = value;
                openAnimCircleX = closedCircleX + travelX * openProgress;
                openAnimCircleY = radius + padding;
                openAnimRightX = 2 * radius + padding + extraX * openProgress;
                openAnimBottomY = 2 * radius + padding + extraY * openProgress;
                invalidate();
            }
        });
        openAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state becomes OPEN before the listener runs, so a listener that calls isOpen
                // already sees true.
                setIsToggleOn(true);
                invalidate();
                if (toggleChangeListener != null) toggleChangeListener.onToggle(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
    }

    private void initCloseAnimator() {
        // Counts down from 1 to 0, so the same formula as the open animator carries the knob from
        // the open end back to the closed end.
        closeAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        closeAnimator.setDuration(animDuration);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                closeProgress = value;
                closeCircleX = closedCircleX + travelX * closeProgress;
                closeCircleY = radius + padding;
                closeRightX = 2 * radius + padding + extraX * closeProgress;
                closeBottomY = 2 * radius + padding + extraY * closeProgress;
                invalidate();
            }
        });
        closeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Settles to CLOSE before notifying, mirroring the open animator's end.
                setIsToggleOn(false);
                invalidate();
                if (toggleChangeListener != null) toggleChangeListener.onToggle(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Padding and stroke width are pixel values for 1dp, and they must be set before the first
     * onSizeChanged, which subtracts padding from the height; every constructor calls this before
     * the view can be laid out.
     */
    private void initPaints(Context context) {
        //padding and stroke width of 1dp
        padding = DensityUtils.dp2Px(context, 1.0f);
        strokeWidth = DensityUtils.dp2Px(context, 1.0f);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(circleStrokeColor);

        closePaint = new Paint();
        closePaint.setAntiAlias(true);
        closePaint.setStyle(Paint.Style.FILL);
        closePaint.setColor(closeColor);

        openPaint = new Paint();
        openPaint.setAntiAlias(true);
        openPaint.setStyle(Paint.Style.FILL);
        openPaint.setColor(openColor);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
    }


    /**
     * The view handles its own clicks, so a click listener set later from outside would replace
     * this toggle behavior.
     */
    private void initClickAndAnimators() {
        this.setOnClickListener(this);
        initOpenAnimator();
        initCloseAnimator();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // With a null attribute set every lookup falls back to the default passed in.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        isToggleOn = mTypedArray.getBoolean(R.styleable.SwitchButton_isToggleOn, false);
        openColor = mTypedArray.getColor(R.styleable.SwitchButton_toggle_on_bg, ContextCompat.getColor(context, R.color.Ylw_1));
        closeColor = mTypedArray.getColor(R.styleable.SwitchButton_toggle_off_bg, ContextCompat.getColor(context, R.color.switch_button_close));
        circleColor = mTypedArray.getColor(R.styleable.SwitchButton_circle_color, ContextCompat.getColor(context, R.color.white));
        circleStrokeColor = mTypedArray.getColor(R.styleable.SwitchButton_circle_stroke_color, ContextCompat.getColor(context, R.color.switch_button_stroke));
        isToggleOn = mTypedArray.getBoolean(R.styleable.SwitchButton_isToggleOn, false);
        // The flag chooses a settled state, so the first draw shows the right end with no
        // animation.
        state = isToggleOn ? ToggleState.OPEN : ToggleState.CLOSE;
        // The TypedArray goes back to the pool here and must not be read after this.
        mTypedArray.recycle();
    }

    private void resetToClosed() {
        state = ToggleState.CLOSE;
        invalidate();
    }

    private void startOpening() {
        state = ToggleState.CLOSE2OPEN;
        openAnimator.start();
    }

    private void resetToOpen() {
        state = ToggleState.OPEN;
        invalidate();
    }

    private void startClosing() {
        state = ToggleState.OPEN2CLOSE;
        closeAnimator.start();
    }

    /**
     * True only when settled open; during CLOSE2OPEN this stays false until the animation ends.
     */
    public boolean isOpen() {
        return state == ToggleState.OPEN;
    }

    @Override
    public void onClick(View view) {
        //1.let the interceptor consume the click
        if (interceptListener != null) {
            // The action passed on is the current time in milliseconds as decimal text.
            String action = System.currentTimeMillis() + "";
            // Only a settled state starts an animator, so clicks during either transition match
            // neither branch and are ignored.
            if (interceptListener.intercept(action)) return;
        }
        //2.start animation
        if (state == ToggleState.CLOSE) {
            startOpening();
        } else if (state == ToggleState.OPEN) {
            startClosing();
        }

    }

    /**
     * Every state fills the same rect, inset by padding, with corner radius equal to half its
     * inner height, giving round ends; only OPEN uses the open fill and the stroke, and both
     * transitions draw on the closed fill, so the track color changes only when a transition ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //closed bg with closed circle
        if (state == ToggleState.CLOSE) {
            rect.set(padding, padding, viewWidth - padding, viewHeight - padding);
            canvas.drawRoundRect(rect, radius, radius, closePaint);
            canvas.drawCircle(closedCircleX, closedCircleY, circleRadius, circlePaint);
        }


        //open bg with open circle
        else if (state == ToggleState.OPEN) {
            //open bg, stroke and open circle
            rect.set(padding, padding, viewWidth - padding, viewHeight - padding);
            canvas.drawRoundRect(rect, radius, radius, openPaint);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
            canvas.drawCircle(openCircleX, openCircleY, circleRadius, circlePaint);
        }

        //close->open, closed bg with moving circle
        else if (state == ToggleState.CLOSE2OPEN) {
            rect.set(padding, padding, viewWidth - padding, viewHeight - padding);
            canvas.drawRoundRect(rect, radius, radius, closePaint);
            canvas.drawCircle(openAnimCircleX, openAnimCircleY, circleRadius, circlePaint);
        }
        //open->close, closed bg with moving circle
        else if (state == ToggleState.OPEN2CLOSE) {
            rect.set(padding, padding, viewWidth - padding, viewHeight - padding);
            canvas.drawRoundRect(rect, radius, radius, closePaint);
            canvas.drawCircle(closeCircleX, closeCircleY, circleRadius, circlePaint);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // The text follows isOpen, so both transitions report the closed text.
        super.onInitializeAccessibilityNodeInfo(info);
        if (isOpen()) {
            info.setText("开关状态：打开");
        } else {
            info.setText("开关状态：关闭");
        }
    }

    /**
     * Worked example with w 100, h 40 and padding 2: radius 18, circleRadius 16, closed center x
     * 20, open center x 80, travelX 60, extraX 60, extraY 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Integer division, so an odd height drops half a pixel.
        radius = h / 2 - padding;
        // The knob is one padding smaller than the track's end circle, which leaves a gap around
        // it.
        circleRadius = radius - padding;

        closedCircleX = radius + padding;
        closedCircleY = radius + padding;

        openCircleX = w - radius - padding;
        openCircleY = radius + padding;

        travelX = openCircleX - closedCircleX;

        // The distance from the right and bottom of the knob's square box to the inset track edge.
        extraX = (w - padding) - (2 * radius + padding);
        extraY = (h - padding) - (2 * radius + padding);
    }


    /**
     * The paint already holds the old color, so the new one must be pushed into closePaint as
     * well; there is no invalidate, so the change shows at the next redraw.
     */
    public void setCloseColor(int color) {
        closeColor = color;
        closePaint.setColor(closeColor);
    }

    private enum ToggleState {
        CLOSE, OPEN, CLOSE2OPEN, OPEN2CLOSE
    }

    /**
     * Knob and box positions written by the two animators on each frame.
     */
    float closeCircleX;
    float closeCircleY;
    float closeRightX;
    float closeBottomY;
    float openAnimCircleX;
    float openAnimCircleY;
    float openAnimRightX;

    float openAnimBottomY;

    /**
     * Set in onSizeChanged and zero until the first layout.
     */
    float closedCircleX;
    float closedCircleY;
    float openCircleX;
    float openCircleY;

    float travelX;
    float extraX;
    float extraY;

    /**
     * Jumps straight to a settled state, with no animation and no listener call; if an animator is
     * running, its end callback overwrites this state.
     */
    public void setIsToggleOn(boolean isToggleOn) {
        if (isToggleOn) {
            state = ToggleState.OPEN;
        } else {
            state = ToggleState.CLOSE;
        }
        invalidate();
    }

    public void setOnInterceptListener(OnInterceptListener i) {
        interceptListener = i;
    }

    /**
     * The listener is called only when an animation ends, never from setIsToggleOn.
     */
    public void setOnToggleChangeListener(OnToggleChangeListener l) {
        toggleChangeListener = l;
    }
}
