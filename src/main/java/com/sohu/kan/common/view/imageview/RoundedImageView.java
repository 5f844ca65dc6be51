package com.sohu.kan.common.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * ImageView drawn as a circle (the default, for avatars) or, after setRadius(), as a rectangle
 * with rounded corners; with a border colour set, a thin border follows the outline.
 */
public class RoundedImageView extends ImageView {

    /** Corner radius of the rounded-rectangle form, in dp. */
    private static final float DEFAULT_RADIUS_DP = 6;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean circle = true;
    private float radius;
    private int borderColorLight;
    private int borderColorNight;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        radius = ScreenUtils.dp2Px(getContext(), DEFAULT_RADIUS_DP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
    }

    /**
     * Draws the image as a rectangle with rounded corners instead of a circle.
     */
    public void setRadius() {
        circle = false;
        invalidate();
    }

    /**
     * Border colour resources for the day and the night theme.
     */
    public void setBorderColor(int colorLightRes, int colorNightRes) {
        borderColorLight = colorLightRes;
        borderColorNight = colorNightRes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        clipPath.reset();
        if (circle) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        int borderColorRes = SnsUtil.isThemeDefaultSimple() ? borderColorLight : borderColorNight;
        if (borderColorRes != 0) {
            borderPaint.setColor(getResources().getColor(borderColorRes));
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
