/*
 * Shows the circle list in the main screen's left drawer and loads it page by page. Requests go
 * through loadCircleList to the list view model, and the LiveData result comes back to
 * handleCircleListResponse. That handler replaces or appends the adapter data and saves the
 * returned score and type as the cursor for the next page. Pull-to-refresh, retry,
 * CircleRefreshEvent and drawer callbacks all lead to reloadFirstPage, while firstOpenDrawer and
 * slideLoadTriggered stop one drawer opening from loading twice.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.sohu.generate.CircleCreateActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleAddListBean
import hy.sohu.com.app.circle.bean.CircleListItemInfo
import hy.sohu.com.app.circle.view.widgets.HomeLeftBlankPage
import hy.sohu.com.app.circle.view.widgets.HyDrawerLayout
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.IconTextView
import unnamed.BaseFragment2
import unnamed.CircleClassifyViewModel
import hy.sohu.com.app.circle.view.circletogether.adapter.HomeLeftCircleListAdapter
import unnamed.CircleRefreshEvent
import unnamed.CreateCircleViewModel
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.PageViewBean
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewUtil

/**
 * @desp 首页左侧圈子列表
 */
class HomeLeftFragment : BaseFragment2(), View.OnClickListener {

    private val TAG = "HomeLeftFragment"

    //圈子列表
    private var tvCircleList: TextView? = null
    private var recyclerView: HyRecyclerView? = null
    private var circleSquareButton: IconTextView? = null
    private var divider: TextView? = null
    private var createCircleButton: IconTextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var blankPage: HomeLeftBlankPage? = null

    private var adapter: HomeLeftCircleListAdapter? = null
    private lateinit var circleListViewModel: CircleClassifyViewModel
    private lateinit var createCircleViewModel: CreateCircleViewModel
    /**
     * Paging cursor taken from the last successful response; 0.0 means the next response is a
     * first page.
     */
    private var score: Double = 0.0
    /**
     * Set once the drawer slide has started a load; nothing shown here sets it back to false.
     */
    private var slideLoadTriggered = false
    private var type = 1
    /**
     * True while the drawer is closed and the list should reload on the next opening; closing the
     * drawer sets it back to true.
     */
    private var firstOpenDrawer = true

    fun getAdapter(): HomeLeftCircleListAdapter?{
        return adapter
    }

    /**
     * The default empty id is what the circle-square click passes.
     */
    fun openCircle(clickCircleId: String = "") {
        (activity as? MainActivity)?.selectCircle(clickCircleId)
    }

    /**
     * Reset the cursor before the request, because handleCircleListResponse reads the score field
     * to decide between replacing and appending.
     */
    fun reloadFirstPage() {
        score = 0.0
        type = 1
        loadCircleList(0.0)
    }

    /**
     * The parameters shadow the fields of the same name. If the host activity is not MainActivity,
     * no request is sent and no response arrives.
     */
    private fun loadCircleList(score: Double, type: Int = 1) {
        val mainActivity = activity as? MainActivity ?: return
        val circleId = mainActivity.getCircleFragment().circleId
        // The id of the circle currently open in the circle fragment is sent along with the
        // cursor.
        circleListViewModel.getCircleList(score, type, circleId)
    }

    fun reportHomeExposure() {
        PageViewBean().apply {
            pageEnum = 82
            ReportManager.getInstance()!!.reportPageView(this)
        }
    }


    private fun handleViewEvent(event: CircleRefreshEvent) {
        // Cleared before reloading so the next drawer opening does not fetch the fresh list again;
        // closing the drawer sets it back to true.
        firstOpenDrawer = false
        reloadFirstPage()
    }

    //获取圈子列表回调
    private fun handleCircleListResponse(response: BaseResponse<CircleAddListBean>?) {
        // This is the failure path: a null response, a non-OK status, null data or a null
        // circleList. The cursor is left unchanged, so a later load-more asks for the same page
        // again.
        if (response == null || !(response.isStatusOk() && response.data != null && (response.data as CircleAddListBean).circleList != null)) {
            blankPage?.setState(2)
            if(score == 0.0)
                recyclerView?.refreshComplete()
            else
                recyclerView?.resetState()
            return
        }
        blankPage?.setState(1)
        // The score field still holds the cursor sent with this request, because it is updated
        // only further down. For example, after reloadFirstPage it is 0.0, so the list is
        // replaced.
        if (score == 0.0) {
            (response.data as CircleAddListBean).circleList?.let { adapter?.setData(it) }
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.resetState()
            adapter?.addData((response.data as CircleAddListBean).circleList!!)

        }
        // A missing pageInfo resets the cursor to 0.0 and type 1; in that case setNoMore(true)
        // below stops further load-more calls.
        score = (response.data as CircleAddListBean).pageInfo?.score ?: 0.0
        type = (response.data as CircleAddListBean).pageInfo?.type ?: 1
        if (response.data != null && (response.data as CircleAddListBean).pageInfo != null) {
            // Load-more stays enabled only when hasMore is exactly true; a null hasMore ends
            // paging.
            recyclerView?.setNoMore((response.data as CircleAddListBean).pageInfo?.hasMore != true)
        } else {
            recyclerView?.setNoMore(true)
        }
        recyclerView?.setNomoreText("")
    }

