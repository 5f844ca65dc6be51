package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse
import hy.sohu.com.app.feeddetail.view.comment.adapter.CommentListRecyclerAdapter
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CommentViewModel
import unnamed.RxBus
import unnamed.UserManager2

/**
 * Comment list of a feed on the detail page: pages of comments with their replies under the
 * quick-comment picture header. While a reply panel covers the page, the list asks the app bar
 * (and then itself) to move so the commented row stays above the panel.
 */
abstract class DetailCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseRepostAndCommentView<CommentReplyBean, QuickCommentTimelineBean.PicListBean>(context, attrs, defStyleAttr) {

    // Set from initView, which runs inside the base constructor, so these have no initializers.
    lateinit var mAdapter: HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>>
    private lateinit var mCommentViewModel: CommentViewModel

    private var mBlankPage: HyBlankPage? = null
    private var mLocateComment = false

    // The row a reply panel must not cover, and the panel's top on screen.
    var mViewToScroll: View? = null
    var mPanelTop = 0
    // Set when the list itself scrolled for the panel, so it scrolls back once the panel closes.
    var needScroll = false
    var needScrollPosition = 0

    /** The list's adapter; the comment page uses CommentListRecyclerAdapter. */
    abstract fun createAdapter(): HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>>

    open fun registerEventBus() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    override fun getRootViewResource(): Int = R.layout.view_detail_repost

    override fun getHeader(): BaseDetailHeader<QuickCommentTimelineBean.PicListBean> = CommentHeader(mContext)

    override fun initView() {
        super.initView()
        initRootView()
    }

    /**
     * Creates the adapter and the comment view model. The context must be a FragmentActivity,
     * which the view model is scoped to.
     */
    open fun initRootView() {
        mAdapter = createAdapter()
        mRv.adapter = mAdapter
        mCommentViewModel = ViewModelProvider(mContext as FragmentActivity).get(CommentViewModel::class.java)
        registerEventBus()
    }

    /** Adds the quick-comment header to the list before any comment arrives. */
    fun initHeader() {
        if (mHeader == null) {
            mHeader = getHeader()
            mRv.addHeaderView(mHeader)
        }
    }

    /**
     * Binds the feed and loads the first page. With isCommentFromMsg the first page starts at
     * commentId; blankPage is hidden once the first page arrives.
     */
    fun setData(
        feedId: String,
        feed: NewFeedBean,
        commentId: String = "",
        score: Double = 0.0,
        isCommentFromMsg: Boolean = false,
        blankPage: HyBlankPage? = null
    ) {
        mFeedId = feedId
        mFeed = feed
        (mAdapter as? CommentListRecyclerAdapter)?.setConfig(feed)
        mCommentId = commentId
        mScore = score
        mLocateComment = isCommentFromMsg
        mBlankPage = blankPage
        requestData(false)
    }

    /** In teen mode no comments are loaded and the placeholder says so. */
    override fun getData(isRefresh: Boolean) {
        if (UserManager2.getInstance().isTeenMode()) {
            mRv.setLoadEnable(false)
            mRv.setRefreshEnable(false)
            showPlaceHolder(false, R.string.teenmode_comment_no_data)
            return
        }
        mPlaceHolder.setTextVisible(View.GONE)
        // Only the first page starts at the located comment.
        mCommentViewModel.loadReplyList(mFeedId, mScore, if (mScore == 0.0 && mLocateComment) mCommentId else "")
    }

    override fun onHeaderClick(feedBean: NewFeedBean) {
        scrollToTop()
    }

    override fun initExtra() {
        mCommentViewModel.getReplyLiveData().observe(mContext as FragmentActivity, Observer<Any?> {
            onCommentsLoaded(it as BaseResponse<CommentReplyListResponse>?)
        })
        mCommentViewModel.getJumpLiveData().observe(mContext as FragmentActivity, Observer<Any?> {
            onRepliesLoaded(it as BaseResponse<CommentReplyListResponse>?)
        })
    }

    /** Replies a load-more row asked for: they take the row's place (its layout position counts the header rows). */
    private fun onRepliesLoaded(response: BaseResponse<CommentReplyListResponse>?) {
        val data = response?.data ?: return
        val index = data.layoutPosition - mRv.headersCount - mRv.placeHolderCount
        mAdapter.removeData(index)
        mData = data.list.toMutableList()
        mState = STATE_INSERT
        updateRecyclerView(mAdapter, response, R.string.no_comment, index, null)
    }

    private fun onCommentsLoaded(response: BaseResponse<CommentReplyListResponse>?) {
        mLoading = false
        mBlankPage?.setStatus(8)
        val data = response?.data
        if (data?.list != null) {
            mData = data.list.toMutableList()
        } else {
            mData.clear()
        }
        updateRecyclerView(mAdapter, response, R.string.no_comment, 0, null)
        if (data?.pageInfo != null) {
            mRv.setNoMore(!data.pageInfo.hasMore)
            mScore = data.pageInfo.score
        }
    }

    /** Opens the comment panel with the comment as the reply's target; subclasses may open their own panel. */
    open fun showReplyPanel(feedComment: CommentReplyBean?, view: View?) {
        mViewToScroll = view
        val feed = mFeed ?: return
        FeedRepostUtils.openCommentHalfScreen(mContext, feed, feedComment, 0, 0, null)
    }

    /** Asks the app bar to collapse until view's bottom is above offset, the panel's top. */
    fun scrollToView(offset: Int, view: View) {
        mViewToScroll = view
        mPanelTop = offset
        notifyListenerItem(offset, view)
    }

    /** The app bar is fully collapsed: the list scrolls the rest so the row stays above the panel. */
    fun onAppbarCollapsed() {
        val view = mViewToScroll ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val distance = location[1] + view.measuredHeight - mPanelTop
        if (distance > 0) {
            needScroll = true
            needScrollPosition = mRv.getChildAdapterPosition(view)
            mRv.scrollBy(0, distance)
        }
    }

    /** The app bar had nothing to give back: the list scrolls back by offset itself. */
    fun onAppbarCollapseFinished(offset: Int) {
        if (needScroll) {
            mRv.scrollBy(0, -offset)
        }
        resetScroll()
    }

    fun resetScroll() {
        needScroll = false
        needScrollPosition = 0
        mViewToScroll = null
    }

    fun scrollToTop() {
        mRv.scrollToPosition(0)
        expandAppbar()
    }

    fun release() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }
}
