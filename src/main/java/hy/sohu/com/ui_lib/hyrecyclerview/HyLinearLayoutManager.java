/*
 * Adds no behavior. Each constructor passes its arguments to LinearLayoutManager unchanged.
 */
package hy.sohu.com.ui_lib.hyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager the app's lists use.
 */
public class HyLinearLayoutManager extends LinearLayoutManager {

    public HyLinearLayoutManager(Context context) {
        super(context);
    }

    public HyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * RecyclerView calls this four-argument constructor by reflection when the layout manager is
     * named in XML.
     */
    public HyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
