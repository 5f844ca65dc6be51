package unnamed

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener


import kotlin.Unit
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListViewModel
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import java.lang.reflect.Constructor

/**
 * Generic list screen. The adapter class name and UI config arrive in the arguments bundle (see
 * setBundle). Data is fetched through the DataGetBinder via ListViewModel, and results flow back
 * into the adapter. T is the item type passed to click, long-click and delete callbacks.
 */
open class ListFragment<H, T> : BaseFragment2() {

    lateinit var flRoot: FrameLayout
    private lateinit var viewModel: ListViewModel<T>

    fun getAdapter(): BaseListAdapter<T, *>? {
        return mAdapter
    }

    fun getRecyclerView(): HyRecyclerView? {
        return listRecycler
    }

    var mDataGeter: DataGetBinder<*, *>? = null

    @Suppress("UNCHECKED_CAST")
    var mAdapter: BaseListAdapter<T, *>? = null

    private var flingStatus = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Blocks overlapping requests. Set when a refresh or load-more starts and cleared in both
     * response handlers.
     */
    var mLoading: Boolean = false

    var config: ListUIConfig? = null

    var layoutManager: HyLinearLayoutManager? = null

    private var score: Double = DEFAULT_SCORE
    
    /**
     * Starts true and is cleared only by handleRefreshResponse; load-more never touches it.
     */
    var refreshLoading: Boolean = true

