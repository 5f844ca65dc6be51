package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleTopicBean
import hy.sohu.com.app.circle.view.widgets.holder.CircleHotTopicListViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * There is one view type, so every hot topic item gets a CircleHotTopicListViewHolder.
 */
public class CircleHotTopicAdapter(context: Context) : HyBaseNormalAdapter<CircleTopicBean.HotTopicItem, CircleHotTopicListViewHolder>(context) {

    public override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CircleHotTopicListViewHolder {
        return CircleHotTopicListViewHolder(mContext, parent)
    }

    public override fun onBindItemViewHolder(holder: CircleHotTopicListViewHolder, item: CircleTopicBean.HotTopicItem?, position: Int, isRefresh: Boolean) {
        // The item is handed to the holder before bindView runs.
        holder.setData(item)
        holder.bindView()
    }
    
}
