/*
 * Implements ViewProperty by forwarding each call to View's transition-specific methods. Alpha and
 * visibility use the transition variants, which are kept separate from the view's ordinary alpha
 * and visibility. Bounds are set directly, and matrices are converted between global and
 * view-local coordinates.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewPropertyAccessor extends ViewProperty {
    @Override
    public float getAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // Sets the four layout edges directly, without going through a layout pass.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
