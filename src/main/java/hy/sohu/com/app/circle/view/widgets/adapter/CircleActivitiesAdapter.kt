/*
 * Adapter for circle activity rows with exposure support from HyBaseExposureAdapter, creating one
 * holder type for every row. Binding only asks each holder to draw itself.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.view.widgets.holder.CircleActivitiesViewHolder
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter

class CircleActivitiesAdapter(context: Context) :
    HyBaseExposureAdapter<CircleBean.CircleActivities, CircleActivitiesViewHolder>(context) {

    /**
     * Holds the constructor's context in a public, reassignable property.
     */
    var activityContext: Context = context

    override fun onBindItemViewHolder(
        holder: CircleActivitiesViewHolder,
        item: CircleBean.CircleActivities?,
        position: Int,
        isRefresh: Boolean
    ) {
        // The item and position passed in are not handed to the holder here.
        holder.bindView()
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CircleActivitiesViewHolder {
        return CircleActivitiesViewHolder(mInflater, parent)
    }
}
