/*
 * Converts dp to pixels by the display density, rounded to the nearest pixel: 2 dp at density 1.5
 * gives 3.
 */
package com.sohu.kan.common.utils.view;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DimenUtils {

    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
