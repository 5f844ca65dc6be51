/*
 * Binds one tag chip on the discover page: it shows the feed item's tag name with a tag icon on
 * the left and, for hot or new tags, a badge on the right. Clicking the chip reports event 294
 * with the tag id and opens that tag's feed. The click listener is installed once in init and
 * reads holder.data when the click happens, so the chip always acts on the item bound most
 * recently.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import hy.sohu.com.app.AccountUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.timeline.bean.FeedBean3
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import unnamed.StatEvent

 class DiscoverTagViewHolder(itemView: View, context: Context, parent: ViewGroup) : HyBaseViewHolder<FeedBean3.FeedItem>(itemView,parent) {
    var context: Context = context
    private val tagView: TextView
    /**
     * ReportManager.getInstance()!! throws NullPointerException when there is no instance, and
     * then the tag feed is not opened.
     */
    private fun onTagClicked(holder: DiscoverTagViewHolder, itemView: View, context: Context, view: View) {
        val event = StatEvent()
        event.setContent(holder.data.tagId)
        event.setEventId(294)
        event.setSourcePage(AccountUtils.getSourcePage(itemView.context))
        event.setSourceClick(34)
        ReportManager.getInstance()!!.report(event)
        val item = holder.data
        FeedActions.startTagFeed(
            context, item.tagId, item.tagName,
            28, 34, ""
        )
    }

    override fun bindView() {
        val item = data
        tagView.text = item.tagName
        // Drawables are loaded from the application context, while the inset below uses the
        // holder's context for the dp conversion.
        var drawable = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_tag_normal)

        // Wraps the tag icon with a 2dp right inset, which separates it from the text; all three
        // branches use this wrapped icon.
        val tagDrawable = InsetDrawable(drawable, 0, 0, DensityUtils.dp2px(context, 2f), 0)
        // hottest takes priority over newest, so an item with both flags shows only the hot badge;
        // with neither flag the right drawable slot is cleared.
        if (item.hottest) {
            drawable = tagDrawable
            tagView?.setCompoundDrawablesWithIntrinsicBounds(
                drawable, null,
                ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_hot_normal), null
            )
        } else if (item.newest) {
            drawable = tagDrawable
            tagView?.setCompoundDrawablesWithIntrinsicBounds(
                drawable, null,
                ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.ic_newchinese_normal), null
            )
        } else {
            drawable = tagDrawable
            tagView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    init {
        // tagView is assigned here, before any bindView call. The wrapper passes the holder
        // itself, so the click handler reads the data current at click time.
        tagView = this.itemView.findViewById(R.id.tv_discover_tag)
        tagView.setOnClickListener(ClickListenerWrapper { view ->
            onTagClicked(this@DiscoverTagViewHolder, itemView, context, view)
        })
    }
}
