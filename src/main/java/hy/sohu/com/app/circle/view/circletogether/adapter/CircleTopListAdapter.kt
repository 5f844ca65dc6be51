/*
 * Lists a circle's top feeds with divider rows mixed in. Each item's isDivider flag picks the view
 * type, the type picks the holder class, and an optional action listener is handed to feed holders
 * at bind time. Call setListener before rows bind, because holders bound earlier get no listener
 * until they are rebound.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleTopFeedBean
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopDividerViewHolder
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopFeedViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class CircleTopListAdapter(context: Context) :HyBaseNormalAdapter<CircleTopFeedBean,AbsViewHolder<CircleTopFeedBean>>(context) {
    private var listener: CircleTopFeedViewHolder.OnTopActionListener? = null

    companion object{
        /**
         * Type codes compared in createItemViewHolder; any value other than feedViewType yields a
         * divider holder.
         */
        val feedViewType=0
        val dividerViewType=1
    }

    override fun getItemViewType(position: Int): Int {
        val item=datas[position]
        return if(item.isDivider) dividerViewType else feedViewType
    }

    fun setListener(listener: CircleTopFeedViewHolder.OnTopActionListener)
    {
        this.listener=listener
    }

    override fun bindItem(holder: AbsViewHolder<CircleTopFeedBean>, item: CircleTopFeedBean?, position: Int, isSelect: Boolean) {
        // Divider holders are skipped. With no listener set, a feed holder keeps whatever listener
        // an earlier bind gave it.
        if(holder is CircleTopFeedViewHolder && listener!=null)
        {
            holder.setListener(listener!!)
        }
        holder.setData(item)
        holder.bindData()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CircleTopFeedBean> {
        return if(viewType==feedViewType) CircleTopFeedViewHolder(mInflater,parent,true)
        else CircleTopDividerViewHolder(mInflater,parent)
    }


}
