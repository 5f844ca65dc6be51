/*
 * Hosts a comment or repost list for a detail page: a HyRecyclerView with an optional avatar
 * header and a placeholder view, where subclasses supply the layout, header and data loading. Each
 * constructor stores the context and then runs initView, onInitData and initListeners in that
 * order. tryLoad and the refresh and load-more callbacks set mLoading, mState and mScore before
 * calling getData. The subclass then fills mData and calls updateRecyclerView, which applies mData
 * to the adapter according to mState. The header helpers create the header lazily, attach it if it
 * is missing, and rebind its click callbacks.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.widgets.CommentRepostViewHolderView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.ClickListenerWrapper
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView

/**
 * Description : 详情页中评论、转发列表
 */
abstract class BaseRepostAndCommentView<T, H> : RelativeLayout {
    /**
     * Lets the host react to appbar changes; expandAppbar and notifyListenerItem forward to it
     * only when a listener has been set.
     */
    interface AppbarCollapseListener {
        /**
         * appbar expand or collapse
         */
        fun onAppbarExpanded(state: Int = 0)

        /**
         * action which changes appbar status
         */
        fun onAppbarItemAction(state: Int, view: View?)
    }

    // header头部
    protected var mHeader: BaseDetailHeader<H>? = null
    // placeHolder占位
    lateinit var mPlaceHolder: CommentRepostViewHolderView
    /**
     * Set first in every constructor, because initView inflates with it.
     */
    protected lateinit var mContext: Context
    // recyclerview
    lateinit var mRv: HyRecyclerView
    // recyclerview layoutmanager
    protected lateinit var mLayoutManager: HyLinearLayoutManager
    // 根布局
    protected lateinit var mRootView: View
    // feed内容实体
    protected var mFeed: NewFeedBean? = null
    protected var mListener: AppbarCollapseListener? = null
    /**
     * Reset to 0.0 on every refresh and kept unchanged on load-more.
     */
    protected var mScore: Double = 0.0
    protected var mFeedId: String = ""
    protected var mCommentId: String = ""
    /**
     * mState holds one of these three values, and updateRecyclerView branches on it.
     */
    protected val STATE_REFRESH: Int = 1
    protected val STATE_INSERT: Int = 2
    protected val STATE_LOADING: Int = 0

    //是否正在加载数据
    protected var mLoading = false
    protected var mState = STATE_REFRESH

    var totalCount = 0
    /**
     * Passed as the argument to getData by tryLoad.
     */
    protected var mScrollToReply = false

    //数据列表
    protected var mData = mutableListOf<T>()

    /**
     * initView must run before initListeners because the listeners are attached to mRv. These
     * overrides run inside the base constructor, before any subclass property initializers run.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        initView()
        onInitData()
        initListeners()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        mContext = context
        initView()
        onInitData()
        initListeners()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        mContext = context
        initView()
        onInitData()
        initListeners()
    }

    /**
     * Runs on every header add or update, so callbacks stay bound after the header is recreated or
     * re-added.
     */
    private fun bindHeaderCallbacks() {
        mHeader?.setOnClickListener(ClickListenerWrapper(::handleHeaderClick))
        mHeader?.setPicLayoutClickCallBack(::handlePicLayoutClick)
    }

    /**
     * Clicks are ignored while mFeed is null.
     */
    private fun handleHeaderClick(v: View) {
        mFeed?.let {
            onHeaderClick(it)
        }
    }

    private fun handlePicLayoutClick(view: FrameLayout) {
        mFeed?.let { onPicLayoutClick(it, view) }
    }

    open fun onPicLayoutClick(feedBean: NewFeedBean, view: View) {

    }

    /**
     * 更新Header内容文本
     */
    protected fun setHeaderContent(str: String) {
        mHeader?.setContentText(str)
    }

