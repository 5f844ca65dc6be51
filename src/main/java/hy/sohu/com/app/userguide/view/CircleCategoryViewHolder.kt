/*
 * Shows one circle category as a titled row holding a horizontal list of its circles. Each holder
 * creates its own horizontal layout manager and CircleItemAdapter once. On every bind, it hands
 * the category's circles to that adapter, attaches the adapter and sets the title.
 */
package hy.sohu.com.app.userguide.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.CircleCategory

class CircleCategoryViewHolder(var rootView: View, parent: ViewGroup) : HyBaseViewHolder<CircleCategory>(rootView, parent) {
    var recyclerView = itemView.findViewById<FlingRecycleView>(R.id.category_recycleView)
    var titleView = itemView.findViewById<TextView>(R.id.category_title)

    var layoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    var adapter  = CircleItemAdapter(itemView.context)

    override fun bindView() {
        // Turning off splitting stops a multi-finger touch from being sent to two circle cells at
        // once.
        recyclerView.setMotionEventSplittingEnabled(false)
        recyclerView.setLayoutManager(layoutManager)
        // The row's size is declared independent of its adapter's contents, so swapping circle
        // lists does not force the row to re-measure itself.
        recyclerView.setHasFixedSize(true)

        // circleList replaces the adapter's data; a null list empties the adapter.
        adapter.setData(data.circleList)
        recyclerView.adapter = adapter
        titleView.setText(data.categoryName)
    }
}
