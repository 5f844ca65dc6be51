/*
 * Hosts a paged list: it builds its adapter by reflection from a class name stored in the
 * arguments, wires up the recycler, the blank page and the listeners, and runs loads through
 * ListViewModel with a bound DataGetBinder. A refresh resets pageInfo and requests from the start
 * with no anchor item. A load-more passes the last list item as the anchor. Two LiveData observers
 * then either replace or append the data and switch between the list, the blank-page scroll
 * container and an optional placeholder page. The shared loading flag limits the fragment to one
 * request at a time, and each result is forwarded to the host activity and up the chain of parent
 * BaseFragments. setBundle must run before onCreate, and a DataGetBinder must be bound before the
 * fragment resumes, otherwise the activity is finished.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.annotation.SuppressLint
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

import hy.sohu.com.app.common.net.BaseResponse
import network.ResponseThrowable

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.PageInfo
import hy.sohu.com.app.common.base.repository.BlankPageErrorCallback
import hy.sohu.com.app.common.base.repository.ErrorPageHelper
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemClickListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * @className: BaseListFragment
 * 列表基类
 */
open class BaseListFragment<H : Any, T : Any> : BaseFragment() {

    /**
     * Assigned in initView before the adapter check, so it is set even when no adapter could be
     * created.
     */
    lateinit var flRoot: FrameLayout
    /**
     * Invoked after the onItemClick hook for every tap, but only when uiConfig has
     * itemListenerEnable.
     */
    private var itemClickCallback: ((Int, T) -> Unit)? = null
    /**
     * External listener that receives every scroll state change and scroll event forwarded from
     * the recycler's internal listener.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null

    var adapter: HyBaseNormalAdapter<T, HyBaseViewHolder<T>>? = null
    /**
     * Set to true when a refresh or load-more request starts and cleared by whichever result
     * observer runs; it blocks overlapping requests.
     */
    var loading: Boolean = false
    lateinit var viewModel: ListViewModel<T>
    /**
     * Supplies data to every request; bindDataGetter also stamps it with this fragment's ownerId.
     */
    var dataGetter: DataGetBinder<H, T>? = null
    var uiConfig: ListUIConfig? = null
    private var scrollState: Int = 0
    /**
     * When set, loading and error states are shown on this page while the list stays visible,
     * instead of on hyBlankPage inside the scroll container.
     */
    private var placeHolderView: HyBlankPage? = null
    lateinit var listRecycler: HyRecyclerView
    var blankPageScroll: NestedScrollView? = null
    /**
     * Replaced with a fresh PageInfo on every refresh and with the response's pageInfo on every
     * successful result; it is passed to each request.
     */
    var pageInfo = PageInfo()
    var layoutManager: HyLinearLayoutManager? = null
    lateinit var hyBlankPage: HyBlankPage
    private var scrollOffset: Double = DEFAULT_OFFSET
    /**
     * refreshData sets this to true and a refresh result sets it back to false. When
     * refreshLoadingLimit is false, it lets a new refresh start during the first load even while
     * loading is true.
     */
    var firstLoad = true
    /**
     * Identity hash of this fragment instance, handed to the data getter so the getter can be tied
     * to this fragment.
     */
    private var ownerId: Int = System.identityHashCode(this)
    /**
     * Kept only so that a failed reflective construction can log the class name.
     */
    private var adapterClassName = ""

    /**
     * The MODE_ values are passed to refreshData and forwarded unchanged to StartRefreshListener
     * implementations; the private keys name the argument bundle entries.
     */
    companion object Keys {
        const val MODE_INIT = 0
        const val MODE_RETRY = 1

        const val MODE_PULL_REFRESH = 2

        const val MODE_SILENT_REFRESH = 3
        const val MODE_DEFAULT = 4

        private const val DEFAULT_OFFSET = 0.0

        private const val DATA_GETER_KEY = "data_geter"

        private const val DATA_ADAPTER_KEY = "data_adapter"

        private const val UI_CONFIG_KEY = "ui_config"

        /**
         * Expose the private bundle keys so other code can read or write the same argument
         * entries.
         */
        fun getAdapterKey(): String = DATA_ADAPTER_KEY

        fun getDataGetterKey(): String = DATA_GETER_KEY

        fun getUiConfigKey(): String = UI_CONFIG_KEY
    }

