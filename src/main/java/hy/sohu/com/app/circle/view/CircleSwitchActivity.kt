/*
 * Half-screen picker of joined circles. The current circle is added as the first row. Joined
 * circles are then fetched page by page through CircleJoinedViewModel and appended, with the
 * current circle filtered out. Tapping a row posts a CircleSwitchEvent on RxBus and closes the
 * page. setListener must run after initView, because it adds the first row and starts the first
 * load using the adapter built there.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProviders

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.sohu.hy.api.LauncherService
import com.sohu.scad.R

import hy.sohu.com.app.circle.bean.CircleJoinedItem
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.circle.bean.CircleManageJoinedListBean
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

import unnamed.AuthRoleNames
import unnamed.CircleJoinedAdapter
import unnamed.CircleJoinedViewModel
import unnamed.CircleSwitchEvent
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RxBus

/**
 * 群切换半页弹窗
 *
 */
class CircleSwitchActivity : BaseHalfActivity() {

    @JvmField
    var circleName:String? = null
    @JvmField
    var circleLogoUrl:String? = null
    @JvmField
    var circleBilateral:Int = 0
    @JvmField
    var newHandleCount:Int = 0

    private lateinit var ivClose: ImageView
    lateinit var tvTitle: TextView
    private lateinit var recyclerView: HyRecyclerView
    private lateinit var blankPage: HyBlankPage

    private lateinit var viewModel: CircleJoinedViewModel
    private lateinit var adapter: CircleJoinedAdapter

    /**
     * Paging cursor: score and pageType start at 0.0 and 1. They are sent with each
     * loadJoinedCircles call and replaced from the pageInfo of each successful response.
     */
    private var score: Double = 0.0
    private var pageType: Int = 1
    @JvmField
    var circleId: String? = ""
    /**
     * Copy of circleId taken in initView. It is given to the adapter and used to drop the current
     * circle from loaded pages, so it is not listed twice.
     */
    private var currentCircleId = ""

    override fun getContentViewResId(): Int {
        return com.sohu.sohuhy.R.layout.activity_circle_switch
    }

    override fun getReportPageEnumId(): Int {
        return 351
    }

    override fun getCircleName(): String {
        // Joins name and id with an underscore, using empty text for nulls; for example circleName
        // "Chat" and a null circleId give "Chat_".
        return (circleName ?: "") + "_" + (circleId ?: "")
    }

    override fun getReportContent1(): String {
        return AuthRoleNames.INSTANCE.getRoleName(circleBilateral)?:""
    }

    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this)
        currentCircleId = circleId ?: ""
        tvTitle = findViewById(com.sohu.sohuhy.R.id.tv_switch_title)
        ivClose = findViewById(com.sohu.sohuhy.R.id.iv_switch_close)
        recyclerView = findViewById(com.sohu.sohuhy.R.id.recycler_view)
        blankPage = findViewById(com.sohu.sohuhy.R.id.blank_page)
        tvTitle.text = this.getString(com.sohu.sohuhy.R.string.circle_home_switch_dialog_title)
        viewModel = ViewModelProviders.of(this).get(CircleJoinedViewModel::class.java)
        adapter = CircleJoinedAdapter(this)
        adapter.setCircleId(currentCircleId)
    }

    fun addCurrentCircleItem() {
        val id = circleId
        // No first row is added when circleId is null or empty, so the list then holds only loaded
        // circles.
        if (!id.isNullOrEmpty()) {
            val circleItem = CircleJoinedItem()
            circleItem.circleId = id
            circleItem.circleName = circleName
            val logoBean = CircleLogoBean()
            logoBean.url = circleLogoUrl?:""
            circleItem.circleLogo = logoBean
            circleItem.circleBilateral = circleBilateral
            circleItem.newHandleCount = newHandleCount
            adapter.addData(circleItem)
        }
    }

    override fun setListener() {
        ivClose.setOnClickListener {
            finish()
        }
        // 初始化设置
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        recyclerView.setRefreshEnable(false)
        recyclerView.setOnItemClickListener { view, position ->
            if (position >= 0 && position < adapter.itemCount) {
                var item: CircleJoinedItem = adapter.getItem(position) as CircleJoinedItem
                RxBus.getInstance().post(CircleSwitchEvent(item))
                finish()
            }
        }
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                loadCircleList()
            }

            override fun onLoadMore(count: Int) {
            }
        })
        blankPage.setNetButtonClickListener {
            loadCircleList()
        }

        // The current circle row is added before the first load, so loadCircleList counts it in
        // its itemCount check.
        addCurrentCircleItem()
        loadCircleList()
    }

    /**
     * 加载群列表
     */
    fun  loadCircleList(){
        // At most one item means only the current circle row, or nothing, is shown, so the blank
        // page covers the list with a loading status. When loaded rows are already listed, the
        // page is left alone.
        if (adapter.itemCount <= 1) {
            blankPage.setStatus(11)
            blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
        viewModel.loadJoinedCircles(score, pageType, { response: BaseResponse<CircleManageJoinedListBean> ->
            if (response.data == null || !response.isStatusOk()) {
                if (adapter.itemCount <= 1) {
                    blankPage.setStatus(-1)
                    blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                }
                recyclerView.setNoMore(true)
            } else {
                // A missing score resets to 0.0, while a missing type keeps the previous pageType.
                this.score = response.data?.pageInfo?.score ?: 0.0
                this.pageType = response.data?.pageInfo?.type ?: pageType
                var joinedList = response.data?.list ?: ArrayList()
                // For example, a page holding circles A, B and the current one appends only A and
                // B. If every entry is filtered out, nothing is added.
                var filterList = joinedList.filter {
                    it.circleId != currentCircleId
                }
                if (filterList.isNotEmpty()) {
                    adapter.addData(filterList.toMutableList())
                }
                // A missing pageInfo or hasMore counts as no more pages.
                recyclerView.setNoMore(!(response.data?.pageInfo?.hasMore ?: false))
                blankPage.setStatus(-3)
            }

            // Runs on both the success and failure paths to end the list's loading state.
            recyclerView.resetState()
        })
    }
}
