/*
 * Binds circle ad entries into a recycler list. Each row gets a CircleAdViewHolder built from the
 * shared inflater, and every bind hands the item to the holder before asking it to draw.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleAdBean
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleAdViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class CircleAdListAdapter(context: Context) :
    HyBaseNormalAdapter<CircleAdBean.CircleAdData, AbsViewHolder<CircleAdBean.CircleAdData>>(context) {

    override fun bindItem(
        holder: AbsViewHolder<CircleAdBean.CircleAdData>,
        item: CircleAdBean.CircleAdData?,
        position: Int,
        isSelect: Boolean
    ) {
        // setData comes first so that bindView reads this row's item rather than the one a
        // recycled holder last held; a null item is passed through as is.
        holder.setData(item)
        holder.bindView()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CircleAdBean.CircleAdData> {
        return CircleAdViewHolder(mInflater,parent)
    }

}
