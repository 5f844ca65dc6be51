package com.sohu.kan.controllers.photos.photoedit.tools;

import android.graphics.Rect;
import android.view.View;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Gives each item half the spacing on each side, so neighbours are a full spacing apart. For
 * example, spacing 20 gives 10 + 10. An odd value loses a pixel: 15 gives 7 + 7.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int topSpacing;
    public boolean isSingle;

    public HorizontalItemDecoration(int itemSpacing, int topSpacing, boolean isSingle) {
        this.spacing = itemSpacing;
        this.topSpacing = topSpacing;
        this.isSingle = isSingle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //left and right set first
        int position = parent.getChildAdapterPosition(view);
        int nextFlagPos = state.getItemCount() - 1;
        // In single mode every item gets half spacing on both sides, including the first and last.
        if (isSingle) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing;
            outRect.top = topSpacing;
        } else {
            // The first item sits flush on the left edge.
            if (position == 0) {
                outRect.left = 0;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
                outRect.top = topSpacing;
            } else if (position == nextFlagPos) {//最后一项右边距设为0
                outRect.left = spacing / 2;
                outRect.right = 0;
                outRect.bottom = spacing;
                outRect.top = topSpacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
                outRect.top = topSpacing;
            }
        }
    }
}
