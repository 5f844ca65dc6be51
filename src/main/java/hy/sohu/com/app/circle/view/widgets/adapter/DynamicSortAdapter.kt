/*
 * Adapter for dynamic sort settings rows, inflating each row from item_home_setting and handing it
 * to a DynamicSortViewHolder. Binding sets the bean on the holder and then calls bindData.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.DynamicSortBean
import hy.sohu.com.app.circle.view.widgets.holder.DynamicSortViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

public class DynamicSortAdapter(context: Context) : HyBaseNormalAdapter<DynamicSortBean, DynamicSortViewHolder>(context) {

    /**
     * Used for inflation, so reassigning it affects only holders created afterwards.
     */
    var sortContext = context

    public override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DynamicSortViewHolder {
        // attachToRoot is false, leaving RecyclerView to add the row to the parent itself.
        val view = LayoutInflater.from(sortContext).inflate(R.layout.item_home_setting, parent, false)
        return DynamicSortViewHolder(view, parent)
    }

    public override fun onBindItemViewHolder(
        holder: DynamicSortViewHolder,
        item: DynamicSortBean?,
        position: Int,
        isRefresh: Boolean
    ) {
        // The bean is set before bindData so the holder reads the current item.
        holder.setData(item)
        holder.bindData()
    }
}
