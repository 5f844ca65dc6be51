/*
 * Draws translucent black overlays on top of the image: one over the whole view whenever the app
 * is not in its default theme, and one while the pressed flag is set and the overlay attribute
 * allows it. Two styleable attributes decide whether the press overlay shows and whether the view
 * is made clickable. updateFilter tints the image through a color filter instead of drawing a
 * rectangle.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

/**
 * 夜间模式及点击时显示遮罩,扩展了一个是否显示点击遮罩的属性.
 */
public class CeilImageView extends ImageView {
    private static final String TAG = CeilImageView.class.getSimpleName();

    boolean isPressedFlag = false;

    boolean isShowCeil = true;

    /**
     * ARGB colors with black RGB; only the alpha byte differs, so the night tint is a little
     * darker than the day tint.
     */
    private int nightColor = 0x7f000000;
    private int dayColor = 0x75000000;
    private Xfermode paintFlagsDrawFilter = new Xfermode();

    Paint nightPaint = new Paint();
    Paint pressPaint;


    public CeilImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        nightPaint.setAntiAlias(true);//去锯齿
        nightPaint.setColor(0xFF000000);//设置颜色
        nightPaint.setAlpha(0x7F);

        /**
         * 点击之后
         */
        pressPaint = new Paint();
        pressPaint.setAntiAlias(true); // 去锯齿
        pressPaint.setColor(0xFF000000);//设置颜色
        pressPaint.setAlpha(0x75);

        if (attrs != null) {
            // Index 0 of the styleable array sets isShowCeil and index 1 clickability, both
            // defaulting to true; a false clickable value leaves clickability as the base class
            // set it.
            TypedArray temp = getContext().obtainStyledAttributes(attrs, R.styleable.CeilImageView);
            isShowCeil = temp.getBoolean(0, true);
            boolean isClickable = temp.getBoolean(1, true);
            if (isClickable) {
                setClickable(true);
            }
            temp.recycle();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d(TAG, "---onDraw---");

        // The full-view overlay is drawn after super.onDraw so it lies over the image content.
        if (!SnsUtil.isThemeDefaultSimple()) {
            nightPaint.setXfermode(paintFlagsDrawFilter);
            canvas.drawRect(0, 0, getWidth(), getHeight(), nightPaint);
            nightPaint.setXfermode(null);
        }

        if (isPressedFlag && isShowCeil) {
            LogUtils.d(TAG, "---isPressed()---");
            canvas.drawRect(0, 0, getWidth(), getHeight(), pressPaint);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    public void updateFilter(boolean pressed) {
        if (pressed && isShowCeil) {
            this.setDrawingCacheEnabled(true);
            if (SnsUtil.isThemeDefaultSimple()) {
                setColorFilter(dayColor);
            } else {
                setColorFilter(nightColor);
            }
        } else {
            setColorFilter(Color.parseColor("#00000000"));
        }
    }

}