    /**
     * 添加一个head
     */
    protected fun addNewHeadData(headData: H, content: String = "") {
        // The header is built once and reused. The second index check re-attaches a header that
        // renderHeader or updateHeadList removed earlier.
        if (mHeader == null) {
            mHeader = getHeader()
            mRv.addHeaderView(mHeader)
        }
        bindHeaderCallbacks()
        if (mRv.indexOfHeaderView(mHeader) < 0) {
            mRv.addHeaderView(mHeader)
        }
        mHeader?.addAvatarIfAbsent(headData)
        if (content.isNotEmpty()) {
            setHeaderContent(content)
        }
        // Clears any placeholder text, such as the no-repost message, once header data exists.
        mPlaceHolder.setText("")
    }

    protected fun notifyListenerItem(action: Int, view: View?) {
        mListener?.onAppbarItemAction(action, view)
    }

    protected abstract fun getRootViewResource(): Int

    protected fun expandAppbar(state: Int = 0) {
        mListener?.onAppbarExpanded(state)
    }

    /**
     * 在成员变量初始化函数中初始化数据
     */
    protected open fun onInitData() {}

    protected abstract fun getHeader(): BaseDetailHeader<H>

    protected open fun initView() {
        // Passing this as the parent attaches the inflated layout directly to this view. The
        // layout must contain repost_comment_rv.
        mRootView = LayoutInflater.from(mContext).inflate(getRootViewResource(), this)
        mRv = mRootView.findViewById(R.id.repost_comment_rv)
        // 下拉刷新不起作用
        mRv.setRefreshEnable(false)
        mRv.setPreLoading(false)
        mLayoutManager = HyLinearLayoutManager(mContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        mRv.setLayoutManager(mLayoutManager)
        mPlaceHolder = CommentRepostViewHolderView(mContext)
        // 初始化时先不显示占位图
        mPlaceHolder.setTextVisible(View.GONE)
        mRv.setPlaceHolderView(mPlaceHolder)
    }

    protected abstract fun onHeaderClick(feedBean: NewFeedBean)

    /**
     * 请求数据 一般用于初始化和刷新
     */
    fun requestData(isShowLoading: Boolean) {
        // Always loads, even when items are already present.
        tryLoad(isShowLoading, false)
    }

    /**
     * 尝试去加载数据,用于初始化和刷新
     *
     * @param isShowLoading 若true: 显示加载
     * @param checkCount    若true且已有数据，则不再加载
     */
    fun tryLoad(isShowLoading: Boolean, checkCount: Boolean) {
        // For example, if checkCount is true and mData holds 3 items, the call returns without
        // loading.
        if (checkCount && mData.size > 0) {
            return
        }

        // While a load is in flight, further calls do nothing.
        if (!mLoading) {
            mLoading = true
            mState = STATE_REFRESH
            // A refresh clears any earlier no-more state so that load-more can fire again.
            mRv.setNoMore(false)
            mScore = 0.0
            if (isShowLoading) {
                mRv.showRefreshLoading(false)
            }

            getData(mScrollToReply)
        }
    }

    /**
     * 加载数据
     */
    protected abstract fun getData(isRefresh: Boolean = false)

    /**
     * Unlike addNewHeadData, this binds position clicks on the header instead of adding an avatar.
     */
    protected fun renderHeader(data: H) {
        if (mHeader == null) {
            mHeader = getHeader()
        }
        if (mRv.indexOfHeaderView(mHeader) < 0) {
            mRv.addHeaderView(mHeader)
        }
        bindHeaderCallbacks()
        // Exceptions from binding are printed and swallowed, and the header stays attached.
        try {
            mHeader?.bindClickListener(data, object : BaseDetailHeader.OnPositionClickListener {
                override fun onPositionClick(count: Int) {
                    // A count of zero or less shows the no-repost text and detaches the header.
                    if (count <= 0) {
                        mPlaceHolder.setText(resources.getString(R.string.no_repost))
                        mRv.removeHeaderView(mHeader!!)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置监听器们
     */
    protected open fun initListeners() {
        mRv.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener{
            // Same reset as tryLoad, except that getData always receives false here.
            override fun onRefresh() {
                if (!mLoading) {
                    mLoading = true
                    mState = STATE_REFRESH
                    mRv.setNoMore(false)
                    mScore = 0.0
                    getData(false)
                }
            }

            // Load-more keeps mScore and sets STATE_LOADING, so updateRecyclerView appends instead
            // of replacing.
            override fun onLoadMore(pos: Int) {
                if (!mLoading) {
                    mLoading = true
                    mState = STATE_LOADING
                    getData(false)
                }
            }
        })
        // Subclass hook, run after the list listener is attached.
        initExtra()
    }

    protected abstract fun initExtra()

    fun setOnAppbarCollapseListener(listener: AppbarCollapseListener) {
        mListener = listener
    }

    /**
     * text is a string resource id, used only when isNetworkError is false.
     */
    protected open fun showPlaceHolder(isNetworkError: Boolean = false, text: Int = 0) {
        mPlaceHolder.setTextVisible(View.VISIBLE)
        if (isNetworkError) {
            mPlaceHolder.setText(resources.getString(R.string.no_network_error))
        } else {
            mPlaceHolder.setText(resources.getString(text))
        }
    }

    /**
     * 更新属于Header的recyclerview
     */
    protected fun updateHeadList(dataList: List<H>, content: String = "") {
        // A non-empty list replaces the header avatars. An empty list detaches the header and
        // clears its avatars, and addNewHeadData or renderHeader can re-attach it later.
        if (dataList.isNotEmpty()) {
            if (mHeader == null) {
                mHeader = getHeader()
            }
            if (mRv.indexOfHeaderView(mHeader) < 0) {
                mRv.addHeaderView(mHeader)
            }
            if (content.isNotEmpty()) {
                setHeaderContent(content)
            }
            mHeader?.setAvatarList(dataList)
            bindHeaderCallbacks()
        } else { // 如果数据为空，则移除Header
            mHeader?.let{
                mRv.removeHeaderView(it)
                mHeader?.clearAvatars()
            }
        }
    }

    /**
     * Treats mData as the batch just loaded. For example, in STATE_LOADING with 5 items, those 5
     * are appended. With 0 items, no-more is set instead. In STATE_REFRESH the adapter content is
     * replaced or cleared. In STATE_INSERT the batch is inserted at index when index is not
     * negative.
     */
    protected fun updateRecyclerView(
            adapter: HyBaseNormalAdapter<T, *>,
            response: BaseResponse<*>?,
            showPlaceholderText: Int,
            index: Int = 0,
            listener: PullToRefreshRecyclerView.RetryListener?
    ) {
        if (mState == STATE_LOADING) {
            if (mData.size > 0) {
                adapter.addData(mData)
                mRv.stopLoadMore()
            } else {
                mRv.setNoMore(true)
                mRv.stopLoadMore()
            }
        } else if (mState == STATE_REFRESH) {
            if (mData.size > 0) {
                adapter.setData(mData)
            } else {
                adapter.clearData(true)
            }
            // Refresh is stopped either way. An empty result also makes the blank page visible.
            if (adapter.itemCount == 0) {
                mPlaceHolder.blankpageView.visibility = View.VISIBLE
                mRv.stopRefresh(listener)
            } else {
                mRv.stopRefresh(listener)
            }
        } else if (mState == STATE_INSERT) {
            if (mData.size > 0 && index >= 0) { // 更新UI
                adapter.addItemsAtPosition(mData, index)
            }
        }
        // An empty list caused by a network error shows the network message. Any other empty list
        // marks no-more and shows the given placeholder text.
        if (adapter.itemCount == 0 && response?.isNetError() == true) {
            showPlaceHolder(true, 0)
        } else if (adapter.itemCount == 0) {
            mRv.setNoMore(true)
            showPlaceHolder(false, showPlaceholderText)
        }
    }
}
