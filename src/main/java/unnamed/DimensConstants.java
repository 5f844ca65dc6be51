/*
 * Shared sizes; the two pixel values come from 44dp and 100dp, converted once at class load using
 * the application context.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import hy.sohu.com.app.HyApp;

public abstract class DimensConstants {
    public static int maxItems = 999;
    public static float smallSize = DensityUtils.dpToPx(HyApp.getContext(), 44.0f);
    public static float largeSize = DensityUtils.dpToPx(HyApp.getContext(), 100.0f);
}
