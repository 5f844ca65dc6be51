/*
 * Draws one vertical bar, SLIDER pixels wide and as tall as the view, centred at one tenth of the
 * measured width. The bar is white or dark grey depending on SnsUtil.isThemeDefaultSimple() at
 * construction. onDraw fills mRect each time, so getEffectLeft reports the left edge from the most
 * recent draw.
 */
package com.sohu.kan.controllers.videorecoder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.DimenUtils;

/**
 * 自定义 view 实现分段视频特效区域黑色position标志线
 */
public class RecodeEffectView extends View {

    private int anchorHeight = 0;
    private static int SLIDER = 6;
    private static int PART = 10;
    Paint paint = null;
    private Rect mRect;

    public RecodeEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        if (SnsUtil.isThemeDefaultSimple()) {
            paint.setColor(0xFFFFFFFF);
        } else {
            paint.setColor(0xFF232323);
        }
        // SLIDER is static, so every construction overwrites it for all instances with 3dp
        // converted to pixels.
        SLIDER = DimenUtils.dipToPixel(context, 3.0F);
        mRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int aWidth = getMeasuredWidth();
        int aHeight = getMeasuredHeight();
        if (aWidth == 0) {
            return;
        }
        // Example: width 500 and SLIDER 6 give left 50 - 3 = 47 and right 53.
        mRect.left = aWidth / PART - SLIDER / 2;
        mRect.right = aWidth / PART + SLIDER / 2;
        mRect.top = 0;
        mRect.bottom = aHeight;

        canvas.drawRect(mRect, paint);
    }

    public synchronized void setAnchorHeight(int anchorHeight) {
        this.anchorHeight = anchorHeight;
        invalidate();
    }

    /**
     * Stays 0 until onDraw has run once with a nonzero width.
     */
    public int getEffectLeft() {
        return mRect.left;
    }
}
