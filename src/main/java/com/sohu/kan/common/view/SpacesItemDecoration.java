/*
 * Gives each grid cell left and right offsets from its column, so the two sides of each inner
 * column gap add up to space and all cells lose equal width. Rows get space above or below, and
 * the grid's outer edges get gaps only with includeEdge.
 */
package com.sohu.kan.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge the grid also
 * keeps a gap along its outer edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public SpacesItemDecoration(int space, int spanCount, boolean includeEdge) {
        mSpace = space;
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    /**
     * A new space shows only after the RecyclerView lays its items out again.
     */
    public void setSpace(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) comes for a view being removed or not yet bound, and that view gets no
        // offsets.
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // For space 30 and 3 columns, columns 0, 1, 2 get left/right 30/10, 20/20, 10/30. Each
            // inner gap is 10+20 = 30, and each cell loses 40.
            outRect.left = mSpace - column * mSpace / mSpanCount;
            outRect.right = (column + 1) * mSpace / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpace;
            }
            outRect.bottom = mSpace;
        } else {
            // The same case without edges gives 0/20, 10/10, 20/0. Inner gaps are 20+10 = 30, and
            // each cell loses 20.
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            // Only rows after the first get a top gap, so nothing is added above the first row.
            if (position >= mSpanCount) {
                outRect.top = mSpace;
            }
        }
    }
}
