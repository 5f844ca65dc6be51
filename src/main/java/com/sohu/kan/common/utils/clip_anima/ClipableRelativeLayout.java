package com.sohu.kan.common.utils.clip_anima;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that can show only a horizontal band of itself, from clipTop to clipBottom,
 * which ClipAnimatorUtil widens to open a page out of a list item.
 */
public class ClipableRelativeLayout extends RelativeLayout {

    private int mClipTop = -1;
    private int mClipBottom = -1;

    public ClipableRelativeLayout(Context context) {
        super(context);
    }

    public ClipableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows only the band between top and bottom; a negative top shows everything.
     */
    public void setClipRange(int top, int bottom) {
        mClipTop = top;
        mClipBottom = bottom;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mClipTop < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.clipRect(0, mClipTop, getWidth(), mClipBottom);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
