/*
 * Forwards matrix transforms to the View's own methods. The first NoSuchMethodError in either
 * direction turns that direction off for all later calls, which then leave the matrix unchanged.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public abstract class ViewMatrixHelper extends MatrixHelperBase {
    /**
     * Static flags, so one failure disables that call for every instance.
     */
    public static boolean globalMatrixSupported = true;
    public static boolean localMatrixSupported = true;

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (globalMatrixSupported) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                globalMatrixSupported = false;
            }
        }
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (localMatrixSupported) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                localMatrixSupported = false;
            }
        }
    }
}
