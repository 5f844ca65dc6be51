/*
 * Spaces RecyclerView items by giving each item the spacing on both sides along the chosen axis,
 * then removing it at the ends. Horizontal with spacing 8: the first item gets left 0 and right 8,
 * middle items get 8 and 8, and the last gets 8 and 0. Vertical with includeEdge and three items:
 * item 0 gets top 0 and bottom 0, item 1 gets top 0 and bottom 8, and item 2 gets top 8 and bottom
 * 0.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ContactItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This marker declares no allowed values, so it restricts nothing; it is kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface Orientation {
    }

    public int spacing;
    /**
     * Any value other than 0 or 1 adds no spacing and skips every edge rule, leaving the offsets
     * as super set them.
     */
    public int orientation;
    public boolean includeEdge;

    public ContactItemDecoration(int spacing, @Orientation int orientation, boolean includeEdge) {
        this.spacing = spacing;
        this.orientation = orientation;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 设置item之间的间隔，0 为水平方向，1 为垂直方向
        if (orientation == 0) {
            outRect.left = outRect.right = spacing;
        } else if (orientation == 1) {
            outRect.top = outRect.bottom = spacing;
        }

        if (parent.getChildAdapterPosition(view) == 0) {
            // 如果是第一个Item需要设置边缘 spacing
            if (orientation == 0) {
                outRect.left = 0;
            } else if (orientation == 1) {
                if (includeEdge) {
                    outRect.bottom = 0;
                }

                outRect.top = 0;
            }
        } else if (parent.getChildAdapterPosition(view) == 1 && includeEdge) {
            // The last-item check below still applies to such an item; horizontal mode keeps
            // its leading gap.
            if (orientation == 1) {
                outRect.top = 0;
            }
        }
        // The first item is excluded, so a one-item list gets only the first-item rules. The last
        // position is taken from the layout manager's item count.
        if (parent.getChildAdapterPosition(view) != 0
                && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            // 如果是最后一个Item需要设置边缘 spacing
            if (orientation == 0) {
                outRect.right = 0;
            } else if (orientation == 1) {
                outRect.bottom = 0;
            }
        }
    }
}
