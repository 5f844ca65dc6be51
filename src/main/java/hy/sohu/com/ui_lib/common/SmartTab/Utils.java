/*
 * Gives a view's left and right edges in its parent's coordinates, moved inward by its padding
 * when asked; a null view gives 0 for both.
 */
package hy.sohu.com.ui_lib.common.SmartTab;

import android.view.View;

/**
 * Horizontal edges of a tab, with or without its padding.
 */
final class Utils {

    private Utils() {
    }

    static int getStart(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        return withoutPadding ? view.getLeft() + view.getPaddingLeft() : view.getLeft();
    }

    static int getEnd(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        return withoutPadding ? view.getRight() - view.getPaddingRight() : view.getRight();
    }
}
