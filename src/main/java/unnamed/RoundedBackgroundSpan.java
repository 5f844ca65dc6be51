/*
 * Draws a span's text over a background path that runs from x to x plus textWidth and from top to
 * bottom, using the color fields and paint held by the base span.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import hy.sohu.com.app.HyApp;

/**
 * Description:   自定义背景色和圆角半径(可控圆角)
 */
public class RoundedBackgroundSpan extends BaseBackgroundSpan {
    public RoundedBackgroundSpan(int backgroundColor, int cornerRadius, int textColorRes) {
        super(backgroundColor, cornerRadius, textColorRes);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        float strokeCenterSpace = x + textWidth;
        // Only the left corners are rounded and the right side stays square.
        boolean leftTopRound = true;
        boolean leftBottomRound = true;
        boolean rightBottomRound = false;
        boolean rightTopRound = false;
        Path path = createRoundPath(x, top, strokeCenterSpace, bottom,
                cornerRadius, cornerRadius, leftTopRound, rightTopRound, rightBottomRound, leftBottomRound);
        canvas.drawPath(path, backgroundPaint);
        // A textColorRes of 0 keeps the incoming paint color. Otherwise the color is set on the
        // passed Paint and stays set after draw returns.
        if (textColorRes != 0) {
            paint.setColor(HyApp.getContext().getResources().getColor(textColorRes));
        }
        // Text starts at the span's x with no horizontal padding, on baseline y, so it begins at
        // the left edge of the background.
        canvas.drawText(text, start, end, x, y, paint);
    }
}