    /**
     * Writes the adapter class name and the optional config into the existing arguments, or
     * creates a Bundle and assigns it when there are none. onCreate reads these entries, so this
     * must be called first. A null config leaves any earlier config entry in place.
     */
    fun setBundle(clazzName: String, config: ListUIConfig? = null) {
        arguments?.apply {
            putString(DATA_ADAPTER_KEY, clazzName)
            config?.let { putParcelable(UI_CONFIG_KEY, it) }
        } ?: Bundle().apply {
            putString(DATA_ADAPTER_KEY, clazzName)
            config?.let { putParcelable(UI_CONFIG_KEY, it) }
            arguments = this
        }
    }

    // 外部设置 dataGetter，并绑定当前 fragment 的标识
    fun bindDataGetter(dataGeter: DataGetBinder<H, T>) {
        this.dataGetter = dataGeter
        dataGeter.setOwnerId(ownerId)
    }

    fun setOnItemClickListener(onItemClickListener: (Int, T) -> Unit) {
        itemClickCallback = onItemClickListener
    }

    fun getListAdapter(): HyBaseNormalAdapter<T, HyBaseViewHolder<T>>? {
        return adapter
    }

    /**
     * Hides the loading state, makes the list visible and forwards the copy flag to the adapter;
     * the adapter call is skipped if there is no adapter.
     */
    fun addFirstData(feedList: List<T>, copy: Boolean = true) {
        hideLoadingState()
        Logger2.e("zf", "addFirstData  listSize = ${feedList.size}")
        listRecycler.visibility = View.VISIBLE
        adapter?.addFirstData(feedList, copy)
    }

    /**
     * Requires an adapter (uses !!). shouldUseDirectAdd decides between addDataDirectly, which
     * gets the list as given, and addData, which gets a mutable copy made by toMutableList.
     */
    fun addData(feedList: List<T>) {
        hideLoadingState()
        Logger2.e("zf", "addData  listSize = ${feedList.size}")
        listRecycler.visibility = View.VISIBLE
        if (shouldUseDirectAdd()) {
            adapter!!.addDataDirectly(feedList)
        } else {
            adapter!!.addData(feedList.toMutableList())
        }
    }

    fun clearData() {
        hideLoadingState()
        listRecycler.visibility = View.VISIBLE
        Logger2.e("zf", "clearData")
        adapter?.clearData()
    }

    /**
     * An activity implementing LoadingListener can veto this by returning true. Otherwise the
     * scroll container is hidden and hyBlankPage gets status -3; the placeholder page is not
     * touched.
     */
    fun hideLoadingState() {
        if (activity is LoadingListener && (activity as LoadingListener).interceptHideLoading()) {
            return
        }
        blankPageScroll?.visibility = View.GONE
        hyBlankPage.setStatus(-3)
    }

    fun getDataList(): List<T>? {
        return adapter?.getDataList()
    }

    fun getRecyclerView(): HyRecyclerView? {
        return listRecycler
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        Logger2.print("zfzf", "onFragmentResume : $this, activity = ${requireActivity()},isAdded = ${isAdded}, mDataGeter $dataGetter")
        // Finishes the host activity only while the fragment is added and either the data getter
        // or the adapter is missing, for example after a failed reflective adapter construction.
        if (isAdded && (dataGetter == null || adapter == null)) {
            // dataGetter 或 adapter 缺失时关闭页面
            requireActivity().finish()
        }
    }

    /**
     * Sizes the page_container inside hyBlankPage. uiConfig.blankPageHeight is truncated to Int,
     * and 500dp converted to pixels is used when there is no value. The cast assumes
     * RelativeLayout params. The configured blank-page color is applied only when uiConfig exists.
     */
    fun applyBlankPageLayout() {
        val pageContainer = hyBlankPage.findViewById<View>(R.id.page_container)
        val likerParam = pageContainer.layoutParams as RelativeLayout.LayoutParams
        uiConfig?.blankPageHeight?.let {
            likerParam.height = it.toInt()
        } ?: run {
            likerParam.height = DensityUtils.dp2px(mContext, 500f)
        }
        pageContainer.layoutParams = likerParam

        uiConfig?.let {
            blankPageScroll?.setBackgroundColor(it.getBlankPageColorInt())
        }
    }

