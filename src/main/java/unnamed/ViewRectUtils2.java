/*
 * Maps a view's bounds into the coordinate space of an enclosing ViewGroup. getDescendantRect
 * fills the rect with the view's own size. computeRectInGroup builds a matrix for the path from
 * the view up to the group and maps the rect through it. Per-thread cached Matrix and RectF
 * objects mean each thread allocates them only once.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract  class ViewRectUtils2 {
    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    // Sets out to the bounds of view, mapped into the coordinates of parent
    public static void getDescendantRect(ViewGroup parent, View view, Rect out) {
        out.set(0, 0, view.getWidth(), view.getHeight());
        computeRectInGroup(parent, view, out);
    }

    public static void appendMatrixTransform(ViewParent ancestor, View view, Matrix matrix) {

        ViewParent parentViewParent = view.getParent();
        // The walk stops at the ancestor or at the first parent that is not a View. Recursing
        // before adding this level's offsets puts the outer transforms first in the matrix.
        if (parentViewParent instanceof View && parentViewParent != ancestor) {

            View parentView = (View) parentViewParent;
            //递归
            appendMatrixTransform(ancestor, parentView, matrix);


            matrix.preTranslate((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
        }

        // Pre-operations apply to points before what the matrix already holds, so a point goes
        // through the view's own matrix, then its left and top offset, then the parent's scroll.
        // For example, left 10 under a parent scrolled by 4 maps x 0 to 6.
        matrix.preTranslate((float)view.getLeft(), (float)view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }

    }

    public static void computeRectInGroup(ViewGroup group, View view, Rect rect) {

        ThreadLocal<Matrix> matrixLocal = matrixCache;

        Matrix matrix = matrixLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixLocal.set(matrix);
        } else {
            matrix.reset();
        }

        appendMatrixTransform(group, view, matrix);
        ThreadLocal<RectF> rectLocal = rectFCache;
        RectF rectF = rectLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectLocal.set(rectF);
        }

        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel; for
        // example, 10.6 gives 11.
        rect.set((int)(rectF.left + 0.5F), (int)(rectF.top + 0.5F), (int)(rectF.right + 0.5F), (int)(rectF.bottom + 0.5F));
    }
}
