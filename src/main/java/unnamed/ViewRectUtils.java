/*
 * Maps a descendant view's bounds into the coordinate space of an ancestor ViewGroup, taking each
 * view's position, scroll offset and transform matrix into account. transformMatrixToParent builds
 * the matrix by recursing up toward the ancestor, and transformRectToGroup applies it to a
 * rectangle, reusing a Matrix and RectF per thread so no objects are allocated on repeat calls.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewRectUtils {

    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();

    public static void getDescendantRect(ViewGroup parent, View view, Rect outRect) {
        // Starts from the view's own bounds at its local origin.
        outRect.set(0, 0, view.getWidth(), view.getHeight());
        transformRectToGroup(parent, view, outRect);
    }

    public static void transformMatrixToParent(ViewParent parent, View view, Matrix matrix) {
        ViewParent grandpa = view.getParent();
        // Recursion stops at the ancestor or at a parent that is not a View, so the outermost
        // transform is applied first and each child's step is pre-concatenated after it.
        if (grandpa instanceof View && grandpa != parent) {
            View grandparentView = (View) grandpa;
            transformMatrixToParent(parent, grandparentView, matrix);
            // The parent's scroll shifts its children's content, so it is subtracted before the
            // child's own offset.
            matrix.preTranslate(-grandparentView.getScrollX(), -grandparentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    public static void transformRectToGroup(ViewGroup parent, View view, Rect outRect) {
        Matrix matrix = matrixCache.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            // Reset so a previous call's transform on this thread does not carry over.
            matrix.reset();
        }
        transformMatrixToParent(parent, view, matrix);
        RectF tempRect = rectCache.get();
        if (tempRect == null) {
            tempRect = new RectF();
            rectCache.set(tempRect);
        }
        tempRect.set(outRect);
        matrix.mapRect(tempRect);
        // Adding 0.5 before the int cast rounds each edge to the nearest pixel for non-negative
        // values, e.g. 10.6 becomes 11 and 10.4 becomes 10.
        outRect.set((int) (tempRect.left + 0.5f), (int) (tempRect.top + 0.5f),
                (int) (tempRect.right + 0.5f), (int) (tempRect.bottom + 0.5f));
    }

}