    private fun onCircleItemClick(view: View, position: Int) {
        var item = (adapter?.getItem(position) as CircleListItemInfo?)
        // Only items with circleStatus 1 open a circle. A null item, from a failed cast or a
        // missing position, does nothing.
        if (item?.circleStatus == 1) {
            openCircle(item.circleId)
        }
    }

    private fun onRetryClick(view: View) {
        reloadFirstPage()
    }

    /**
     * 处理创建圈子请求分类请求回调
     */
    private fun handleCreateCircleResponse(response: BaseResponse<*>) {
        // The creation screen opens only after the category request succeeds, so the create button
        // never launches it directly.
        if (response.isStatusOk()) {
            CircleCreateActivityLauncher.Builder().lunch(mContext)
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        tvCircleList = rootView.findViewById(R.id.tv_circle_list)
        recyclerView = rootView.findViewById(R.id.rv_circle_list)
        circleSquareButton = rootView.findViewById(R.id.tv_circle_square)
        divider = rootView.findViewById(R.id.line)
        createCircleButton = rootView.findViewById(R.id.tv_circle_create)
        bottomLayout = rootView.findViewById(R.id.cl_bottom)
        blankPage = rootView.findViewById(R.id.home_blankPage)

        tvCircleList?.let { ViewUtil.applyStyle(it) }
        recyclerView?.let { ViewUtil.applyStyle(it) }

    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_home_left
    }

    override fun initData() {
        // setListener reads these lateinit fields, so this must run first or the access throws.
        circleListViewModel = ViewModelProvider(this).get(CircleClassifyViewModel::class.java)
        createCircleViewModel = ViewModelProvider(this).get(CreateCircleViewModel::class.java)
    }

    override fun initView() {
        adapter = HomeLeftCircleListAdapter(requireContext())
        adapter?.setFragment(this@HomeLeftFragment)
        // Keeps up to 12 recycled holders for view type 0.
        recyclerView?.recycledViewPool?.setMaxRecycledViews(0, 12)
        recyclerView?.setAdapter(adapter)

        blankPage?.setRetryClickListener{
            onRetryClick(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_circle_create -> {
                // Only starts the category request; handleCreateCircleResponse opens the creation
                // screen from the observer.
                createCircleViewModel.loadCategories()
            }

            R.id.tv_circle_square -> {
                val pageView = StatEvent().apply {
                    sourceId = 298
                    status = 34
                    level = 21
                }
                ReportManager.getInstance()?.reportEvent(pageView)
                ActivityModel.toCircleSquareActivity(
                    mContext,
                    34,
                    34,
                    ""
                )
                // After the square screen is started, the main activity is asked to select a
                // circle with the empty default id.
                openCircle()
            }
        }
    }

    override fun setListener() {
        createCircleButton?.setOnClickListener(this)
        circleSquareButton?.setOnClickListener(this)

        recyclerView?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                reloadFirstPage()
            }

            override fun onLoadMore(i: Int) {
                Logger2.log(TAG, "onStartLoading: ")
                loadCircleList(score, type)
            }
        })

        // Both observers use the fragment itself as lifecycle owner and stay active while it is
        // started.
        circleListViewModel.getCircleListLiveData().observe(this) {
            handleCircleListResponse(it)
        }
        createCircleViewModel.getCategoryLiveData().observe(this) {
            val response = it
            handleCreateCircleResponse(response)
        }

        LiveDataBus.get(CircleRefreshEvent::class.java).observe(this) {
            handleViewEvent(it)
        }

        recyclerView?.setOnItemClickListener { view, position ->
            onCircleItemClick(view, position)
        }
        //监听抽屉打开、关闭与滑动
        (activity as? MainActivity)?.let { mainActivity ->
            val drawerLayout: HyDrawerLayout = mainActivity.drawerLayout
            // Drawer events drive loading: a reload on each opening after a close, and an early
            // load while sliding when the list is empty.
            drawerLayout.addDrawerListener(
                object : DrawerLayout.DrawerListener {
                    override fun onDrawerOpened(drawerView: View) {
                        if (isAdded) {
                            reportHomeExposure()
                            // False here means a refresh event or the slide handler has already
                            // loaded during this open cycle.
                            if (firstOpenDrawer) {
                                reloadFirstPage()
                            }
                        }
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        firstOpenDrawer = true
                    }

                    override fun onDrawerStateChanged(newState: Int) {
                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                        // isDrawerOpen is false while the drawer is still moving open, so the load
                        // starts before onDrawerOpened fires.
                        if (isAdded && !slideLoadTriggered && firstOpenDrawer && !drawerLayout.isDrawerOpen(drawerView)) {
                            val circleAdapter = getAdapter()
                            // Loads early only when nothing is shown yet. Clearing firstOpenDrawer
                            // keeps onDrawerOpened from requesting the same page a second time.
                            if (circleAdapter != null && circleAdapter.getItemCount() == 0) {
                                slideLoadTriggered = true
                                firstOpenDrawer = false
                                reloadFirstPage()
                            }
                        }
                    }
                })
        }
    }
}
