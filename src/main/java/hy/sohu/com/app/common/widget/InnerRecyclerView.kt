/*
 * A RecyclerView with nested scrolling turned off at construction, so it does not share scroll
 * deltas with a nested-scrolling parent.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class InnerRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }

}
