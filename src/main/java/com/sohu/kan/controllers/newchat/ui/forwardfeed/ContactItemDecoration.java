/*
 * Sets the spacing around each item in a RecyclerView, either horizontally or vertically, and
 * removes it at the list's edges. getItemOffsets first applies mSpace to both sides on the chosen
 * axis, then zeroes the sides that face an edge. The first and last adapter positions are the edge
 * items, and with hasPullToRefresh set, positions 0 and 1 are treated specially.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: item间间隔, 默认第一个item没有上间距
 */
public class ContactItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;
    int orientation = HORIZONTAL;
    boolean hasPullToRefresh = false;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // An orientation other than HORIZONTAL or VERTICAL leaves outRect untouched, so the item
        // gets no spacing.
        if (orientation == HORIZONTAL) {
            outRect.left = mSpace;
            outRect.right = mSpace;
        } else if (orientation == VERTICAL) {
            outRect.top = mSpace;
            outRect.bottom = mSpace;
        }

        // Example with mSpace 8 in a vertical list of 5 and no pull-to-refresh: item 0 gets top 0
        // and bottom 8, items 1 to 3 get 8 and 8, and item 4 gets top 8 and bottom 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            if (orientation == HORIZONTAL) {
                outRect.left = 0;
            } else if (orientation == VERTICAL) {
                // With pull-to-refresh, item 0 has no vertical spacing at all and item 1 also
                // loses its top spacing.
                if (hasPullToRefresh) {
                    outRect.bottom = 0;
                }
                outRect.top = 0;
            }
        } else if (parent.getChildAdapterPosition(view) == 1 &&
                hasPullToRefresh) {
            if (orientation == VERTICAL) {
                outRect.top = 0;
            }
        } else if (parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            if (orientation == HORIZONTAL) {
                outRect.right = 0;
            } else if (orientation == VERTICAL) {
                outRect.bottom = 0;
            }
        }
    }

    public ContactItemDecoration(int space,
                                 @Orientation int orientation,
                                 boolean hasPullToRefresh) {
        mSpace = space;
        this.orientation = orientation;
        this.hasPullToRefresh = hasPullToRefresh;
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * The annotation has source retention only and declares no allowed values, so it is not kept
     * in class files and does not restrict what is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Orientation {
    }
}
