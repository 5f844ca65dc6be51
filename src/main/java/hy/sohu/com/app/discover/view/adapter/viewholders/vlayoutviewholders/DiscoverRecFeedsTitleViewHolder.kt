/*
 * Title row above the recommended feeds. It is made visible only when DiscoverManager reports that
 * recommended feeds should show.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.util.DiscoverManager

/**
 * 推荐动态种子用户标题
 */
class DiscoverRecFeedsTitleViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int)
    : DiscoverBaseViewHolder(inflater, parent, resId) {

    private var mTv : TextView = itemView.findViewById(R.id.tv_discover_rec_feeds)

    override fun updateUI() {
        //判断是否显示
        if(DiscoverManager.getInstance().shouldShowRecFeeds()){
            // Only VISIBLE is set here. When shouldShowRecFeeds is false, the view keeps its
            // layout default or its visibility from an earlier bind.
            mTv.visibility = View.VISIBLE
        }
    }
}
