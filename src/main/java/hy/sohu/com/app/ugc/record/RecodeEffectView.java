/*
 * Draws one white vertical bar, the full height of the view, centred at one tenth of the measured
 * width and effectWidth pixels wide (3 dp once an instance is built). getEffectLeft returns the
 * bar's left edge from the last draw. setAnchorHeight stores a height and requests a redraw.
 */
package hy.sohu.com.app.ugc.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 录制组件效果类
 */
public class RecodeEffectView extends View {

    public static int segmentCount = 10;
    public static int effectWidth = 6;
    public Rect effectRect;
    public int anchorHeight = 0;
    public Paint paint = null;

    public RecodeEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        effectWidth= DensityUtils.dpToPx(context,3.0F);
        effectRect = new Rect();
    }

    public int getEffectLeft(){
        return effectRect.left;
    }

    @Override
    public void onDraw(Canvas canvas) { // Override the onDraw() Method
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Before measurement nothing is drawn, and effectRect keeps its previous bounds, which
        // start at zero.
        if(width == 0) return;
        // Example: width 1000 and effectWidth 9 give left 100 - 4 = 96 and right 104. Integer
        // division can leave the bar a pixel narrower than effectWidth.
        effectRect.left = width / segmentCount - effectWidth / 2;
        effectRect.right = width / segmentCount + effectWidth / 2;
        effectRect.top = 0;
        effectRect.bottom = height;
        canvas.drawRect(effectRect, paint);
    }

    public synchronized void setAnchorHeight(int height) {
        this.anchorHeight = height;
        invalidate();
    }

}
