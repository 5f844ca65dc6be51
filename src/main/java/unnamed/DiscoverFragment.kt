/*
 * Hosts the discover tab: it requests a page of activities through DiscoverViewModelV2, shows them
 * in a child FeedTimelineFragment placed in rl_discover_container, and wires up the search bar,
 * the activity icon and the publish button. setListener relies on initView having run first,
 * because viewModel and the clicked views are lateinit fields assigned there. The first page
 * request is issued in initView, and its result reaches onPartyLoaded through pageLiveData.
 * refreshCount is shared by receiveRefreshData and onPartyLoaded. onReset uses StaticMemory to
 * collapse the header and scroll the list back to a saved position.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider


import hy.sohu.com.app.TimeLineTabFragment
import hy.sohu.com.report_module.ReportManager
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.UserOrCircleSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.common.widget.DiscoverSearchBar
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean
import hy.sohu.com.app.discover.viewmodel.DiscoverDataGetter
import hy.sohu.com.app.discover.viewmodel.DiscoverViewModelV2
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar

class DiscoverFragment : BaseFragment2(), ConversationDataListener, RefreshStartListener, ToggleListener {

    lateinit var appBar: AppBarLayout
    lateinit var searchBar: DiscoverSearchBar
    lateinit var mGotoUGC: ImageView
    lateinit var blkpage: HyBlankPage

    private var listFragment: FeedTimelineFragment? = null
    lateinit var viewModel: DiscoverViewModelV2


    /**
     * Goes from 0 to 1 on the first result and then stays at 1. Every later result from
     * receiveRefreshData or onPartyLoaded sets blkpage.status to -3 instead of incrementing it.
     */
    private var refreshCount = 0

    private var listType = 2

    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var discover_act_icon: ImageView
    lateinit var discover_hysearchbar: HySearchBar


    override fun getRootViewResource(): Int {
        return R.layout.fragment_discover_wraper
    }

    override fun initData() {
        Logger2.log("lh", "--initData--")
    }

    override fun initView() {
        Logger2.log("lh", "--initView--")
        appBar = rootView.findViewById(R.id.appbar);
        searchBar = rootView.findViewById(R.id.discover_searchbar);
        blkpage = rootView.findViewById(R.id.discover_blankpage);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
        // These two views are looked up inside searchBar rather than rootView, so they must exist
        // in the search bar's own layout.
        discover_act_icon = searchBar.findViewById(R.id.discover_act_icon)
        discover_hysearchbar = searchBar.findViewById(R.id.discover_hysearchbar)
        //用于发布图文视频动态的按钮
        mGotoUGC = rootView.findViewById(R.id.iv_publish)

        //绑定按钮
        if (requireParentFragment().parentFragment is TimeLineTabFragment) {
            val dynamic = requireParentFragment().parentFragment as TimeLineTabFragment
            dynamic.bindRightView(mGotoUGC)
        }

        // Status 11 is set before the first request goes out, and the background uses the same
        // Blk_12 colour as the list's blank page in getUIConfig.
        blkpage.status = 11
        blkpage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.Blk_12))
        // 初始化ViewModel
        viewModel = ViewModelProvider(this).get(DiscoverViewModelV2::class.java)

        // 加载数据
        viewModel.requestPage(10, 0)
        // The first requestPage result is delivered only once setListener observes pageLiveData. A
        // new LiveData observer receives the latest value, so a response that arrives before that
        // is not lost.
        initListFragment()
    }


    /**
     * Re-requests the first page with the same arguments as initView. The response arrives through
     * pageLiveData and onPartyLoaded.
     */
    override fun onStartRefresh(pos: Int) {
        // 刷新数据
        viewModel.requestPage(10, 0)
    }

    /**
     * Updates the shared refreshCount, then calls onReset to restore any saved scroll position.
     */
    override fun receiveRefreshData(response: BaseResponse<*>) {
        if (refreshCount > 0) {
            blkpage.status = -3
        } else {
            refreshCount++
        }
        onReset()
    }

    override fun receiveLoadMoreData(response: BaseResponse<*>) {
    }

    override fun setListener() {
        discover_act_icon.setOnClickListener(ClickListenerWrapper {
            onActIconClick(it)
        })
        discover_hysearchbar.setOnSearchFocusListener { v, hasFocus ->
            onSearchFocusChange(v, hasFocus)
        }
        // 观察party数据变化
        viewModel.pageLiveData.observe(this) { response ->
            onPartyLoaded(response)
        }
    }

    /**
     * On success, non-null activities go to the list and the search bar is hidden. On failure, the
     * search bar is shown and the list adapter is removed. A successful response with null
     * activities still hides the search bar but leaves the list as it was.
     */
    private fun onPartyLoaded(response: BaseResponse<DiscoverHotActivityResponseBean>) {
        // 处理数据加载结果
        if (refreshCount > 0) {
            blkpage.status = -3
        } else {
            refreshCount++
        }
        if (response.isSuccessful) {
            response.data.activities?.let { listFragment?.setAdapterData(it) }
            searchBar.hideSearchBar()
        }else{
            searchBar.showSearchBar()
            listFragment?.removeAdapter()
        }
    }

    private fun onActIconClick(v: View) {
        Logger2.log("zf", "discover_act_icon")
        // Reads the last response cached in pageLiveData instead of requesting again. Before any
        // response arrives the value is null, and the click does nothing.
        val response = viewModel.pageLiveData.value
        // 获取url，展示活动列表页面
        val url = response?.data?.allActivitiesUrl
        if (url != null) {
            // The report event is sent only when a URL exists, right before the web page opens.
            val stat = StatEvent()
            stat.status = 28
            stat.sourceId = 299
            val r = ReportManager.getInstance()
            r?.reportEvent(stat)
            WebPageLauncher.openWithBundle(context, url, null)
        }

    }

    /**
     * Gaining focus opens the search page.
     */
    private fun onSearchFocusChange(v: View, hasFocus: Boolean) {
        Logger2.log("zf", "discover_hysearchbar")
        if (hasFocus) openSearchPage()
    }

    //点击搜索区域打开搜索页面
    private fun openSearchPage() {
        val location = IntArray(2)
        searchBar.getLocationOnScreen(location)
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        val activity = getActivity() as MainActivity
        UserOrCircleSearchActivityLauncher.Builder().setMTabName("discover").lunch(activity)
        val r = ReportManager.getInstance()
        r!!.report(318)
    }


    /**
     * The scroll is restored only when StaticMemory.reporting is set and currentStatus is a usable
     * index (0 or more). The restore is posted to run 200 ms later on appBar.
     */
    override fun onReset() {
        Logger2.log("zf", "scrollToSelect scrollIndex = ${StaticMemory.currentStatus} ，${StaticMemory.reporting}")
        if (StaticMemory.reporting && StaticMemory.currentStatus >= 0)
            appBar.postDelayed({ restoreScrollState() }, 200)
    }

    // 收起头部并滚动到记录的位置
    private fun restoreScrollState() {
        // For example, with currentStatus 5 the header collapses and the list scrolls to position
        // 5. Clearing reporting afterwards makes the same position restore only once.
        appBar.setExpanded(false)
        listFragment?.scrollToPosition(StaticMemory.currentStatus)
        StaticMemory.reporting = false
    }

    /**
     * addListFragment receives callbacks that supply the adapter class name, the feed fragment,
     * its data getter and its UI config. The returned fragment is cast to FeedTimelineFragment,
     * which throws if another type comes back.
     */
    private fun initListFragment() {
        listFragment = ListFragmentUtils.addListFragment(this, R.id.rl_discover_container, "discover",
            object : ListFragmentCallbacks {
                override fun getListAdapter(): String {
                    return TimelineAdapter::class.java.name
                }

                override fun getListFragment(): BaseFeedFragment<*, *> {
                    val fragment = FeedTimelineFragment()
                    // The feed is given this fragment's coordinatorLayout, so initListFragment
                    // must run after initView has assigned it, as it does at the end of initView.
                    fragment.setupFeed(coordinatorLayout,null)
                    return fragment

                }

                override fun getListGetter(): DataGetBinder<*, *> {
                    Logger2.log("lh", "--getListGetter--")
                    // activity!! throws if the fragment is detached when the getter is built.
                    return DiscoverDataGetter(MutableLiveData(), activity!!)
                }

                override fun getUIConfig(): ListUIConfig {
                    return ListUIConfig().apply {
                        refreshEnable = true
                        blankPageColorInt = ContextCompat.getColor(HyApp.n(), R.color.Blk_12)
                    }
                }
            }) as FeedTimelineFragment
    }

    /**
     * When anim is true, the list jumps to the top, the header expands and an automatic refresh
     * starts. Otherwise the data is refreshed without moving the list or the header.
     */
    override fun onVisibilityChanged(anim: Boolean) {
        if (anim) {
            listFragment?.scrollToTop()
            appBar.setExpanded(true)
            if (listFragment != null) listFragment?.autoRefresh()
        } else {
            if (listFragment != null) listFragment?.refreshData()
        }
    }

    /**
     * Unlike onVisibilityChanged(true), this only resets the header and list position and starts
     * no refresh.
     */
    fun scrollToTop() {
        appBar.setExpanded(true)
        listFragment?.scrollToTop()
    }
}
