/*
 * Hosts a slide-to-dismiss screen that lists the feeds tied to one feed's together entry. initView
 * places a TogetherListFragment into R.id.container through ListFragmentUtils. It supplies a
 * TimelineAdapter, a fragment set up with the activity's content view, a TogetherDataGetter keyed
 * by the feed's feedId, and a UI config with refresh off. The getter fetches getTogetherFeeds into
 * a LiveData and reshapes the timeline response into a DataList. The feed field must be non-null
 * by the time getListGetter is called; sliding down refreshes the fragment, and onResult passes an
 * int on to updateDragEnabled.
 */
package hy.sohu.com.app.nearfeed.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.view.SlideAnimActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.timeline.bean.TogetherListRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.draglayout.HyActivityDragLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.IntCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.ApiServiceLocator
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter

class NearfeedTogetherActivity : SlideAnimActivity(), IntCallback {
    /**
     * Stays null until initView assigns it, so onSlideDownReady does nothing before then.
     */
    private var listFragment : TogetherListFragment? = null
    /**
     * Supplies the together user id for reporting, the title text and the feed id for the list
     * request.
     */
    @JvmField
    var feed: NewFeedBean? = null

    /**
     * Loads the list for a single feed id and adapts the timeline response into the DataList
     * shape the list fragment consumes.
     */
    private inner class TogetherDataGetter(
        private val feedId: String,
        data: MutableLiveData<BaseResponse<NewTimelineBean>>,
        private val host: LifecycleOwner
    ) : DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean>(data, host) {
        /**
         * When response.data is null, feedList and pageInfo keep DataList's defaults. A null
         * field inside data also leaves the default in place.
         */
        override fun convertData(response: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
            val rsp = BaseResponse<DataList<NewFeedBean>>()
            val result = DataList<NewFeedBean>()
            // Only a non-null feedList replaces the DataList default.
            response.data?.let {
                if (it.feedList != null)
                    result.feedList = it.feedList
            }
            // A non-null pageInfo also copies hasMore and totalCount into the result, e.g. a
            // pageInfo with hasMore false and totalCount 3 yields a DataList with hasMore false
            // and totalCount 3.
            response.data?.let {
                if (it.pageInfo != null) {
                    result.pageInfo = it.pageInfo
                    result.hasMore = it.pageInfo.hasMore
                    result.totalCount = it.pageInfo.totalCount
                }
            }
            // rsp.data is set before fillResponse runs, so fillResponse receives the converted
            // DataList.
            rsp.data = result
            fillResponse(response, rsp)
            return rsp
        }

        /**
         * Both the feed and pageInfoBean arguments are ignored: every call sends the same feed_id
         * with no paging, and the result is pushed into liveData through subscribeToLiveData.
         */
        override fun loadData(feed: NewFeedBean?, pageInfoBean: PageInfoBean) {
            val request = TogetherListRequest()

            request.feed_id = feedId


            CommonRepository<NewTimelineBean>().fromObservable(
                ApiServiceLocator.getTimelineApi().getTogetherFeeds(BaseRequest.getBaseHeader(), request.makeSignMap())
            ).subscribeToLiveData(liveData)
        }


        /**
         * Empty, so deleting a row triggers no request here.
         */
        override fun deleteData(pos: Int, feed: NewFeedBean) {
        }
    }

    override fun onSlideUpEnd() {

    }

    class TogetherListFragment : BaseFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>() {
        override fun onItemClicked(view: View, pos: Int, feed: NewFeedBean) {
            // Clicks on tpl 6, 15, 7, 16 or 18 do nothing; every other tpl opens the feed detail
            // with sourceClick 1.
            when (feed.tpl) {
                6, 15, 7, 16, 18 -> {

                }

                else -> {
                    val context: Context = requireContext()
                    toFeedDetailActivity(context, feed, sourceClick = 1)
                }
            }
        }

        override fun initData() {
        }

        override fun shouldInterceptError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            // Error code -10 sets the blank page status to -2 and returns true to claim the error;
            // any other code falls back to the base handling.
            return when (throwable.errorCode) {
                -10 -> {
                    blankPage.status = -2
                    true
                }

                else -> {
                    super.shouldInterceptError(throwable, blankPage)
                }
            }

        }
    }

    /**
     * IntCallback entry point; the received fristPos drives updateDragEnabled.
     */
    override fun onResult(fristPos: Int) {
        updateDragEnabled(fristPos)
    }

    companion object {
        @JvmStatic
        fun getContainer(activity: NearfeedTogetherActivity): ViewGroup {
            return activity.contentView
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_fragment_together
    }

    override fun getReportBeUID(): String {
        // Falls back to an empty string when feed or its together data is null.
        return feed?.together?.userId ?: ""
    }

    override fun getReportPageEnumId(): Int = 117

    override fun initData() {
        titleView.text = feed?.together?.userName

    }

    override fun initView() {
        super.initView()
        LauncherService.bind(this)
        // The fragment is added under the tag "near_together" into R.id.container, with its
        // adapter, fragment, getter and UI config taken from the callbacks below.
        listFragment = ListFragmentUtils.addListFragmentToActivity<TogetherListFragment>(
            this, R.id.container, "near_together", object : ListFragmentCallbacks {
                override fun getListAdapter(): String {
                    return TimelineAdapter::class.java.name
                }

                override fun getListFragment(): BaseFeedFragment<*, *> {
                    return TogetherListFragment().also { fragment ->
                        fragment.setupFeed(getContainer(this@NearfeedTogetherActivity), null)
                    }
                }

                override fun getListGetter(): DataGetBinder<*, *> {
                    // feed!! throws if feed is still null when the getter is built; each call
                    // creates a fresh MutableLiveData for the getter to fill.
                    return TogetherDataGetter(
                        feed!!.feedId,
                        MutableLiveData(),
                        this@NearfeedTogetherActivity
                    )
                }

                override fun getUIConfig(): ListUIConfig {
                    return ListUIConfig().apply {
                        // With refresh disabled, onSlideDownReady is the only path in this
                        // activity that reloads the list.
                        this.refreshEnable = false
                    }
                }

            }
        )
    }

    override fun initContent() {
        // Assigns the views the base class works with; initData writes to titleView, which is only
        // set here, and the back view comes from the scad resources.
        dragLayout = findViewById<HyActivityDragLayout>(R.id.root_view)
        setContentView3(findViewById<ViewGroup>(R.id.rl_body_layout))
        setBackView(findViewById<View>(com.sohu.scad.R.id.tv_close))
        titleView = findViewById<TextView>(R.id.tv_title)
    }

    override fun onSlideDownReady() {
        listFragment?.refreshData()
    }
}
