package hy.sohu.com.app.timeline.view.widgets

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager for the nine-square grid; both overridden checks return false.
 */
class RelayoutGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun L(): Boolean {
        return false
    }

    override fun M(): Boolean {
        return false
    }

}
