/*
 * Inner adapter for one category's horizontal row. It inflates item_circle_select_item into a
 * CircleItemViewHolder, and on bind it only calls the holder's bindView, leaving item and position
 * unused.
 */
package hy.sohu.com.app.userguide.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.CircleInfo

class CircleItemAdapter(var context: Context) : HyBaseNormalAdapter<CircleInfo, HyBaseViewHolder<CircleInfo>>(context) {

    override fun bindItemViewHolder(holder: HyBaseViewHolder<CircleInfo>, item: CircleInfo?, position: Int, isLast: Boolean) {
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): HyBaseViewHolder<CircleInfo> {
        // With a parent and attachToRoot false, the parent's layout params are applied but the
        // view is not added; RecyclerView adds it itself.
        val convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_select_item, parent, false)
        return CircleItemViewHolder(convertView, parent)
    }

}
