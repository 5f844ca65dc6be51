/*
 * Shows a recommendation feed list seeded with one feed, which setCurrentFeed must supply before
 * initData runs. initData normalizes that feed, puts the adapter in feed mode, adds the feed as
 * the first item when it has an id, and then refreshes; with no feed it shows an empty page
 * instead. The fragment registers on the RxBus in onCreate and unregisters in onDestroy, and in
 * between it reacts to loading events from its own context by toggling the blank page. Item clicks
 * and exposures are reported with the feed ids and their discTag name and id.
 */
package hy.sohu.com.app.recommendflow.view

import unnamed.ExposureItem
import android.os.Bundle
import android.view.View

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.recommendflow.view.adapter.RecommendFeedAdapter
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import unnamed.StringUtil2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.loading.HyBlankPage

import java.util.concurrent.CopyOnWriteArrayList

import unnamed.ShowLoadingEvent

class RecommendListListFragment
    : BaseFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>() {

    private var currentFeed: NewFeedBean? = null

    fun getCurrentFeed(): NewFeedBean? {
        return currentFeed
    }

    // Templates 6, 15 and 7 do not navigate, but the click report below is still sent for every
    // item.
    override fun onItemClicked(view: View, position: Int, bean: NewFeedBean) {
        when (bean.tpl) {
            6, 15, 7 -> {
            }
            else -> {
                toFeedDetailActivity(requireContext(), bean, sourceClick = 1)
            }
        }

        ReportManager.getInstance()!!.report(
            207,
            newFeedId = bean.feedId,
            content = "${bean.discTagName}_${bean.discTagId}"
        )
    }

    // Runs on the main thread because it changes blank page views, and it only receives events
    // between the register in onCreate and the unregister in onDestroy.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadStatusEvent(event: ShowLoadingEvent) {
        // The bus is shared, so events of other pages are ignored here.
        if (event.context !== requireContext()) {
            return
        }

        // When isShow is true the blank page is made visible with status 11; when it is false only
        // the status changes to 3 and visibility is left as it is.
        if(event.isShow){
            blankPage?.visibility = View.VISIBLE
            blankPage?.setStatus(11)
        }else{
            blankPage?.setStatus(3)
        }
    }

    // initData reads currentFeed once, so a value set after it runs does not seed the list.
    fun setCurrentFeed(currentFeed: NewFeedBean?) {
        this.currentFeed = currentFeed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getDefault().register(this)
    }

    override fun initData() {
        try {
            if (currentFeed != null) {
                blankPage?.visibility = View.GONE
                blankPage?.setStatus(3)
                // The feed is normalized before it is added, so the adapter receives the adjusted
                // bean.
                FeedBeanUtils.normalizeFeed(currentFeed)
                (adapter as? RecommendFeedAdapter)?.isFeedMode = true
                (adapter as? RecommendFeedAdapter)?.userId = currentFeed?.discTimeStamp?:0L //userId字段存储discTimeStamp信息

                // A feed with an empty id is not added as an item, but the refresh below still
                // runs.
                if (!StringUtil2.isEmpty(currentFeed?.feedId)) {
                    adapter?.addItem(currentFeed!!)
                }
                refreshData()
            } else {
                blankPage?.clearLoading()
                blankPage?.setEmptyTitleText("\u6682\u65e0\u6570\u636e")
                blankPage?.setStatus(2)
            }

        } catch (e: Exception) {
            // Any exception during setup is only printed, so the page stays in whatever state it
            // had reached.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    override fun shouldInterceptError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Only error code -10 is handled here: it shows the default empty text and returns true.
        // Every other code returns false.
        if (throwable.errorCode == -10) {
            blankPage.visibility = View.VISIBLE
            blankPage.clearLoading()
            blankPage.setEmptyTitleText(StringUtil2.getString(R.string.blank_page_default_empty_content))
            blankPage.setStatusNoPadding(2)
            return true
        }
        return false
    }

    override fun onExposureItems(visibility: Int, items: List<ExposureItem<NewFeedBean>>) {
        val exposureFids = CopyOnWriteArrayList<String>()
        //曝光信息格式：discTagName_discTagId|||discTagName_discTagId
        val sb = StringBuilder()
        items.forEach {
            exposureFids.add(it.data!!.feedId)
            sb.append(it.data!!.discTagName).append("_").append(it.data!!.discTagId).append("|||")
        }

        ReportManager.getInstance()!!.reportExposure(25, feedIds = exposureFids.toTypedArray(), content = sb.toString())
    }
}
