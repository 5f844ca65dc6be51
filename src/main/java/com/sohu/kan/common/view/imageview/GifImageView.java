/*
 * Draws the image as the rounded parent does, then, whenever SnsUtil.isThemeDefaultSimple()
 * returns false, covers the whole view with a half-transparent black rectangle that dims it. The
 * paint for that rectangle is built in every constructor and reused on each draw.
 */
package com.sohu.kan.common.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

public class GifImageView extends RoundedImageView {
    private static final String TAG = GifImageView.class.getSimpleName();
    private Xfermode paintFlagsDrawFilter = new Xfermode();
    Paint nightPaint;

    public GifImageView(Context context) {
        super(context);
        initPaint();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        nightPaint = new Paint();

        nightPaint.setAntiAlias(true);
        nightPaint.setColor(Color.BLACK);
        // Alpha 127 of 255 makes the black cover about half opaque, so the image still shows
        // through.
        nightPaint.setAlpha(127);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d(TAG, "---onDraw---");
        if (!SnsUtil.isThemeDefaultSimple()) {
            // The transfer mode is set only for this rectangle and cleared right after it.
            nightPaint.setXfermode(paintFlagsDrawFilter);
            canvas.drawRect(0, 0, getWidth(), getHeight(), nightPaint);
            nightPaint.setXfermode(null);
        }
    }
}
