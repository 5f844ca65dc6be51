/*
 * A span whose draw paints a rounded path of width textWidth behind the text, then draws the text
 * itself.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import hy.sohu.com.app.HyApp;

public class TextBackgroundSpan extends BaseBackgroundSpan {
    public TextBackgroundSpan(int defaultColor, int radius) {
        super(defaultColor, radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int
            bottom, Paint paint) {
        // 先画圆角背景，再画文字
        float right = x + textWidth;
                canvas.drawPath(createRoundPath(x, top, right, bottom, cornerRadius, cornerRadius, true, false,
                false, true), backgroundPaint);
        if (textColorRes != 0) {
            // Only a nonzero textColorRes recolours the text, and it does so by changing the paint
            // passed in by the caller.
            paint.setColor(HyApp.getContext().getResources().getColor(textColorRes));
        }
        canvas.drawText(text, start, end, x, y, paint);
    }


}
