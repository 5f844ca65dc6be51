package unnamed

import android.content.Context
import android.view.View

/**
 * Builds the card body of a feed share picture for a feed view type
 * (FeedBeanUtils.getFeedViewType). Forwarded types wrap the original card in a
 * ForwardShareCardView; types without a card body give null.
 */
class FeedViewFactory {
    companion object {
        fun createItemView(context: Context, type: Int): View? {
            return when (type) {
                2, 40 -> ShareImageGridView(context)
                3 -> ForwardShareCardView(context, ShareImageGridView(context))
                4 -> ShareCardView(context)
                5 -> ForwardShareCardView(context, ShareCardView(context))
                6, 19 -> ShareLinkCardView(context)
                7, 20 -> ForwardShareCardView(context, ShareLinkCardView(context))
                34 -> ShareTextCardView(context)
                35 -> ForwardShareCardView(context, ShareTextCardView(context))
                9 -> ForwardShareCardView(context, null)
                17 -> ShareMusicCardView(context, false)
                18 -> ForwardShareCardView(context, ShareMusicCardView(context, true))
                49 -> ShareVoteCardView(context)
                50 -> ForwardShareCardView(context, ShareVoteCardView(context))
                else -> null
            }
        }
    }
}
