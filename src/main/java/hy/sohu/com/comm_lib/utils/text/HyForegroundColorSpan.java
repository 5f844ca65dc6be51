/*
 * ForegroundColorSpan that also keeps its color as decimal text, so 0xFFFF0000 is stored as
 * "-65536".
 */
package hy.sohu.com.comm_lib.utils.text;

import android.text.style.ForegroundColorSpan;

public class HyForegroundColorSpan extends ForegroundColorSpan {
    public String colorText;

    public HyForegroundColorSpan(int color) {
        super(color);
        colorText = color + "";
    }
}
