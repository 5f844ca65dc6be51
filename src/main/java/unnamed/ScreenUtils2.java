/*
 * Derives the screen width from the display density; isSmallScreen is true only for widths above
 * 712, so 720 gives 508 > 500.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class ScreenUtils2 {

    public static final int getScreenWidth(Context context) {
        return DensityUtils.screenWidthFromDensity(context, DensityUtils.getScreenDensity(context));
    }

    public static final boolean isSmallScreen(Context context) {
        final int screenWidth = getScreenWidth(context);
        return screenWidth - 212 > 500;
    }
}
