/*
 * Draws a filled rounded rectangle behind the inherited ring loader and passes visibility requests
 * to a VisibilityHandler built around the view. The constructor reads the background color and
 * corner radius from XML, builds the fill paint from that color, then creates the helper. The
 * helper must exist before any of the animation or detach methods run.
 */
package hy.sohu.com.ui_lib.loading;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.RingLoadingView;
import unnamed.VisibilityHandler;

public class LoadingBarSns extends RingLoadingView {
    public LoadingBarSns(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBarSns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before initHelper. Inside it, setColors comes before initPaints because the paint
        // copies color only when it is built. Without attrs, the color stays 0, which is fully
        // transparent, and the radius stays 0.
        initAttributes(context, attrs);
        initHelper();
    }

    public Paint paint;
    public final void initPaints() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearCallbacks();
    }

    public void onDraw(Canvas canvas) {
        RectF tempBounds = this.getTempBounds();
        tempBounds.set(this.getBounds());
        // The background is drawn first so that super.onDraw paints the ring on top of it.
        canvas.drawRoundRect(tempBounds, (float)backgroundRadius, (float)backgroundRadius, paint);
        super.onDraw(canvas);
    }

    public void setBackgroundRadius(float radius) {
        // Only stores the value, so the new radius appears on the next draw.
        this.backgroundRadius = radius;
    }

    public void startAnimation2() {
        this.helper.hide();
    }

    public VisibilityHandler helper;

    public int color = 0;
    public float backgroundRadius = 0;
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewNew);
            this.setColors(attributes.getColor(R.styleable.LoadingViewNew_background_light_color09, this.getContext().getResources().getColor(R.color.defaultColorA)), attributes.getColor(R.styleable.LoadingViewNew_background_night_color09, this.getContext().getResources().getColor(R.color.defaultColorB)));
            // getDimension returns pixels, and 19 is used as a pixel value when the attribute is
            // absent.
            this.setBackgroundRadius(attributes.getDimension(R.styleable.LoadingViewNew_background_radius, 19));
            attributes.recycle();
        }
        initPaints();
        initAnimators();
    }

    public final void initHelper() {
        this.helper = new VisibilityHandler(this);
    }

    public void clearCallbacks() {
        this.helper.removeCallbacksAndMessages((Object)null);
    }

    // Only the first color is used, as the background fill color.
    public void setColors(int colorA, int colorB) {
        this.color = colorA;
    }

    public void stopAnimation2() {
        this.helper.show();
    }

    public void pauseAnimation() {
        this.helper.showDelayed();
    }
}
