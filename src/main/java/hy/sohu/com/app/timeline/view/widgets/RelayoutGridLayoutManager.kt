package hy.sohu.com.app.timeline.view.widgets

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager for the nine-square grid; it never scrolls in either direction.
 */
class RelayoutGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

}
