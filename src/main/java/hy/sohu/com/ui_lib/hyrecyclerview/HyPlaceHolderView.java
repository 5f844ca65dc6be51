/*
 * Holds a RecyclerView item whose placeholder FrameLayout is stretched to fill its parent, so any
 * content placed in it spans the whole item.
 */
package hy.sohu.com.ui_lib.hyrecyclerview;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;

public class HyPlaceHolderView extends RecyclerView.ViewHolder {
    public FrameLayout placeholderView;

    public HyPlaceHolderView(View itemView) {
        super(itemView);
        placeholderView = itemView.findViewById(R.id.placeholder);
        // Replaces the inflated layout params, so any size set in XML is lost.
        placeholderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getPlaceholderView() {
        return placeholderView;
    }
}
