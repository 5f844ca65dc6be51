/*
 * Span that draws a text range as a tag on a rounded background, using the base class's background
 * paint, corner radius and measured text width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class RoundedTagSpan extends BaseBackgroundSpan {
   /** The tag's background colour and the colour resource of its text; corners round by 2 dp. */
   public RoundedTagSpan(int backgroundColor, int textColorRes) {
      super(backgroundColor, DensityUtils.dp2px(HyApp.getContext(), 2.0F), textColorRes);
   }

   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      // The box starts at x, spans the measured text width and is inset by one dp-converted unit
      // from the line's top and bottom. The text baseline moves up by the same amount so the text
      // stays inside the box.
      RectF rect = new RectF(x, (float)top + DensityUtils.dpToPx(HyApp.getContext(), 1.0F), this.textWidth + x, (float)bottom - DensityUtils.dpToPx(HyApp.getContext(), 1.0F));
      canvas.drawRoundRect(rect, (float)this.cornerRadius, (float)this.cornerRadius, this.backgroundPaint);
      paint.setColor(HyApp.getContext().getResources().getColor(this.textColorRes));
      canvas.drawText(text, start, end, x, (float)y - DensityUtils.dpToPx(HyApp.getContext(), 1.0F), paint);
   }
}
