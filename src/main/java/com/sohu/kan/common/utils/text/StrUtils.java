package com.sohu.kan.common.utils.text;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 文字尺寸与数字解析
 */
public class StrUtils {

    /** Width in pixels of text drawn at textSize pixels. */
    public static int getTextWidth(float textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }

    /** Height in pixels of the text's bounds at textSize pixels. */
    public static int getTextHeight(float textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height();
    }

    /** The number in text, 0 when there is none. */
    public static long parseToLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in text, 0 when there is none. */
    public static int parseToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
