/*
 * Sets a window's display-cutout mode by writing the given value into its layout parameters.
 */
package unnamed;

import android.view.WindowManager;

public abstract class WindowCutoutUtil {

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int cutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
    }
}
