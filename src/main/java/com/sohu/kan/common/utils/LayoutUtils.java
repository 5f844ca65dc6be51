/*
 * Sets a view's top margin from a dp value converted to pixels by DimenUtils. Each method casts
 * the current layout params, so the view's params must already be of the named LinearLayout or
 * RelativeLayout type, or the cast throws.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.view.DimenUtils;

public class LayoutUtils {
    public static void setMarginTop(Context context, int dpx, LinearLayout layout) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        int px = DimenUtils.dipToPixel(context, dpx);
        // This overload zeroes the left, right and bottom margins and always reapplies the params,
        // even when nothing changed.
        lp.setMargins(0, px, 0, 0);
        layout.setLayoutParams(lp);
    }

    public static void setMarginTop(Context context, float dpx, LinearLayout layout) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        int px = DimenUtils.dipToPixel(context, dpx);
        // Reapplying only on a change avoids a needless layout request; the other margins are
        // still reset to 0.
        if (lp.topMargin != px){
            lp.setMargins(0, px, 0, 0);
            layout.setLayoutParams(lp);
        }
    }

    public static void resetMarginTop(Context context, float dpx, RelativeLayout layout) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int px = DimenUtils.dipToPixel(context, dpx);
        if (lp.topMargin != px){
            // Keeps the existing side and bottom margins and replaces only the top.
            lp.setMargins(lp.leftMargin, px, lp.rightMargin, lp.bottomMargin);
            layout.setLayoutParams(lp);
        }
    }
}
