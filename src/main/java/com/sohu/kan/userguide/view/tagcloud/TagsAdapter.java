package com.sohu.kan.userguide.view.tagcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies tags, their popularity and their views to a tag cloud.
 */
public abstract class TagsAdapter {

    public abstract int getCount();

    /**
     * Get data item
     */
    public abstract Object getItem(int position);

    /**
     * Popularity of the tag at the given position
     */
    public abstract int getPopularity(int position);

    /**
     * Creates the view that displays the tag at the given position.
     */
    public abstract View getView(Context context, final int position, ViewGroup parent);

    /**
     * The theme color has changed
     */
    public abstract void onThemeColorChanged(View view, int themeColor);

    private OnDataSetChangeListener onDataSetChangeListener;

    public final void notifyDataSetChanged() {
        // A listener must be set through setOnDataSetChangeListener first, because the field
        // starts as null.
        onDataSetChangeListener.onChange();
    }

    protected void setOnDataSetChangeListener(OnDataSetChangeListener onDataSetChangeListener) {
        this.onDataSetChangeListener = onDataSetChangeListener;
    }

    protected interface OnDataSetChangeListener {
        void onChange();
    }
}
