/*
 * Shows one user's stories as a three-column grid that pages in more items when the user scrolls
 * to the end. initView must set viewModel before initData or setListener can use it. Each load
 * sends the user id and the score cursor. Each successful response appends feeds and moves the
 * cursor forward, while a failure hides the grid and shows the blank page. RxBus delete events
 * remove matching items, and tapping an item opens StoryListView over everything loaded so far.
 */
package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

class ProfileStoryFragment : BaseFragment2() {
    lateinit var storyList: HyRecyclerView

    lateinit var viewModel: StoryViewModel

    lateinit var storyAdapter: StoryAdapter

    @JvmField
    var timelineData: NewTimelineBean? = null

    /**
     * Paging cursor sent with every load. It starts at 0.0 and takes pageInfo.score from each
     * successful response.
     */
    var score: Double = 0.0

    lateinit var blankPage: HyBlankPage

    lateinit var blankScrollView: NestedScrollView

    /**
     * Stays empty when the fragment has no arguments or no "userid" key.
     */
    var userId: String = ""

    /**
     * Hands StoryListView the whole loaded list plus the tapped index. Throws if no successful
     * response has yet stored timelineData with a pageInfo.
     */
    fun storyListItemClicked(position: Int) {
        StoryListView(
            mContext!!
        ).showStories(
            storyAdapter.getDatas(),
            userId,
            position,
            timelineData?.pageInfo!!
        )
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        storyList = rootView.findViewById(R.id.rv_story)
        blankPage = rootView.findViewById(R.id.blank_page)
        blankScrollView = rootView.findViewById(R.id.blank_scollview)
        // A 3dp gap, converted to pixels for the current screen density.
        storyList.addItemDecoration(
            GridSpaceDecoration(
                DensityUtils.dp2Px(
                    mContext,
                    3f
                )
            )
        )
        storyList.setLayoutManager(GridLayoutManager(mContext, 3))
        storyAdapter = StoryAdapter(mContext!!)
        if (storyAdapter.getDatas() != null) {
            storyAdapter.setData(storyAdapter.getDatas()!!)
        }
        storyList.setAdapter(storyAdapter)
        // Paging only grows the list at the end. Pull-to-refresh is off, and onRefresh does
        // nothing.
        storyList.setLoadEnable(true)
        storyList.setRefreshEnable(false)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_profile_story
    }

    override fun initData() {
        blankPage.setStatus(12)
        // Retry reuses the current score, so a failed page is requested again instead of
        // restarting from the first page.
        blankPage.setNetButtonClickListener {
            viewModel.loadStories(
                userId,
                score
            )
        }
        viewModel.loadStories(userId, score)
    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get<StoryViewModel>(
            StoryViewModel::class.java
        )
        if (this.arguments != null) {
            userId = requireArguments().getString("userid", "")
        }
        // The guard prevents a second registration if initView runs again. onDestroyView undoes
        // it.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleted(feedActionState: FeedActionState) {
        // Every other action type is ignored.
        if (feedActionState.getType() == -9) {
            val feedId: String =
                FeedBeanUtils.resolveFeedId(feedActionState.getFeed())
            // Compares against each item's sourceFeed id rather than the item itself. Every
            // matching item is removed.
            storyAdapter.removeDataByFilter { isSameFeed(feedId, it) }
        }
    }

    override fun setListener() {
        // Bound to the fragment's lifecycle. stopLoading runs first so the loading indicator ends
        // on both success and failure.
        viewModel.getResponseData().observe(
            this,
            { response ->
                storyList.stopLoading()
                if (response.isStatusOk()) {
                    storyList.setVisibility(View.VISIBLE)
                    blankScrollView.setVisibility(View.GONE)
                    blankPage.setStatus(-3)
                    // Replaced on each response, so later item clicks read the newest pageInfo.
                    timelineData =
                        response.data as NewTimelineBean?
                    if (timelineData?.pageInfo != null) {
                        // When a response has no pageInfo, the previous score is kept and the next
                        // load sends it again.
                        score =
                            timelineData?.pageInfo?.score!!
                    }
                    if (timelineData != null && timelineData!!.feedList != null) {
                        // Appends, so successive pages build up one list.
                        storyAdapter.addData(timelineData!!.feedList!!)
                    }
                    storyList.resetState()
                    // Load-more stops once the server reports hasMore false, or when the response
                    // carries no pageInfo.
                    storyList.setNoMore(timelineData?.pageInfo?.hasMore != true)
                } else {
                    storyList.resetState()
                    storyList.setVisibility(View.GONE)
                    // After a failure, paging stays off until the blank page's retry button
                    // triggers a load.
                    storyList.setNoMore(true)
                    blankScrollView.setVisibility(View.VISIBLE)
                    // Requires a throwable on every failed response, otherwise the !! throws.
                    ResponseHandler.applyErrorToPage(
                        response.responseThrowable!!,
                        blankPage,
                        ErrorStatusListener()
                    )
                }
            }
        )
        storyList.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {}

            override fun onLoadMore(count: Int) {
                ProfileStoryFragment.Companion.pageIndex = 0
                // Requests the next page using the score saved from the last successful response.
                viewModel.loadStories(
                    userId,
                    score
                )
            }
        })
        storyList.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                storyListItemClicked(position)
            }
        })
    }

    // Maps network error codes to blank page states
    class ErrorStatusListener : ErrorHandler {
        /**
         * Code -2 sets status -1 and code -10 sets status -2, each returning true. Any other code
         * returns false without touching the page.
         */
        override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
            when (throwable.errorCode) {
                -2 -> {
                    page.setStatus(-1)
                    return true
                }

                -10 -> {
                    page.setStatus(-2)
                    return true
                }

                else -> return false
            }
        }
    }

    class StoryAdapter(var adapterContext: Context) :
        BaseListAdapter<NewFeedBean, ProfileStoryViewHolder>(adapterContext) {
        override fun onHyBindViewHolder(holder: ProfileStoryViewHolder, item: NewFeedBean?, position: Int, isLast: Boolean) {
            // The item may be null, and it is passed to the holder unchanged.
            holder.setData(item)
            holder.updateUI()
        }

        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileStoryViewHolder {
            // Inflates each cell from adapterContext, not from the parent's context.
            return ProfileStoryViewHolder(
                parent,
                LayoutInflater.from(
                    adapterContext
                ),
                R.layout.item_storypage_photo
            )
        }
    }

    companion object {
        @JvmField
        var pageIndex: Int = 1

        /**
         * When value has no sourceFeed, the result is false because feedId itself is never null.
         */
        fun isSameFeed(feedId: String, value: NewFeedBean): Boolean {
            return feedId == value.sourceFeed?.feedId
        }
    }
}
