/*
 * Adapter for the circle square header, showing circle cards plus a "more" card. getItemViewType
 * maps a bean's isMore flag to type 1 and all others to 0, and onCreateItemViewHolder builds the
 * matching holder. Header holders also receive the adapter's headerMode before drawing.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.view.widgets.holder.CircleSquareHeaderHolder
import hy.sohu.com.app.circle.view.widgets.holder.CircleSquareMoreHolder
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

/**
 * mContext!! throws at construction when a null context is passed.
 */
public class CircleSquareHeaderAdapter(mContext: Context?) : HyBaseExposureAdapter<CircleBean, AbsViewHolder<CircleBean>>(mContext!!, 0) {
    /**
     * Read only while binding, so a change shows on rows the next time they are bound.
     */
    public var headerMode = 1

    public override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<CircleBean> {
        when(viewType){
            1 -> return CircleSquareMoreHolder(mContext, parent)
            else -> return CircleSquareHeaderHolder(mContext, parent)
        }
    }

    public override fun onBindItemViewHolder(holder: AbsViewHolder<CircleBean>, item: CircleBean?, position: Int, isRefresh: Boolean) {
        holder.setData(item)
        if(holder is CircleSquareHeaderHolder){
            // Only CircleSquareHeaderHolder takes a header mode; "more" cards are bound without
            // it.
            holder.setHeaderMode(headerMode)
        }
        holder.bindView()
    }

    public override fun getItemViewType(position: Int): Int {
        val circleBean = getDataList().get(position)
        if(circleBean.isMore){
            return 1
        }
        else{
            return 0
        }
    }
}
