/*
 * Builds the views shown on a feed share card. generateCompleteCardContentView renders a whole
 * feed through a timeline view holder. It can strip the feed's link content and template and remap
 * its view type, then binds the feed, attaches the holder's view to rootView, triggers updateUI
 * and puts the feed fields back. The first load-complete callback hands the item view to the
 * caller, detaching it from rootView first when it should not stay there. getFeedContentView
 * instead maps a view type straight to a share-card widget, wrapping forwarded types in
 * ForwardShareCardContentContainer.
 */
package hy.sohu.com.app.feeddetail.view.share_card

import unnamed.FeedBeanUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import callback.ResultCallback

import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ForwardShareCardContentContainer
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardAudioView
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardImageView
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardLinkView
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardMusicView
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardRateView
import hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews.ShareCardVideoView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory

import kotlin.jvm.JvmStatic

class ShareCardViewFactory {
    companion object {

        @JvmStatic
        fun generateCompleteCardContentView(
            rootView : ViewGroup,
            contentOnly: Boolean = false,
            idAddToParent : Boolean = true,
            feed: NewFeedBean,
            loadCompleteListener: ResultCallback<View>
        ) {
            // The type is read before any fields are cleared, so the remap below starts from the
            // feed's real type.
            var feedType = FeedBeanUtils.getFeedViewType(feed)
            // 保护原始数据，防止恢复时无法恢复
            val originLinkContent = feed.linkContent
            val originTpl = feed.tpl
            // In content-only mode the caller's feed object is changed in place, so the restore at
            // the end must stay after updateUI.
            if(contentOnly){
                feed.linkContent = null
                feed.tpl = 1
                // 转发类型换成对应的原创类型
                when (feedType) {
                    // Each listed type maps to the value one lower, except 18, 20 and 35, which
                    // map to 17, 19 and 34; any other type, such as 1, is kept.
                    3 -> feedType = 2
                    5 -> feedType = 4
                    7 -> feedType = 6
                    9 -> feedType = 8
                    18 -> feedType = 17
                    20 -> feedType = 19
                    35 -> feedType = 34
                }
            }
            // 创建成新的 view holder
            var viewHolder: AbsViewHolder? = TimelineViewholderFactory.createViewHolder(
                LayoutInflater.from(rootView.context),
                null,
                feedType,
                0
            ) as AbsViewHolder
            // Data and content-only mode are set, and the listener is registered, before the view
            // is attached and updateUI runs.
            viewHolder!!.setData(feed)
            viewHolder!!.setOnlyShowContent(true)

            val itemView = viewHolder!!.itemView
            viewHolder!!.setLoadCompleteListener(object : ResultCallback<Boolean>{
                /**
                 * 可能回调不只1次，但只需要走一次就行
                 */
                private var isCalled = false

                override fun onCallback(result: Boolean) {
                    // This guard makes the detach and the caller's callback run once, even when
                    // the holder reports completion repeatedly.
                    if(isCalled) return
                    isCalled = true
                    // When idAddToParent is false, the view stays in rootView while it loads and
                    // is removed only after the first completion.
                    if(!idAddToParent){
                        rootView.removeView(itemView)
                    }
                    loadCompleteListener.onCallback(itemView)
                    // Drops the captured holder reference once its view has been delivered.
                    viewHolder = null
                }
            })
            rootView.addView(itemView)
            // Rendering starts only after the item view has been added to rootView.
            viewHolder!!.updateUI()
            // 恢复原有的数据
            if(contentOnly){
                feed.linkContent = originLinkContent
                feed.tpl = originTpl
            }
        }

        /**
         * Returns a new share-card widget for the type, or null for type 1 and for any unlisted
         * type; paired types such as 2 and 40 get the same widget class.
         */
        fun getFeedContentView(context: Context, type: Int): View? {
            var view: View? = null
            when (type) {
                1 -> {
                }
                2, 40 ->
                    view = ShareCardImageView(context)
                3 -> {
                    view = ForwardShareCardContentContainer(context, ShareCardImageView(context))
                }
                4 -> view = ShareCardVideoView(context)
                5 -> {
                    view = ForwardShareCardContentContainer(context, ShareCardVideoView(context))
                }
                6, 19 -> view = ShareCardLinkView(context)
                7, 20 -> {
                    view = ForwardShareCardContentContainer(context, ShareCardLinkView(context))
                }
                42 -> view = ShareCardRateView(context)
                34 -> view = ShareCardAudioView(context)
                35 -> {
                    view = ForwardShareCardContentContainer(context, ShareCardAudioView(context))
                }
                9 -> {
                    // This forwarded type gets a container with no inner widget.
                    view = ForwardShareCardContentContainer(context, null)
                }
                17 -> view = ShareCardMusicView(context)
                // Only this case builds its inner widget with the extra true argument.
                18 -> view = ForwardShareCardContentContainer(context, ShareCardMusicView(context, true))
                else -> {
                }
            }
            return view
        }
    }

}