    var scrollListener: RecyclerView.OnScrollListener? = null
    private var onItemClickListener: ((pos: Int, data: T) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (pos: Int, data: T) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Stamped onto the data getter in setDataGetter.
     */
    private val fragmentId = System.identityHashCode(this)

    /**
     * from is one of the *_REFRESH constants and is forwarded to the activity and parent
     * fragments. A refresh starts when nothing is pending. When the config turns the refresh limit
     * off, it may also start over a refresh that has not answered yet. With no config only the
     * first rule applies.
     */
    open fun refreshData(from: Int = OUTSIDE_REFRESH) {
        // 未开启刷新限制且处于刷新状态时，不受加载中状态限制
        if (((config?.refreshLoadingLimit == false && refreshLoading) || !mLoading) && mAdapter != null) {
            mLoading = true
            refreshLoading = true
            // A fresh PageInfoBean restarts paging. Load-more later sends whatever pageInfo the
            // last successful response stored.
            mDataGeter?.let {
                viewModel.fetchRefresh(it as DataGetBinder<*, T>, null, PageInfoBean())
            }
            // The activity is told first, then the parent fragment chain; this fragment itself is
            // not notified.
            if (activity is RefreshStartListener) {
                (activity as RefreshStartListener).onStartRefresh(from)
            }
            dispatchStartRefresh(from, this)
        }
    }

    open fun scrollToTop() {
        listRecycler?.scrollToPosition(0)
    }

    open fun onScrollIdle() {

    }

    open fun onRefreshData() {

    }

    open fun loadMoreData() {
        // Skipped while either request is pending.
        if (mLoading || mAdapter == null) {
            return
        }
        Logger2.info("kami", "BaseListFragment loadMoreData")
        mLoading = true
        mDataGeter?.let {
            if (mAdapter!!.getDatas().isEmpty()) {
                viewModel.fetchLoadMore(it as DataGetBinder<*, T>, null, pageInfo)
            } else {
                // 传入当前数据的副本
                viewModel.fetchLoadMore(it as DataGetBinder<*, T>, ArrayList(mAdapter!!.getDatas()), pageInfo)
            }
        }
    }

    var listRecycler: HyRecyclerView? = null
    lateinit var hyBlankPage: HyBlankPage
    private var placeHolderView: HyBlankPage? = null

    var scrollBlankpage: NestedScrollView? = null

    private var adpterName = ""

    override fun onDestroy() {
        super.onDestroy()
        listRecycler?.release()
        Logger2.debug("zfzf", "onDestroy : $this, activity = ${requireActivity()},isAdded = $isAdded, mDataGeter $mDataGeter")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = false
        Logger2.debug("zfzf", "onCreate : $this, activity = ${requireActivity()},isAdded = $isAdded, mDataGeter $mDataGeter")
        if (config == null) {
            // Arguments must exist before onCreate (see setBundle), or this throws. Values set
            // directly on config or mAdapter win over the bundle.
            val tempObj = arguments!![UI_CONFIG]
            if (tempObj != null) {
                config = tempObj as ListUIConfig
            }
        }
        if (mAdapter == null) {
            val tempObj = arguments!![DATA_ADAPTER]
            if (tempObj != null) {
                try {
                    adpterName = tempObj as String
                    // The adapter class needs a public constructor taking a single Context. A
                    // missing class, a missing constructor or a failed cast is printed and leaves
                    // mAdapter null.
                    val cls: Class<*> = Class.forName(adpterName)
                    val constructor: Constructor<*> = cls.getConstructor(Context::class.java)
                    mAdapter = constructor.newInstance(mContext) as BaseListAdapter<T, *>
                    mAdapter?.pageEnumId = reportPageEnumId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = ViewModelProvider(this).get(ListViewModel::class.java) as ListViewModel<T>
    }

    /**
     * Call before the fragment is created, since onCreate reads these keys. An existing bundle is
     * reused so its other keys stay. A null uiConfig leaves any earlier config in it.
     */
    fun setBundle(clazzName: String, uiConfig: ListUIConfig? = null) {
        val tempArguments = arguments
        if (tempArguments != null) {
            tempArguments.putString(DATA_ADAPTER, clazzName)
            if (uiConfig != null) {
                tempArguments.putParcelable(UI_CONFIG, uiConfig)
            }
            return
        } else {
            val bundle = Bundle()
            bundle.putString(DATA_ADAPTER, clazzName)
            if (uiConfig != null) {
                bundle.putParcelable(UI_CONFIG, uiConfig)
            }
            arguments = bundle
        }

    }

    override fun getRootViewResource(): Int {
        return R.layout.common_timelinelayout
    }

    override fun initView() {
        // Views are looked up before the adapter check so hyBlankPage and the other fields are
        // assigned even when the adapter is missing.
        hyBlankPage = rootView.findViewById(R.id.blank_page)
        flRoot = rootView.findViewById(R.id.feed_layout)
        listRecycler = rootView.findViewById(R.id.list_recycler)
        scrollBlankpage = rootView.findViewById(R.id.blank_page_scroll)
        if (mAdapter == null) {
            Logger2.error(Throwable("zf --- initView return early because mAdapter is null"))
            return
        }
        initBlankPage()
        showPageLoading()

        val manager = HyLinearLayoutManager(mContext)
        layoutManager = manager
        listRecycler?.setLayoutManager(manager)
        // Off by default here; only setPlaceHolderView turns it on.
        listRecycler?.setPlaceHolderEnabled(false)
        config?.let { config ->
            listRecycler?.setLoadEnable(config.loadMoreEnable)
            listRecycler?.setRefreshEnable(config.refreshEnable)
            config.recyclerBgColorInt?.let {
                listRecycler?.setBackgroundColor(it)
            }
            config.recyclerBottomColorInt?.let {
                listRecycler?.setBottomViewColor(it)
            }
            config.recyclerHeadColorInt?.let {
                listRecycler?.setHeaderViewColor(it)
            }
            // Applied after the plain colour, so a configured shape replaces the background
            // colour.
            config.recyclerBgShapeInt?.let {
                listRecycler?.setBackgroundResource(it)
            }

        }
        Logger2.info("kami", "BaseListFragment initView")
        mAdapter?.setFragment(this)
        listRecycler?.setAdapter(mAdapter)
        listRecycler?.setItemAnimator(getItemAnimtor())
        // A placeholder given before the views existed is attached here.
        placeHolderView?.let {
            listRecycler?.setPlaceHolderView(it)
        }
    }

    fun initBlankPage() {
        val container = hyBlankPage.findViewById<View>(R.id.page_container)
        // The container must sit in a RelativeLayout or this cast throws. Its height comes from
        // config when given, otherwise 500dp.
        val params = container.layoutParams as RelativeLayout.LayoutParams
        val pageHeight = config?.blankPageHeight
        if (config != null && pageHeight != null) {
            params.height = pageHeight
        } else {
            params.height = DensityUtils.dp2px(mContext, 500f)
        }
        container.layoutParams = params

        config?.let{
            scrollBlankpage?.setBackgroundColor(it.blankPageColorInt)
        }
    }

    fun setPlaceHolderView(placeHolderView: HyBlankPage) {
        this.placeHolderView = placeHolderView
        listRecycler?.setPlaceHolderView(placeHolderView)
        listRecycler?.setPlaceHolderEnabled(true)
    }

    /** Shows a page the subclass fetched and converted itself (DataList or FeedListResult) as a refresh. */
    @Suppress("UNCHECKED_CAST")
    fun postRefreshResult(response: BaseResponse<*>) {
        viewModel.getRefreshLiveData().postValue(response as BaseResponse<DataList<T>>)
    }

    fun getAllData(): List<T>? {
        return mAdapter?.getDatas()
    }

    open fun getItemAnimtor(): RecyclerView.ItemAnimator {
        return DefaultItemAnimator()
    }

    override fun initData() {
        if (mAdapter == null) {
            return
        }
        Logger2.info("kami", "observe liveData = ${viewModel.getLoadMoreLiveData()}")
        // Observers use the fragment, not its view, as lifecycle owner.
        viewModel.getLoadMoreLiveData().observe(this) { result ->
            handleLoadMoreResponse(result)
        }
        viewModel.getRefreshLiveData().observe(this) { result ->
            handleRefreshResponse(result)
        }
    }

    override fun initDataAfterDrawView() {
        refreshData(INIT_REFRESH)
    }

    private fun handleRefreshResponse(response: BaseResponse<*>?) {
        // Both flags clear first, so either request may start again whatever the outcome. A null
        // response changes nothing else and leaves the refresh indicator running.
        mLoading = false
        refreshLoading = false
        if (response != null) {
            // The activity, then this fragment and its parent chain, get the raw response before
            // the list changes.
            if (activity is ConversationDataListener) {
                val listener = activity as ConversationDataListener
                listener.receiveRefreshData(response)
            }
            dispatchRefreshData(fragment = this, response = response)
            dissmissLoading()
            if (response.isSuccessful) {
                listRecycler?.visibility = View.VISIBLE
                scrollBlankpage?.visibility = View.GONE
                // The returned pageInfo becomes the cursor for the next load-more. A null feedList
                // leaves the current items in place.
                val page = pageOf(response.data)
                pageInfo = page.pageInfo
                page.feedList?.let { setData(it) }
                listRecycler?.setNoMore(!page.hasMore)
            } else {
                response.responseThrowable?.let {
                    // -12 skips all error display. -10 empties the list first. An error page
                    // appears only when the list is then empty; otherwise the shown items stay.
                    if (it.errorCode != -12) {
                        if (it.errorCode == -10) {
                            clearData()
                        }
                        if (mAdapter!!.getDatas().isEmpty()) {
                            listRecycler?.setNoMore(true)
                            // With a placeholder the error shows inside the list. Without one the
                            // list is hidden and the scrolling blank page shows instead.
                            val view =
                                    if (placeHolderView != null) {
                                        listRecycler?.visibility = View.VISIBLE
                                        scrollBlankpage?.visibility = View.GONE
                                        placeHolderView
                                    } else {
                                        listRecycler?.visibility = View.GONE
                                        scrollBlankpage?.visibility = View.VISIBLE
                                        hyBlankPage
                                    }
                            if (view != null) {
                                config?.let { uiConfig ->
                                    scrollBlankpage?.setBackgroundColor(uiConfig.blankPageColorInt)
                                }
                                ResponseHandler.applyErrorToPage(it, view, RefreshErrorCallback(this))
                            }
                        }
                    }
                }
            }
            // Runs for success and failure alike.
            listRecycler?.finishRefresh()
        }
    }

    /**
     * Hides only the scrolling blank page; a placeholder view is not touched.
     */
    fun dissmissLoading() {
        activity
        scrollBlankpage?.visibility = View.GONE
        hyBlankPage.setStatus(-3)
    }

    private fun handleLoadMoreResponse(response: BaseResponse<*>?) {
        // Only mLoading clears here; refreshLoading keeps its value.
        mLoading = false
        Logger2.info("kami", "moreTimelineBean.observe")
        if (response != null) {
            if (activity is ConversationDataListener) {
                val listener = activity as ConversationDataListener
                listener.receiveLoadMoreData(response)
            }
            dispatchLoadMoreData(fragment = this, response = response)
            if (response.isSuccessful) {
                listRecycler?.visibility = View.VISIBLE
                scrollBlankpage?.visibility = View.GONE
                val page = pageOf(response.data)
                pageInfo = page.pageInfo
                page.feedList?.let { addData(it) }
                listRecycler?.setNoMore(!page.hasMore)
            } else {
                response.responseThrowable?.let {
                    if (it.errorCode != -12) {
                        // If items are already shown they stay, and only the footer or
                        // showErrorMessage reacts.
                        if (mAdapter!!.getDatas().isEmpty()) {
                            listRecycler?.setNoMore(true)
                            val view =
                                    if (placeHolderView != null) {
                                        listRecycler?.visibility = View.VISIBLE
                                        scrollBlankpage?.visibility = View.GONE
                                        // Only in the placeholder branch is the blank page's
                                        // loading state cleared here.
                                        dissmissLoading()
                                        placeHolderView
                                    } else {
                                        listRecycler?.visibility = View.GONE
                                        scrollBlankpage?.visibility = View.VISIBLE
                                        hyBlankPage
                                    }
                            if (view != null) {
                                ResponseHandler.applyErrorToPage(it, view, LoadMoreErrorCallback(this))
                            }
                        } else {
                            if (it.errorCode == -10) {// -10 nohasmore
                                listRecycler?.setNoMore(true)
                            } else {
                                showErrorMessage(it, listRecycler)
                            }
                        }
                    }
                }
            }
            // Runs for every non-null response, successful or not.
            listRecycler?.resetState()
        }
    }

    fun addData(feedList: List<T>) {
        dissmissLoading()
        Logger2.info("zf", "addData  listSize = ${feedList.size}")
        listRecycler?.visibility = View.VISIBLE
        // Subclasses choose through loadMoreNeedNotifyAll which adapter call appends the page.
        val loadMoreNeedNotifyAll = loadMoreNeedNotifyAll()
        if (loadMoreNeedNotifyAll) {
            mAdapter!!.addDataNotifyAll(feedList)
        } else {
            mAdapter!!.addData(ArrayList<T>(feedList))
        }
    }

    /**
     * 更新消息头部
     */
    fun addFirstData(feedList: List<T>, hasAnim: Boolean = true) {
        dissmissLoading()
        Logger2.info("zf", "addFirstData  listSize = ${feedList.size}")
        listRecycler?.visibility = View.VISIBLE
        // hasAnim is handed to the adapter unchanged.
        mAdapter?.addFirstData(feedList, hasAnim)
    }

    /**
     * A page arrives either as the getter's DataList or as a FeedListResult (the getters of this
     * package fill that one); both carry the items, the paging cursor and hasMore.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pageOf(data: Any?): DataList<T> {
        if (data is FeedListResult) {
            val page = DataList<T>()
            page.feedList = data.feedList as List<T>
            page.pageInfo = data.pageInfo
            page.hasMore = data.hasMore
            page.totalCount = data.totalCount
            return page
        }
        return data as DataList<T>
    }

    open fun loadMoreNeedNotifyAll(): Boolean {
        return false
    }

    fun clearData() {
        dissmissLoading()
        listRecycler?.visibility = View.VISIBLE
        Logger2.info("zf", "clearData")
        mAdapter?.clearData()
    }

    open fun setData(feedList: List<T>) {
        dissmissLoading()
        Logger2.info("zf", "setData listSize = ${feedList.size}")
        mAdapter!!.setData(feedList)
    }

    fun setDataGetter(dataGeter: DataGetBinder<*, *>) {
        this.mDataGeter = dataGeter
        // The getter carries this fragment's id from here on.
        dataGeter.fragmentId = fragmentId
    }

    var pageInfo: PageInfoBean = PageInfoBean()

    fun toStartRefresh() {
        // Does nothing before initView found the recycler or while a request is pending. Otherwise
        // it shows the indicator, then refreshes with AUTO_REFRESH.
        val recyclerView = listRecycler ?: return
        if (mLoading) {
            return
        }
        recyclerView.showRefreshLoading(false)
        refreshData(AUTO_REFRESH)
    }

    override fun setListener() {
        if (mAdapter == null) {
            return
        }
        // On delete, the getter is told first, then onDeleteItem, then the activity with the
        // remaining item count. mDataGeter must be set by then.
        mAdapter!!.setDeleteListener(object : ChatEventListener {
            override fun onEvent(pos: Int, data: Any) {
                Logger2.info("kami", "fragment $this,pos = $pos,data = $data")

                (mDataGeter as DataGetBinder<*, Any?>).deleteData(pos, data)
                onDeleteItem(pos, data as T)

                if (activity is ItemDeleteCallback) {
                    val deleteCallback = activity as ItemDeleteCallback
                    deleteCallback.onItemDelete(pos, data, mAdapter!!.getItemCount())
                }

            }
        }
        )
        listRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                flingStatus = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (activity is IntCallback) {
                        val iIntCallback = activity as IntCallback
                        // layoutManager is only set in initView, which ran before this listener
                        // was added.
                        iIntCallback.onResult(layoutManager!!.findFirstVisibleItemPosition())
                    }
                    onScrollIdle()
                }
                // The external listener is read on each event, so it can be swapped at any time
                // and sees every state after internal handling.
                scrollListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })

        listRecycler?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                refreshData(PULL_TO_REFRESH)
            }

            override fun onLoadMore(currentScrollX: Int) {
                loadMoreData()
            }
        })

        config?.let {
            if (it.itemListenerEnable) {
                listRecycler?.setOnItemClickListener { v, position ->
                    val o = mAdapter!!.getItem(position)
                    // The overridable hook runs before the lambda from setOnItemClickListener.
                    onItemClick(v, position, o)
                    onItemClickListener?.invoke(position, o)
                }
                listRecycler?.setOnItemLongClickListener { v, position ->
                    val ret = if (position >= 0 && position < mAdapter!!.getItemCount()) {
                        val o = mAdapter!!.getItem(position)
                        onItemLongClick(v, position, o)
                    } else false
                    ret
                }

                listRecycler?.setOnItemLongTouchListener { v, position, pointX, pointY ->
                    val ret = if (position >= 0 && position < mAdapter!!.getItemCount()) {
                        val o = mAdapter!!.getItem(position)
                        onItemLongTouch(v, position, pointX, pointY, o)
                    } else false
                    ret
                }
            }
        }

        hyBlankPage.setNetButtonClickListener { view ->
            onNetButtonClick(view)
        }
    }

    open fun onItemClick(v: View, position: Int, data: T) {
        return
    }

    open fun onItemLongClick(v: View, position: Int, data: T): Boolean {
        return false
    }

    open fun onItemLongTouch(v: View, position: Int, pointX: Int, pointY: Int, data: T): Boolean {
        return false
    }

    open fun onDeleteItem(pos: Int, data: T) {

        mAdapter?.apply {
            this.getDatas()?.let {
                // Emptying the list by deletion shows the same error page as a -10 response with
                // an empty message.
                if (it.size == 0) {
                    val throwable = ResponseThrowable(-10, "")
                    showErrorPage(throwable)
                }
            }
        }
    }

    //断网重试
    private fun onNetButtonClick(view: View) {
        refreshData(NETBUTTON_CLICK_REFRESH)
    }

    open fun showErrorMessage(it: ResponseThrowable, listRecycler: HyRecyclerView?) {
    }

    fun showOperateLoading() {
        activity
        scrollBlankpage?.visibility = View.VISIBLE
        // Transparent background so the list shows through while this status is displayed.
        scrollBlankpage?.setBackgroundColor(ContextCompat.getColor(HyApp.getAppContext(), R.color.transparent))
        hyBlankPage.setStatus(12)
    }

    /**
     * 初始进入界面的页面
     */
    open fun showPageLoading() {
        activity
        // The placeholder, when set, shows the loading state instead of the blank page.
        val view = if (placeHolderView != null) {
            placeHolderView
        } else {
            scrollBlankpage?.visibility = View.VISIBLE
            hyBlankPage
        }
        view?.setStatus(11)
    }

    fun showErrorPage(throwable: ResponseThrowable): Boolean {
        // Same view choice as the response handlers. The ErrorHandler forwards to the two-argument
        // overload. This overload always returns false.
        val view = if (placeHolderView != null) {
            dissmissLoading()
            listRecycler?.visibility = View.VISIBLE
            scrollBlankpage?.visibility = View.GONE
            placeHolderView
        } else {
            listRecycler?.visibility = View.GONE
            scrollBlankpage?.visibility = View.VISIBLE
            config?.let {
                scrollBlankpage?.setBackgroundColor(it.blankPageColorInt)
            }
            hyBlankPage
        }

        view?.let {
            ResponseHandler.applyErrorToPage(throwable, view, object : ErrorHandler {
                override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
                    return this@ListFragment.showErrorPage(throwable, page)
                }
            })
        }
        return false
    }

    /**
     * Hook for subclasses. Its result is handed back to ResponseHandler.applyErrorToPage.
     */
    open fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        return false
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        Logger2.debug("zfzf", "onFragmentResume : $this, activity = ${requireActivity()},isAdded = $isAdded, mDataGeter $mDataGeter")
        // Without a data getter or adapter this list cannot load, so the host activity is closed.
        if (isAdded && (mDataGeter == null || mAdapter == null)) {
            requireActivity().finish()
        }
    }

    companion object {
        private const val DEFAULT_SCORE = 0.0

        /**
         * Reasons passed to refreshData and forwarded to every RefreshStartListener.
         */
        const val INIT_REFRESH = 0
        const val NETBUTTON_CLICK_REFRESH = 1
        const val PULL_TO_REFRESH = 2
        const val AUTO_REFRESH = 3
        const val OUTSIDE_REFRESH = 4
        private const val DATA_GETER = "data_geter"
        private const val DATA_ADAPTER = "data_adapter"
        private const val UI_CONFIG = "ui_config"
        /**
         * Starts at the given fragment itself and walks up parentFragment. Each
         * ConversationDataListener is notified, and the walk stops at the first ancestor that is
         * not a BaseFragment2.
         */
        fun dispatchRefreshData(fragment: Fragment?, response: BaseResponse<*>) {
            if (fragment == null || fragment !is BaseFragment2) {
                return
            }
            if (fragment is ConversationDataListener) {
                fragment.receiveRefreshData(response)
            }
            dispatchRefreshData((fragment as Fragment).parentFragment, response)
        }

        fun dispatchLoadMoreData(fragment: Fragment?, response: BaseResponse<*>) {
            if (fragment == null || fragment !is BaseFragment2) {
                return
            }
            if (fragment is ConversationDataListener) {
                fragment.receiveLoadMoreData(response)
            }
            dispatchLoadMoreData((fragment as Fragment).parentFragment, response)
        }

        /**
         * Starts at the parent, so the given fragment itself is never notified.
         */
        fun dispatchStartRefresh(reason: Int, fragment: Fragment?) {
            val fp = fragment?.parentFragment
            if (fp == null || fp !is BaseFragment2) {
                return
            }
            if (fp is RefreshStartListener) {
                fp.onStartRefresh(reason)
            }
            dispatchStartRefresh(reason, fp)
        }
    }

}
