/*
 * Shows the horizontally scrolling 发现好友 block on the discover page, listing recommendation cards
 * from the bound NewFeedBean's discoverFriends. createItemViewHolder sizes each card's background
 * image from the screen width and the total card count. Binding loads the background picture and
 * hides the trailing decor only on the final card. A card tap reports a click and opens the item's
 * url in a web page. Each card listens on RxBus for CpReddotEvent to hide its red dot and on
 * LiveDataBus for MqttDataEvent to show it; onVisible attaches both listeners and onInvisible
 * detaches both, so the two calls must come in pairs for the listeners to be released.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import hy.sohu.com.app.common.net.mqtt.MqttDataEvent
import hy.sohu.com.app.cp.bean.CpReddotEvent
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.AppLaunchReporter
import unnamed.MqttDataManager
import unnamed.UrlUtils2
import unnamed.WebPageLauncher
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.app.R
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.StatEvent

/**
 * @des 发现好友
 */

class DiscoverRecListViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerContainerViewHolder<DiscoverRecResponseBean>(inflater,parent) {
    /**
     * Does nothing for a null item or for one whose url is null. Otherwise it writes sourcePage
     * into the item's url field, and then sourceClick depending on whether that url contains tag
     * or circleList, with tag checked first.
     */
    private fun openItemUrl(item: DiscoverRecResponseBean?) {
        item?.run {
            val url = this.url
            if (url != null) {
                val bundle = Bundle()
                this.url = UrlUtils2.appendQueryParam(url, "sourcePage", "28")
                if (this.url.contains("tag")) {
                    this.url = UrlUtils2.appendQueryParam(url, "sourceClick", "20")
                } else if (this.url.contains("circleList")) {
                    this.url = UrlUtils2.appendQueryParam(url, "sourceClick", "7")
                }
                // The page is opened with the url value captured before the appends, together with
                // an empty Bundle.
                WebPageLauncher.openWithBundle(context, url, bundle)
            }
        }
    }


    /**
     * The source page comes from AppLaunchReporter for the current context rather than the fixed
     * 28 used by the other holders; the content is the item name.
     */
    override fun onItemClick(data: DiscoverRecResponseBean) {
        val event = StatEvent()
        event.setSourcePage(AppLaunchReporter.getSourcePage(context))
        event.setEventId(306)
        event.setContent(data.name)
        ReportManager.getInstance()?.reportClick(event)
        openItemUrl(data)
    }

    override fun bindItem(
        holder: HyBaseViewHolder<DiscoverRecResponseBean>,
        item: DiscoverRecResponseBean?,
        position: Int,
        flag: Boolean
    ) {
        // bindView reads data, so data must be set first.
        holder.data = item
        holder.bindView()
    }

    override fun getDataList(): MutableList<DiscoverRecResponseBean>? {
        // The bound data must be a NewFeedBean; any other type throws ClassCastException here.
        return (data as NewFeedBean).discoverFriends
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Horizontal and not reversed, so cards run left to right in list order.
        return HyLinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
    }

    override fun getDividerVisibility(): Int {
        return View.GONE
    }

    override fun getTopMargin(): Int {
        // A 4dp top margin, converted to pixels for the current density.
        return DensityUtils.dp2px(context, 4f)
    }

    override fun getTitle(): String {
        // Fixed title; this holder gives no description or icon override.
        return "发现好友"
    }

    override fun createItemViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        allCount: Int
    ): HyBaseViewHolder<DiscoverRecResponseBean> {
        // allCount is the total card count. The background width is a third of the screen width
        // minus 48dp, or minus 78dp when there are more than three cards. Example on a 1080px
        // screen at density 3: (1080-84-60)/3 = 312px for three or fewer cards, and
        // (1080-84-60-90)/3 = 282px otherwise.
        val view = View.inflate(context, R.layout.discover_rec_viewholder_v2, null)
        val dotView = view.findViewById<TextView>(R.id.msg_dot)
        val rec_bg_img = view.findViewById<ImageView>(R.id.iv_rec_bg)
        Logger2.e("zf", "allCount = " + allCount)
        if (allCount <= 3) {
            rec_bg_img.layoutParams.width = ((DensityUtils.getScreenWidth(context) - DensityUtils.dp2pxF(context, 28f) - DensityUtils.dp2pxF(context, 20f)) / 3).toInt()
        } else {
            rec_bg_img.layoutParams.width = (
                    (DensityUtils.getScreenWidth(context)
                            - DensityUtils.dp2pxF(context, 28f)
                            - DensityUtils.dp2pxF(context, 20f)
                            - DensityUtils.dp2pxF(context, 30f)) / 3).toInt()
        }

        return DiscoverRecViewHolder(view, viewGroup)
    }

    /**
     * Declared inner, which gives it access to the outer holder's members such as context.
     */
    inner class DiscoverRecViewHolder(view: View?,parent:ViewGroup) : HyBaseViewHolder<DiscoverRecResponseBean>(view,parent) {
        var msgDotView: TextView? = null
        var bgImageView: ImageView? = null
        var decorView: View? = null

        init {
            msgDotView = view?.findViewById(R.id.msg_dot)
            bgImageView = view?.findViewById(R.id.iv_rec_bg)
            decorView = view?.findViewById(R.id.decor)
        }

        /**
         * No image request is made when bgPic is null.
         */
        override fun bindView() {
            val bgPic = data.bgPic
            if (bgPic != null) {
                GlideUtils.loadImage(bgImageView, bgPic, R.drawable.bg_default_normal)
            }
            // The decor hides only on the last card when checkHasMore() is false. For example,
            // with 5 cards and no more to load, position 4 hides it and positions 0 to 3 show it.
            if (!checkHasMore() && computePosition() == getAllCount() - 1) {
                decorView?.visibility = View.GONE
            } else {
                decorView?.visibility = View.VISIBLE
            }
        }

        /**
         * 隐藏红点
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onHideDotEvent(event: CpReddotEvent) {
            // Only a card of type 111 reacts; INVISIBLE keeps the dot's layout space.
            val item = data
            if (item != null && item.type == 111) {
                msgDotView?.visibility = View.INVISIBLE
            }
        }

        /**
         * 显示红点
         */
        private val unreadObserver = Observer<MqttDataEvent> { event -> onUnreadEvent(event) }

        /**
         * Ignores the event payload and reads the stored message for type 111. The dot is shown
         * only when that message's type is non-zero, equals this card's type and has an unread
         * count above 0. This method never hides the dot; onHideDotEvent does that.
         */
        fun onUnreadEvent(event: MqttDataEvent) {
            val msgCount = MqttDataManager.getMessageOrDefault(111)
            if (msgCount != null && msgCount.type != 0) {
                val item = data
                if (item != null && msgCount.type == item.type) {
                    if (msgCount.msg_unread_count > 0) {
                        msgDotView?.visibility = View.VISIBLE
                        msgDotView?.text = "有人喜欢了你"
                    }
                }
            }
        }

        override fun onVisible() {
            // The isRegistered check keeps repeated onVisible calls from registering this holder
            // twice.
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this)
            }
            // observeForever is not bound to a lifecycle, so the observer stays attached until
            // onInvisible removes it.
            LiveDataBus.get(MqttDataEvent::class.java).observeForever(unreadObserver)
        }

        override fun onInvisible() {
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unregister(this)
            }
            LiveDataBus.get(MqttDataEvent::class.java).removeObserver(unreadObserver)
        }
    }
}
