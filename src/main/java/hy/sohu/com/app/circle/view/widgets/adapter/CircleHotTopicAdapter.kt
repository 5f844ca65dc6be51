/*
 * Adapter for hot topic rows, making one CircleHotTopicListViewHolder per row from the shared
 * inflater. It overrides createItemViewHolder and bindItem, where each SubjectBean is passed to
 * its holder and then drawn.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.HotTopicListResponse
import hy.sohu.com.app.circle.view.widgets.holder.CircleHotTopicListViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

public class CircleHotTopicAdapter(context: Context) : HyBaseNormalAdapter<HotTopicListResponse.SubjectBean, CircleHotTopicListViewHolder>(context) {

    public override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CircleHotTopicListViewHolder {
        // Every view type gets the same holder class.
        return CircleHotTopicListViewHolder(mInflater, parent)
    }

    public override fun bindItem(holder: CircleHotTopicListViewHolder, item: HotTopicListResponse.SubjectBean?, position: Int, isRefresh: Boolean) {
        // The item is handed to the holder before bindData runs.
        holder.setData(item)
        holder.bindData()
    }
    
}