    /**
     * Returns early while a request is running or when there is no adapter. The anchor is null for
     * an empty list and otherwise the last item. viewModel.loadRefresh is called, and results from
     * the observed refreshData LiveData are handled by onMoreDataResult, which appends.
     */
    open fun loadMoreData() {
        if (loading) {
            return
        }
        if (adapter == null) {
            return
        }
        Logger2.e("kami", "BaseListFragment loadMoreData")
        loading = true
        dataGetter?.let {
            if (adapter!!.getDataList().isEmpty()) {
                viewModel.loadRefresh(it, null, pageInfo)
            } else {
                viewModel.loadRefresh(
                    it,
                    adapter!!.getDataList().last(),
                    pageInfo
                )
            }
        }
    }

    /**
     * Override to return true so that addData hands pages to the adapter's addDataDirectly instead
     * of passing a copied list.
     */
    open fun shouldUseDirectAdd(): Boolean = false

    /**
     * When a deletion leaves the adapter empty, shows the error page through showError with code
     * -10.
     */
    open fun onItemRemoved(position: Int, data: T) {
        if (adapter?.getDataList()?.size == 0) {
            showError(ResponseThrowable(-10, ""))
        }
    }

    /**
     * Does nothing without an adapter, which keeps it from touching listRecycler, because initView
     * leaves that uninitialized in the same case.
     */
    override fun setupListeners() {
        if (adapter == null) {
            return
        }
        adapter?.setOnItemDeleteListener(object : ItemClickListener<T> {
            // Order per delete: the data getter removes the item, then the onItemRemoved hook
            // runs, then a DeleteItemListener activity gets the position, the item and the
            // adapter's current itemCount.
            override fun onItemDelete(pos: Int, data: T) {
                Logger2.e("kami", "fragment $this,pos = $pos,data = $data")
                dataGetter!!.removeItem(pos, data)
                onItemRemoved(pos, data)
                if (activity is DeleteItemListener<*>) {
                    (activity as DeleteItemListener<T>).onItemDeleted(pos, data, adapter!!.itemCount)
                }
            }
        })
        listRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                // On idle, a ScrollListener activity receives the first completely visible
                // position; layoutManager must already be set by initView. The onScrollIdle hook
                // runs afterwards.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (activity is ScrollListener) {
                        (activity as ScrollListener).onScrollStopped(layoutManager!!.findFirstCompletelyVisibleItemPosition())
                    }
                    onScrollIdle()
                }
                // Forwarded for every state, not only idle.
                scrollListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
        (listRecycler as? PullToRefreshRecyclerView)?.setOnLoadAndRefreshListener(object :
            OnLoadAndRefreshListener {
            // These callbacks exist only when the recycler is a PullToRefreshRecyclerView:
            // pull-down refreshes with MODE_PULL_REFRESH and reaching the end calls loadMoreData.
            override fun onRefresh() {
                refreshData(MODE_PULL_REFRESH)
            }

            override fun onLoadMore(loadCount: Int) {
                loadMoreData()
            }
        })
        uiConfig?.let {
            // Item click, long-click and long-touch handlers are registered only when uiConfig
            // exists and enables them.
            if (it.itemListenerEnable) {
                (listRecycler as? HeaderAndFooterRecyclerView)?.setOnItemClickListener { view, position ->
                    val item = adapter!!.getItem(position)
                    onItemClick(view, position, item)
                    //外部可以通过设置itemClickCallback给调用者
                    itemClickCallback?.invoke(position, item)

                }
                (listRecycler as? HeaderAndFooterRecyclerView)?.setOnItemLongClickListener { view, position ->
                    if (position >= 0 && position < adapter!!.itemCount) {
                        val item = adapter!!.getItem(position)
                        onItemLongClick(view, position, item)
                    } else {
                        false
                    }
                }
                (listRecycler as? HeaderAndFooterRecyclerView)?.setOnItemLongTouchListener { view, position, x, y ->
                    if (position >= 0 && position < adapter!!.itemCount) {
                        val item = adapter!!.getItem(position)
                        onItemLongTouch(view, position, x, y, item)
                    } else {
                        false
                    }
                }
            }
        }
        // The blank page's network button retries with a full refresh in MODE_RETRY.
        hyBlankPage.setNetButtonClickListener {
            refreshData(MODE_RETRY)
        }
    }

    open fun onItemClick(view: View, position: Int, data: T) {
    }

    /**
     * Both default to false, so long presses are not consumed unless a subclass overrides them.
     */
    open fun onItemLongClick(view: View, position: Int, data: T): Boolean = false
    open fun onItemLongTouch(view: View, position: Int, x: Int, y: Int, data: T): Boolean = false

    open fun onPreLoad() {
    }

    open fun onScrollIdle() {
    }

    /**
     * Guard example: with no uiConfig, null != false is true, so a running load blocks the
     * refresh. With refreshLoadingLimit false and firstLoad true, the guard is skipped and the
     * refresh proceeds even while loading. The request is viewModel.loadMore with a null anchor
     * and a fresh PageInfo, and results from the observed loadMoreData LiveData go to
     * onRefreshDataResult, which replaces the data.
     */
    open fun refreshData(mode: Int = MODE_DEFAULT) {
        // 首次加载且未开启刷新限制时，加载中也允许再次刷新
        if (uiConfig?.refreshLoadingLimit != false || !firstLoad) {
            if (loading) return
        }
        if (adapter === null) {
            return
        }
        loading = true
        // Stays true until the refresh result arrives, so repeated refreshes under a false limit
        // remain allowed in the meantime.
        firstLoad = true
        pageInfo = PageInfo()
        dataGetter?.let {
            viewModel.loadMore(it, null, pageInfo)
        }
        if (activity is StartRefreshListener) {
            (activity as StartRefreshListener).onStartRefresh(mode)
        }
        // The activity is notified first, then each BaseFragment ancestor of this fragment.
        notifyStartRefreshToParents(mode, this)
    }

    fun scrollToTop() {
        listRecycler?.scrollToPosition(0)
    }

    // 设置列表数据
    open fun setData(feedList: List<T>) {
        // Requires an adapter; the adapter's setData replaces the current content.
        hideLoadingState()
        Logger2.e("zf", "setData listSize = ${feedList.size}")
        adapter!!.setData(feedList)
    }

    /**
     * Called from onMoreDataResult only for failures on a non-empty list whose error code is
     * neither -10 nor -12.
     */
    open fun onLoadError(throwable: ResponseThrowable, view: HyRecyclerView?) {
    }

    /**
     * With a placeholder, the list stays visible and the error is rendered on the placeholder.
     * Otherwise the list is hidden and the error appears on hyBlankPage in the scroll container
     * with the configured background. ErrorPageHelper calls back into onBlankPageError. The method
     * always returns false.
     */
    fun showError(throwable: ResponseThrowable): Boolean {
        val blankPage: HyBlankPage = placeHolderView?.let {
            hideLoadingState()
            listRecycler.visibility = View.VISIBLE
            blankPageScroll?.visibility = View.GONE
            it
        } ?: run {
            listRecycler.visibility = View.GONE
            blankPageScroll?.visibility = View.VISIBLE
            uiConfig?.let {
                blankPageScroll?.setBackgroundColor(it.getBlankPageColorInt())
            }
            hyBlankPage
        }
        ErrorPageHelper.showErrorPage(
            throwable,
            blankPage,
            object : BlankPageErrorCallback {
                override fun handleBlankPageError(e: ResponseThrowable, blankPage: HyBlankPage) =
                    onBlankPageError(e, blankPage)
            }
        )
        return false
    }

    /**
     * Subclass hook reached through all three BlankPageErrorCallback implementations; its result
     * is returned to ErrorPageHelper.
     */
    open fun onBlankPageError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        return false
    }

    fun showEmptyView() {
        // A LoadingListener activity can veto this. Otherwise the scroll container is shown with a
        // transparent background and hyBlankPage gets status 12.
        if (activity is LoadingListener && (activity as LoadingListener).interceptShowEmpty()) {
            return
        }
        blankPageScroll?.visibility = View.VISIBLE
        blankPageScroll?.setBackgroundColor(ContextCompat.getColor(HyApp.getAppContext(), R.color.transparent))
        hyBlankPage.setStatus(12)
    }

    fun showLoadingView() {
        // A LoadingListener activity can veto this. With a placeholder, only the placeholder gets
        // status 11 and the scroll container is left as it is.
        if (activity is LoadingListener && (activity as LoadingListener).interceptShowLoading()) {
            return
        }
        placeHolderView?.let {
            it.setStatus(11)
            return
        }
        blankPageScroll?.visibility = View.VISIBLE
        hyBlankPage.setStatus(11)
    }

    //不显示loading刷新
    fun refreshSilently() {
        // Skipped while loading. Hides the pull-to-refresh header, then refreshes in
        // MODE_SILENT_REFRESH.
        if (loading) return
        (listRecycler as? PullToRefreshRecyclerView)?.setRefreshHeaderVisible(false)
        refreshData(MODE_SILENT_REFRESH)
    }

    override fun getLayoutId(): Int = R.layout.common_timelinelayout

    fun setPlaceHolderView(placeHolderView: HyBlankPage) {
        // Reads listRecycler, which is lateinit, so this must be called after initView. It also
        // re-enables the placeholder that initView disables.
        this.placeHolderView = placeHolderView
        (listRecycler as? HeaderAndFooterRecyclerView)?.setPlaceHolderView(placeHolderView)
        (listRecycler as? HeaderAndFooterRecyclerView)?.setPlaceHolderEnabled(true)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not retained, so a configuration change recreates the fragment along with its activity.
        retainInstance = false
        Logger2.print("zfzf", "onCreate : $this, activity = ${requireActivity()},isAdded = ${isAdded}, mDataGeter $dataGetter")
        //bundle里获取数据
        if (uiConfig == null) {
            arguments!!.get(UI_CONFIG_KEY)?.let {
                uiConfig = it as ListUIConfig
            }
        }
        // The named class needs a public constructor taking a Context. On any failure the adapter
        // stays null, so initView, setupListeners, observeLiveData and refreshData all return
        // early and onFragmentResume finishes the activity.
        if (adapter == null) {
            arguments!!.get(DATA_ADAPTER_KEY)?.let {
                try {
                    adapterClassName = it as String
                    @Suppress("UNCHECKED_CAST")
                    adapter = Class.forName(adapterClassName)
                        .getConstructor(Context::class.java)
                        .newInstance(mContext) as HyBaseNormalAdapter<T, HyBaseViewHolder<T>>
                    adapter!!.pageEnumId = getReportPageEnumId()
                } catch (e: Exception) {
                    // 创建失败时记录日志
                    Logger2.e("zf", "create adapter failed: $adapterClassName, ${e.message}")
                }

            }
        }
        // The ViewModel is scoped to this fragment and unchecked-cast to this fragment's item
        // type.
        viewModel = ViewModelProvider(this).get(ListViewModel::class.java) as ListViewModel<T>
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.print("zfzf", "onDestroy : $this, activity = ${requireActivity()},isAdded = ${isAdded}, mDataGeter $dataGetter")
    }

    /**
     * Skipped without an adapter. The refreshData stream goes to the appending handler and the
     * loadMoreData stream goes to the replacing handler, both observed with this fragment as
     * lifecycle owner.
     */
    override fun observeLiveData() {
        if (adapter === null) {
            return
        }
        Logger2.e("kami", "observe liveData = ${viewModel.refreshData}")
        viewModel.refreshData.observe(this) {
            onMoreDataResult(it)
        }
        viewModel.loadMoreData.observe(this) {
            onRefreshDataResult(it)
        }
    }

    /**
     * loading is cleared before the null check, so a null result still unblocks requests but skips
     * onLoadMoreComplete. The activity and the listener fragments are told about the result before
     * the UI changes. On success the list shows, pageInfo advances, the page is appended and
     * setNoMore follows hasMore.
     */
    private fun onMoreDataResult(it: BaseResponse<FeedListResponse<T>>?) {
        loading = false
        Logger2.e("kami", "moreTimelineBean.observe")
        if (it == null) {
            return
        }
        if (activity is LoadDataListener<*>) {
            (activity as LoadDataListener<T>).onLoadMoreResult(it)
        }
        notifyMoreResultToParents(this, it)
        when (it.isSuccessful) {
            true -> {
                listRecycler.visibility = View.VISIBLE
                blankPageScroll?.visibility = View.GONE
                if (it.data != null) {
                pageInfo = it.data.pageInfo
                it.data.feedList?.let {
                    addData(it)
                }
                listRecycler.setNoMore(!it.data.hasMore)
                }
            }

            false -> {
                // Failures with code -12 skip all error UI and only signal load-more completion.
                if (it.responseThrowable != null && it.responseThrowable!!.errorCode != -12
                ) {
                    // An empty list stops further loading and shows the error on the placeholder
                    // or hyBlankPage. For a non-empty list, -10 only marks no more data and other
                    // codes go to onLoadError, keeping the existing items.
                    if (adapter!!.getDataList().isEmpty()) {
                        listRecycler.setNoMore(true)
                        val blankPage = if (placeHolderView != null) {
                            listRecycler.visibility = View.VISIBLE
                            blankPageScroll?.visibility = View.GONE
                            hideLoadingState()
                            placeHolderView
                        } else {
                            listRecycler.visibility = View.GONE
                            blankPageScroll?.visibility = View.VISIBLE
                            hyBlankPage
                        }
                        blankPage?.let { page ->
                            ErrorPageHelper.showErrorPage(it.responseThrowable!!, page,
                                MoreBlankPageCallback(
                                    this
                                )
                            )
                        }
                    } else {
                        when (it.responseThrowable!!.errorCode) {
                            -10 -> {
                                listRecycler.setNoMore(true)
                            }

                            else -> {
                                onLoadError(it.responseThrowable!!, listRecycler)
                            }
                        }
                    }
                }
            }
        }
        listRecycler.onLoadMoreComplete()
    }

    /**
     * Starts with this fragment itself, then walks parentFragment while each level is a
     * BaseFragment, notifying every LoadDataListener on the way.
     */
    private fun notifyMoreResultToParents(fragment: Fragment?, it: BaseResponse<FeedListResponse<T>>) {
        if (fragment != null && fragment is BaseFragment) {
            if (fragment is LoadDataListener<*>) {
                (fragment as LoadDataListener<T>).onLoadMoreResult(it)
            }
            notifyMoreResultToParents(fragment.parentFragment, it)
        }
    }

    /**
     * Clears loading and firstLoad, forwards the result, then hides the loading state. On success
     * setData replaces the content. Example: a failure with -10 over 20 items clears them, so the
     * empty branch shows the error page. Any other non -12 failure over 20 items keeps them with
     * no error UI.
     */
    private fun onRefreshDataResult(it: BaseResponse<FeedListResponse<T>>?) {
        loading = false
        firstLoad = false
        if (it == null) {
            return
        }
        if (activity is LoadDataListener<*>) {
            (activity as LoadDataListener<T>).onRefreshResult(it)
        }
        notifyRefreshResultToParents(this, it)
        hideLoadingState()
        when (it.isSuccessful) {
            true -> {
                listRecycler.visibility = View.VISIBLE
                blankPageScroll?.visibility = View.GONE
                if (it.data != null) {
                pageInfo = it.data.pageInfo
                it.data.feedList?.let {
                    setData(it)
                }
                listRecycler.setNoMore(!it.data.hasMore)
                }
            }

            false -> {
                if (it.responseThrowable != null && it.responseThrowable!!.errorCode != -12) {
                    if (it.responseThrowable!!.errorCode == -10) {
                        clearData()
                    }

                    if (adapter!!.getDataList().isEmpty()) {
                        listRecycler.setNoMore(true)
                        val blankPage = if (placeHolderView != null) {
                            listRecycler.visibility = View.VISIBLE
                            blankPageScroll?.visibility = View.GONE
                            placeHolderView
                        } else {
                            listRecycler.visibility = View.GONE
                            blankPageScroll?.visibility = View.VISIBLE
                            hyBlankPage
                        }
                        blankPage?.let { page ->
                            uiConfig?.let { config ->
                                blankPageScroll?.setBackgroundColor(config.getBlankPageColorInt())
                            }
                            ErrorPageHelper.showErrorPage(
                                it.responseThrowable!!,
                                page,
                                RefreshBlankPageCallback(
                                    this@BaseListFragment
                                )
                            )
                        }
                    }
                }
            }
        }
        (listRecycler as? PullToRefreshRecyclerView)?.onRefreshComplete()
    }

    /**
     * Same walk as for load-more results, starting at this fragment and climbing through
     * BaseFragment parents.
     */
    private fun notifyRefreshResultToParents(fragment: Fragment?, it: BaseResponse<FeedListResponse<T>>) {
        if (fragment != null && fragment is BaseFragment) {
            if (fragment is LoadDataListener<*>) {
                (fragment as LoadDataListener<T>).onRefreshResult(it)
            }
            notifyRefreshResultToParents(fragment.parentFragment, it)
        }
    }

    /**
     * Unlike the result notifications, this starts at the parent, so this fragment itself is never
     * sent onStartRefresh here.
     */
    private fun notifyStartRefreshToParents(mode: Int, fragment: Fragment?) {
        val parent = fragment?.parentFragment
        if (parent != null && parent is BaseFragment) {
            if (parent is StartRefreshListener) {
                (parent as StartRefreshListener).onStartRefresh(mode)
            }
            notifyStartRefreshToParents(mode, parent)
        }
    }

    /**
     * Routes ErrorPageHelper's callback for refresh failures to onBlankPageError; it holds the
     * fragment only for that call.
     */
    class RefreshBlankPageCallback(
        private val fragment: BaseListFragment<*, *>
    ) : BlankPageErrorCallback {
        override fun handleBlankPageError(e: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            return fragment.onBlankPageError(e, blankPage)
        }
    }

    /**
     * Same delegation for load-more failures, so both failure paths reach the same hook.
     */
    class MoreBlankPageCallback(
        private val fragment: BaseListFragment<*, *>
    ) : BlankPageErrorCallback {
        override fun handleBlankPageError(e: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            return fragment.onBlankPageError(e, blankPage)
        }
    }

    override fun initView() {
        // The blank page and root are looked up before the adapter check, so the blank-page
        // methods work even without a list. listRecycler and blankPageScroll are assigned only
        // when an adapter exists.
        hyBlankPage = mRootView.findViewById(R.id.blank_page)
        flRoot = mRootView.findViewById(R.id.feed_layout)
        if (adapter === null) {
            return
        }
        listRecycler = mRootView.findViewById(R.id.list_recycler)
        blankPageScroll = mRootView.findViewById(R.id.blank_page_scroll)
        // The blank page is sized and set to loading before the recycler is configured, so the
        // loading state is visible while the first refresh runs.
        applyBlankPageLayout()
        showLoadingView()
        layoutManager =
            HyLinearLayoutManager(mContext)
        listRecycler.layoutManager = layoutManager
        (listRecycler as? HeaderAndFooterRecyclerView)?.setPlaceHolderEnabled(false)
        uiConfig?.let {
            // uiConfig decides whether load-more and pull-to-refresh are active; colors are
            // applied only where the config provides them.
            listRecycler.setLoadEnable(it.loadMoreEnable)
            (listRecycler as? PullToRefreshRecyclerView)?.setRefreshEnable(it.refreshEnable)
            it.getRecyclerBgColorInt()?.let { color ->
                listRecycler.setBackgroundColor(color)
            }
            it.getRecyclerBottomColorInt()?.let { color ->
                listRecycler.setBottomViewColor(color)
            }
            it.getRecyclerHeadColorInt()?.let { color ->
                (listRecycler as? PullToRefreshRecyclerView)?.setHeaderViewColor(color)
            }
        }

        Logger2.e("kami", "BaseListFragment initView")
        // The adapter is bound to this fragment before it is attached to the recycler.
        adapter?.bindFragment(this)
        listRecycler.adapter = adapter
        listRecycler.itemAnimator = createItemAnimator()
        // Attaches a placeholder that is already set to the freshly configured recycler.
        placeHolderView?.let {
            (listRecycler as? HeaderAndFooterRecyclerView)?.setPlaceHolderView(it)
        }
    }

    override fun loadInitialData() {
        // The first load is a full refresh in MODE_INIT, subject to the same loading guard as any
        // refresh.
        refreshData(MODE_INIT)
    }

    /**
     * Override to supply a different item animator; the default is DefaultItemAnimator.
     */
    open fun createItemAnimator(): RecyclerView.ItemAnimator = DefaultItemAnimator()

}
