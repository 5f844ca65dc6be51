/*
 * Shows circle board items as tag-style rows in a recycler list and passes item clicks to an
 * optional callback. onCreateViewHolder inflates layout_circle_part into a
 * CirclePartTagViewHolder, and onBindViewHolder fills the holder and attaches a click listener.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBoardBean
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CirclePartTagViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class CirclePartitionAdapter(val context: Context) : HyBaseNormalAdapter<CircleBoardBean, CirclePartTagViewHolder>(context) {
    /**
     * Receives the bound position and item; while it is null, clicks do nothing.
     */
    var onItemClick: ((Int, CircleBoardBean) -> Unit)? = null

    override fun onBindViewHolder(holder: CirclePartTagViewHolder, item: CircleBoardBean?, position: Int, isLast: Boolean) {
        holder.bindData()
        // A new listener is set on each bind, so it always carries the position from the latest
        // bind; a null item never reaches the callback.
        holder.itemView.setOnClickListener {
            item?.let { onItemClick?.invoke(position, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CirclePartTagViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_circle_part, parent, false)
        return CirclePartTagViewHolder(view, parent)
    }

}
