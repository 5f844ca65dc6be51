/*
 * Loads a circle's management data through CircleManageViewModel, turns each response into a list
 * of tip and module items, and binds that list to CircleManageAdapter. The blank page's retry
 * button, three LiveDataBus events and eight RxBus subscriptions all reload the data with
 * updateJoinLimitReport(circleId, false). Only the first request, in initData, passes true. The
 * observer keeps the last successful response in showBean, which click routing and the report
 * overrides then read. circleId is saved in the instance-state bundle so it survives recreation.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.sohu.hy.api.LauncherService
import com.sohu.scad.R

import hy.sohu.com.app.circle.bean.CircleFuncVO
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean
import hy.sohu.com.app.circle.bean.ModifyRegisterInfoEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.AuthRoleNames
import unnamed.CircleFuncRouter
import unnamed.CircleManageAdapter
import unnamed.CircleManageItem
import unnamed.CircleManageViewModel
import unnamed.FragmentWrappers
import unnamed.NamedFlag
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.CircleActivitySwitchEvent
import unnamed.ModifyResultEvent
import hy.sohu.com.app.circle.event.AdminRequestEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.CircleRefreshEvent
import hy.sohu.com.app.circle.event.CircleAddMemberEvent
import hy.sohu.com.app.circle.event.JoinCountEvent
import hy.sohu.com.app.circle.event.EntryListEvent
import unnamed.SectionsSortEvent
import unnamed.TextInfo

class CircleManagerV2Activity : BaseActivity() {

    lateinit var viewModel: CircleManageViewModel
    lateinit var adapter: CircleManageAdapter

    lateinit var navigation: HyNavigation
    lateinit var recyclerView: HyRecyclerView
    lateinit var loadingView: LoadingViewSns
    lateinit var blankPage: HyBlankPage

    private val tag = "CircleManagerV2Activity"

    /**
     * A public field with no JVM getter or setter. It is empty until it is set from outside or
     * restored in onCreate, and every reload sends it exactly as it is.
     */
    @JvmField
    var circleId = ""
    /**
     * Null until the first successful response arrives. A failed reload returns before the
     * assignment, so the earlier bean stays in use for clicks and report fields.
     */
    var showBean: CircleManageShowV20Bean? = null

    override fun getContentViewResId(): Int = com.sohu.sohuhy.R.layout.activity_circle_manager_v2

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(com.sohu.sohuhy.R.id.circle_manager_nav)
        recyclerView = findViewById(com.sohu.sohuhy.R.id.hy_recyclerview)
        loadingView = findViewById(com.sohu.sohuhy.R.id.loading_view)
        blankPage = findViewById(com.sohu.sohuhy.R.id.blankPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before calling super.onCreate, so any setup the base class starts from there
        // already sees the restored id.
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleId", "")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("circleId", circleId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check means unregister is called only if initView actually registered this activity.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    override fun initData() {
        viewModel = FragmentWrappers.wrapActivity(this).get(CircleManageViewModel::class.java)

        // The manage page data; needReport is true only on the first load (see below).
        viewModel.joinLimitReportResult.observe(this) { response ->
            val showBean = response?.data
            // Covers a null response, a response with no data, and a status that is not OK. The
            // list is left untouched in all three cases.
            if (showBean == null || !response.isStatusOk()) {
                blankPage.setStatus(-1)
                blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                return@observe
            }
            blankPage.setStatus(-3)
            showBean.also { this.showBean = it }
            bindShowData(showBean)
            // needReport is nullable, and null is treated the same as false.
            if (showBean.needReport == true) {
                reportPageViewLog()
            }
        }

        // A retry reloads with the report flag off, so it does not count as a first load.
        blankPage.setNetButtonClickListener { viewModel.updateJoinLimitReport(circleId, false) }
        viewModel.updateJoinLimitReport(circleId, true)
    }

    override fun initView() {
        blankPage.setStatus(11)
        blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        LauncherService.bind(this)
        // The guard stops a repeated initView from registering the same subscriber twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }

        navigation.setGoBackClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Paging and pull-to-refresh are turned off because each response rebuilds the whole list.
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        adapter = CircleManageAdapter(this)
        adapter.setFuncClickListener { vo -> onFuncItemClicked(vo) }
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        LiveDataBus.get(ModifyRegisterInfoEvent::class.java).observe(this) {
            viewModel.updateJoinLimitReport(circleId, false)
        }
        LiveDataBus.get(NamedFlag::class.java).observe(this) {
            viewModel.updateJoinLimitReport(circleId, false)
        }
        LiveDataBus.get(CircleRefreshEvent::class.java).observe(this) {
            viewModel.updateJoinLimitReport(circleId, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observerAddCircleChangeEvent(event: CircleAddMemberEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observerApplyCountEvent(event: JoinCountEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideActivityLayout(event: CircleActivitySwitchEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivitySortEvent(event: EntryListEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSortEvent(event: SectionsSortEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSwitchEvent(event: TextInfo) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeModify(event: ModifyResultEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRequestAdminCount(event: AdminRequestEvent) {
        viewModel.updateJoinLimitReport(circleId, false)
    }

    private fun onFuncItemClicked(vo: CircleFuncVO) {
        // A click that comes before the first successful load is ignored.
        val data = showBean ?: return
        // report the click on a management function
        ReportManager.getInstance()?.reportClick(
            eventId = 448,
            content = vo.funcName,
            sourcePage = 108,
            circleName = getCircleName(),
            content1 = getReportContent1(),
        )
        // Routing gets the cached bean, not fresh data, together with the current circleId.
        CircleFuncRouter.INSTANCE.onFuncClick(this, data, circleId, vo)
    }

    override fun getReportPageEnumId(): Int = 352

    /**
     * The page view is only reportable once a response has been bound.
     */
    override fun getReportPageViewEnable(): Boolean = showBean != null

    /**
     * For example, circleName "abc" and circleId "12" give "abc_12", and if both are null the
     * result is "_".
     */
    override fun getCircleName(): String = "${showBean?.circleInfo?.circleName.orEmpty()}_${showBean?.circleInfo?.circleId.orEmpty()}"

    /**
     * A missing circleBilateral is looked up as 0, and a null role name becomes an empty string.
     */
    override fun getReportContent1(): String = AuthRoleNames.INSTANCE.getRoleName(showBean?.circleInfo?.circleBilateral ?: 0) ?: ""

    private fun bindShowData(data: CircleManageShowV20Bean) {
        navigation.setTitle(StringUtil2.getStringRes(com.sohu.sohuhy.R.string.circle_manager_all_func))
        val items = ArrayList<Any>()
        // The tip is shown only if it has inform text or an admin URL. A tip with both empty or
        // null is dropped.
        data.tip?.let { tip ->
            if (tip.informContent.orEmpty().isNotEmpty() || tip.circleAdminUrl.orEmpty().isNotEmpty()) {
                items.add(CircleManageItem.TipItem(tip))
            }
        }
        data.menuList?.forEach { menu ->
            if (menu.modelId == "COMMON_FUNC") return@forEach
            if (menu.funcList.isNullOrEmpty()) return@forEach
            items.add(CircleManageItem.ModuleItem(menu))
        }

        // The request counts are pushed straight to the adapter, apart from the item list. If
        // handleInfo is null, the previous counts stay.
        data.handleInfo?.let { info ->
            adapter.setMemberRequestCount(info.memberRequestCount)
            adapter.setAdminRequestCount(info.adminRequestCount)
        }

        // The list is fully replaced when the adapter is empty or the item count has changed. For
        // example, three shown items against four new ones calls setData(items). With equal
        // counts, only the CIRCLE_MEMBER module is updated, so a tip or module that changed in
        // place stays stale.
        if (adapter.datas.isNullOrEmpty() || adapter.datas.size != items.size) {
            adapter.setData(items)
            return
        }

        // same layout: only refresh the member module item in place
        adapter.datas?.forEachIndexed { index, item ->
            if (item is CircleManageItem.ModuleItem && item.module.modelId == "CIRCLE_MEMBER") {
                // Takes the first CIRCLE_MEMBER module from the new list. If there is none, the
                // old item stays at its index.
                val exist = items.find { it is CircleManageItem.ModuleItem && it.module.modelId == "CIRCLE_MEMBER" } as? CircleManageItem.ModuleItem
                if (exist != null) {
                    adapter.setData(index, exist)
                }
            }
        }
    }

}
