/*
 * "See more" row for the recommended feeds. While DiscoverManager allows them to show, tapping the
 * row posts a DiscoverMoreClickEvent on RxBus with the holder's realPosition.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.event.DiscoverMoreClickEvent
import hy.sohu.com.app.discover.util.DiscoverManager
import unnamed.RxBus
/**
 * 推荐动态种子查看更多
 */
class DiscoverRecFeedsmoreViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int)
    : DiscoverBaseViewHolder(inflater, parent, resId) {

    private var llMore : LinearLayout = itemView.findViewById(R.id.ll_discover_rec_feeds_more)

    override fun updateUI() {
        //判断是否显示
        if(DiscoverManager.getInstance().shouldShowRecFeeds()){
            // A new listener replaces the old one on each bind while the feeds are shown. No
            // listener is set here when they are not.
            llMore.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // realPosition is read when the row is tapped, not when it is bound.
                    RxBus.getDefault().post(DiscoverMoreClickEvent(realPosition))
                }
            })
        }
    }
}
