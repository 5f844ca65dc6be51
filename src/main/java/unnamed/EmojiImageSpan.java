package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan
{
    public float scale = 0f;
    private Drawable mCachedDrawable;
    /**
     * emoji在文字中的垂直方式
     */
    public int verticalAlign;
    /**
     * Create an ImageSpan for the given bitmap.
     * @param context Used to create a BitmapDrawable for the image
     * @param bitmap  Rasterized image
     */
    public EmojiImageSpan(Context context, Bitmap bitmap)
    {
        super(context, bitmap);
    }

    /**
     * Create an ImageSpan for the given Drawable. The Drawable is assumed to
     * be at the density as the device.
     *
     * @param context Used to create a BitmapDrawable for the image
     * @param resourceId  Drawable resource to render the image
     */
    public EmojiImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);
    }

    public final void scaleDrawable(Drawable drawable, int newHeight) {
        if (drawable == null) {
            return;
        }
        int oldWidth = drawable.getIntrinsicWidth();
        int oldHeight = drawable.getIntrinsicHeight();
        if(oldHeight <= 0) {
            return;
        }
        // Keeps the aspect ratio: an intrinsic size of 40x20 scaled to height 30 gives width 60. A
        // height of 0 or less (-1 means no intrinsic size) leaves the bounds unchanged.
        int newWidth = (int)(oldWidth * ((float)newHeight / (float)oldHeight));
        drawable.setBounds(0, 0, newWidth, newHeight);
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private Drawable getCachedDrawable() {
        if (mCachedDrawable == null) {
            mCachedDrawable = getDrawable();
        }
        return mCachedDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                        float x, int top, int y, int bottom, Paint paint) {
        // The canvas is restored in finally, so the translation never leaks into the text drawn
        // after the span, even when drawing throws. Exceptions are swallowed.
        int saveCount = canvas.save();
        try {

            Drawable drawable = getCachedDrawable();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            float imageHeight = drawable.getBounds().height();
            // 计算y方向的位移
            float transY = 0;
            Logger2.log("zff","imageHeight = " + imageHeight);
            // In baseline mode, the offset is the line top plus half the gap between the font height
            // and the image bottom, and it ignores y. In other modes, the image centre is placed on the font's
            // centre around baseline y.
            if (verticalAlign == ImageSpan.ALIGN_BASELINE) {
                float diff = Math.abs(metricsInt.descent - metricsInt.ascent - drawable.getBounds().bottom) / 2.0F;
                transY = top + diff;
            } else {
                transY =
                        y + (metricsInt.descent + metricsInt.ascent) / 2.0F - imageHeight / 2.0F;
            }


            canvas.translate(x, transY);
            drawable.draw(canvas);
        }catch(Exception ex) {
        }finally{
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        try {

            Drawable drawable = getCachedDrawable();
            // Scale is a multiple of the font's ascent-to-descent height, and 0 leaves the current
            // bounds. For example, ascent -30, descent 8 and scale 1.2 give height (int)(38 * 1.2)
            // = 45.
            if(scale > 0f) {
                scaleDrawable(drawable, (int)((paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent) * scale));
            }
            Rect rect = drawable.getBounds();
            Logger2.log("zfff", "HyImageSpan rect = " + rect.toShortString());

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fmPaintHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // The reported metrics are centred on half the image height, plus or minus a
                // quarter of the font height. For example, image 40 and font 48 give ascent and
                // top -32, descent and bottom 8.
                int top = drHeight / 2 - fmPaintHeight / 4;
                int bottom = drHeight / 2 + fmPaintHeight / 4;

                fm.ascent = -bottom;
                fm.descent = top;
                fm.top = -bottom;
                fm.bottom = top;
            }
            // The width is the right edge of the bounds, so the bounds must start at 0, as
            // scaleDrawable sets them. Any exception falls back to width 20.
            return rect.right;
        }catch(Exception ex) {
            return 20;
        }

    }
}
