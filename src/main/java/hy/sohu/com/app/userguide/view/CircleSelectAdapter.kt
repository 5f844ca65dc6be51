/*
 * Outer adapter for the guide's list of categories, built on the exposure adapter. Each
 * CircleCategory gets an item_guide_category row backed by a CircleCategoryViewHolder, and binding
 * defers entirely to the holder's bindView.
 */
package hy.sohu.com.app.userguide.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import bean.CircleCategory

class CircleSelectAdapter(var context: Context) : HyBaseExposureAdapter<CircleCategory, HyBaseViewHolder<CircleCategory>>(context) {

    override fun bindItemViewHolder(holder: HyBaseViewHolder<CircleCategory>, item: CircleCategory?, position: Int, isLast: Boolean) {
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): HyBaseViewHolder<CircleCategory> {
        // Every viewType gets the same layout and holder type.
        val convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_category, parent, false)
        return CircleCategoryViewHolder(convertView, parent)
    }

}
