package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory

/**
 * Builds the card of a feed for the feed screenshot (FeedContentScreenShotLayout), the way
 * ShareCardViewFactory.generateCompleteCardContentView does for the share cards.
 */
class ScreenShotHelper {
    companion object {
        /**
         * The card is laid out inside rootView and handed to listener once its content has
         * loaded (only the first report counts). contentOnly shows a forwarded feed as its
         * original type, without the forward text; the feed's tpl and linkContent are put back
         * afterwards. With addToParent false the card leaves rootView before it is handed over.
         */
        fun createFeedView(rootView: ViewGroup, contentOnly: Boolean, addToParent: Boolean, feed: NewFeedBean, listener: Callback<View>) {
            var feedType = FeedBeanUtils.getFeedViewType(feed)
            val originLinkContent = feed.linkContent
            val originTpl = feed.tpl
            if (contentOnly) {
                feed.linkContent = null
                feed.tpl = 1
                feedType = when (feedType) {
                    3 -> 2
                    5 -> 4
                    7 -> 6
                    9 -> 8
                    18 -> 17
                    20 -> 19
                    35 -> 34
                    else -> feedType
                }
            }
            @Suppress("UNCHECKED_CAST")
            val viewHolder = TimelineViewholderFactory.createViewHolder(LayoutInflater.from(rootView.context), null, feedType, 0) as AbsViewHolder<Any?>
            viewHolder.setData(feed)
            viewHolder.setOnlyShowContent(true)
            val itemView = viewHolder.itemView
            viewHolder.setOnLoadCompleteListener(object : Callback<Boolean> {
                private var called = false

                override fun onCallback(t: Boolean) {
                    if (called) return
                    called = true
                    if (!addToParent) {
                        rootView.removeView(itemView)
                    }
                    listener.onCallback(itemView)
                }
            })
            rootView.addView(itemView)
            viewHolder.updateUI()
            if (contentOnly) {
                feed.linkContent = originLinkContent
                feed.tpl = originTpl
            }
        }
    }
}
