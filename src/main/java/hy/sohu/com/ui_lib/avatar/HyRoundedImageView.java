/*
 * ImageView that clips its content to a rounded rectangle before drawing the image. The radius
 * comes from the corner_radius attribute and falls back to 4dp. onLayout caches the view size, and
 * onDraw rebuilds the outline from that size on each draw, then lets the superclass draw inside
 * the clip.
 */
package hy.sohu.com.ui_lib.avatar;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class HyRoundedImageView extends AppCompatImageView {
    /**
     * Field initialisers run after the superclass constructor, so getContext() is available here.
     * loadRadius overwrites this value.
     */
    public int cornerRadius = DensityUtils.dp2px(getContext(), 4);
    public Path clipPath = new Path();
    /**
     * Updated only in onLayout and 0 before the first layout.
     */
    public float viewWidth, viewHeight;

    public HyRoundedImageView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public HyRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
        loadRadius(context, attrs);
    }

    public HyRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        loadRadius(context, attrs);
    }

    public final void loadRadius(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyRoundedImageView);
        // The fallback is 4dp. Each constructor chain runs this more than once,
        // always on the same attrs, so the result is the same.
        cornerRadius = a.getDimensionPixelSize(R.styleable.HyRoundedImageView_corner_radius, DensityUtils.dp2px(context, 4));
        a.recycle();
    }

    /**
     * The body is empty, so the repeated calls from the constructors have no effect.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Skips clipping when the view is too small for the corners. Before the first layout the
        // height is 0, so the clip is skipped.
        if ((viewWidth >= cornerRadius) && (viewHeight> cornerRadius)) {

            clipPath.reset();
            // Each corner is a quadratic curve with its control point at the true corner, which is
            // a little flatter than a circular arc. With a width of 100, a height of 60 and a
            // radius of 8, the top edge runs from (8, 0) to (92, 0), then curves to (100, 8).
            clipPath.moveTo(cornerRadius,0);
            clipPath.lineTo(viewWidth-cornerRadius, 0);
            clipPath.quadTo(viewWidth,0, viewWidth, cornerRadius);
            clipPath.lineTo(viewWidth, viewHeight-cornerRadius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth-cornerRadius, viewHeight);
            clipPath.lineTo(cornerRadius, viewHeight);
            clipPath.quadTo(0,viewHeight, 0, viewHeight-cornerRadius);
            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0,0,cornerRadius,0);

            canvas.clipPath(clipPath);//裁剪边角过度圆角
        }

        // The clip is applied first so the image is drawn only inside the rounded outline.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
