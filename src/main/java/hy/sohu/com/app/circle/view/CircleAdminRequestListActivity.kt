/*
 * Shows a circle's pending admin requests as a paged list and lets the user either make a
 * requester an admin or ignore the request. `initData` creates the view model and loads the first
 * page with `pageScore` 0. The `adminList` observer either replaces or appends rows, then stores
 * the next cursor in `pageScore`. A button click records `requestId` and `actionType` and calls
 * `performAdminAction`. The `actionResult` observer reads those two fields to report the outcome,
 * drop the handled row and post an `AdminRequestEvent`.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.CircleAdminListBean
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleAdminListResp
import hy.sohu.com.app.circle.event.AdminRequestEvent
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseResponseObserver
import unnamed.CircleAdminAdapter
import unnamed.CircleAdminViewModel
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
/** description :圈子管理员列表
 */
class CircleAdminRequestListActivity : BaseActivity() {

    private lateinit var nav: HyNavigation
    private lateinit var blkPage: HyBlankPage
    private lateinit var rvRequestAdmin: HyRecyclerView

    private var viewModel: CircleAdminViewModel? = null
    /**
     * Paging cursor: 0 asks for the first page, and after each successful page it becomes
     * `pageInfo.score`, or 0 when that is missing.
     */
    private var pageScore: Double = 0.toDouble()

    private var adapter: CircleAdminAdapter? = null

    /**
     * Holds only the most recent click; the result observer and `reportAction` both read these two
     * fields, so a later click replaces them.
     */
    private var requestId = ""
    private var actionType = 1// 1:设置管理员  2：忽略

    @JvmField
    var circleId: String = ""

    @JvmField
    var circleName: String = ""

    /**
     * Action codes passed to `performAdminAction` and compared with `actionType`.
     */
    companion object {
        val SET_ADMIN = 1
        val IGNORE = 2
    }

    /**
     * Runs before a response's data is applied, so `pageScore` still equals the cursor the request
     * was sent with; 0 ends the pull-to-refresh, anything else resets the load-more footer.
     */
    private fun refreshListView() {
        if (pageScore == 0.0) {
            rvRequestAdmin.refreshComplete()
        } else {
            rvRequestAdmin.resetState()
        }
    }

    override fun initData() {
        // `setListener` attaches its observers through `viewModel?`, so they are attached only if
        // the view model already exists by then.
        viewModel = ViewModelProvider(this)[CircleAdminViewModel::class.java]
        viewModel?.loadAdminList(circleId, pageScore)
    }

    override fun initView() {
        LauncherService.bind(this)
        nav = findViewById(R.id.nav)
        blkPage = findViewById(R.id.blk_page)
        rvRequestAdmin = findViewById(R.id.rv_request_admin)

        nav.setTitle(StringUtil2.getString(R.string.circle_admin_request))
        nav.setGoBackClickListener { finish() }
        blkPage.setStatus(-10)
        adapter = CircleAdminAdapter(this)
        rvRequestAdmin.apply {
            setAdapter(this@CircleAdminRequestListActivity.adapter)
        }
    }

    override fun setListener() {
        blkPage.setNetButtonClickListener {
            // Retry starts again from the first page, which makes the response replace the list.
            pageScore = 0.toDouble()
            viewModel?.loadAdminList(circleId, pageScore)
        }

        rvRequestAdmin.apply {
            isLoadEnable = true
            setRefreshEnable(true)
            setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
                override fun onRefresh() {
                    pageScore = 0.toDouble()
                    viewModel?.loadAdminList(circleId, pageScore)
                }

                override fun onLoadMore(dy: Int) {
                    // Reuses the cursor saved from the last successful page.
                    viewModel?.loadAdminList(circleId, pageScore)
                }
            })
        }

        viewModel?.adminList?.observe(this, object : BaseResponseObserver<BaseResponse<CircleAdminListResp>> {

            override fun onChanged(t: BaseResponse<CircleAdminListResp>?) {
                t?.apply {
                    refreshListView()

                    if (isStatusOk) {
                        blkPage.setStatus(-3)
                        (t.data as CircleAdminListResp?)?.apply {
                            // Example: the first load is sent with cursor 0 and replaces the rows;
                            // if it returns `score` 12.5, the next load-more sends 12.5 and its
                            // rows are appended.
                            if (pageScore == 0.0) {
                                requestList?.apply {
                                    adapter?.setData(this)
                                }
                            } else {
                                requestList?.let { adapter?.addData(it.toMutableList()) }
                            }


                            // No-more is set only when `hasMore` is explicitly false; a missing
                            // `pageInfo` leaves loading enabled.
                            rvRequestAdmin.isNoMore = t.data?.pageInfo?.hasMore == false
                            pageScore = t.data?.pageInfo?.score ?: 0.toDouble()
                        }
                        rvRequestAdmin.isLoadEnable = true
                        showEmptyState()
                    } else {
                        // The error page appears only when no rows are shown; otherwise the
                        // current rows stay, and a network error adds a toast.
                        if (adapter?.itemCount == 0) {
                            ResponseHandler.applyErrorToPage(t.responseThrowable, blkPage, null)
                        }
                        if (t.isNetError) {
                            ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error)
                        }
                    }
                }
            }
        })

        viewModel?.actionResult?.observe(this, object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                blkPage.setStatus(-3)
                // Reports before the status check, so failed actions are reported too, and before
                // removal, so the row's user is still found for tags.
                reportAction(t)
                t.takeIf { it?.isStatusOk == true }?.apply {
                    // idx is incremented before the match test, so it starts at -1 and on a match
                    // equals the matched item's index.
                    var idx = -1
                    adapter?.apply {
                        val findItem = datas?.asSequence()?.firstOrNull {
                            idx++
                            it.requestId == requestId
                        }
                        findItem?.apply {
                            this@CircleAdminRequestListActivity.adapter?.removeData(idx, true)
                        }
                    }

                    if (actionType == SET_ADMIN) {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_admin_set_success)
                    }
                    // Once the last row is removed, the list is loaded again with the current
                    // cursor rather than 0.
                    if (adapter?.itemCount == 0)
                        viewModel?.loadAdminList(circleId, pageScore)
                    RxBus.getInstance().post(AdminRequestEvent())
                }
            }
        })

        adapter?.apply {
            // A null `requestId` is stored as empty, and that value is sent to the server as is.
            clickListener = { view, holder, itemData ->
                blkPage.setStatus(12)
                view?.apply {
                    when (id) {
                        R.id.btn_ignore -> {
                            requestId = (itemData as CircleAdminListBean).requestId ?: ""
                            actionType = IGNORE
                            viewModel?.performAdminAction(circleId, requestId, IGNORE)
                        }
                        R.id.btn_set_admin -> {
                            requestId = (itemData as CircleAdminListBean).requestId ?: ""
                            actionType = SET_ADMIN
                            viewModel?.performAdminAction(circleId, requestId, SET_ADMIN)
                        }
                    }
                }
            }
        }
    }

    override fun getCircleName(): String {
        // For circleName "A" and circleId "9", this returns "A_9".
        return "${circleName}_$circleId"
    }

    override fun getReportPageEnumId(): Int {
        return 150
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_admin_request
    }

    /**
     * On success the event text depends on `actionType`. On failure, status 243007 and statuses
     * 243009 and 241002 each set their own text, and any other status leaves `activityInfo` unset.
     */
    private fun reportAction(t: BaseResponse<*>?) {
        val event = StatEvent().apply {
            sourceId = 314
            message = getCircleName()
        }
        // nothing is reported without a response
        t ?: return
        t?.takeIf { it.isStatusOk }?.apply {
            if (actionType == SET_ADMIN) {
                event.activityInfo = StringUtil2.getString(R.string.circle_set_admin_success_report)
            } else {
                event.activityInfo = StringUtil2.getString(R.string.circle_admin_ignore_report)
            }
        } ?: t?.run {
            when (status) {
                243007 -> {
                    event.activityInfo = StringUtil2.getString(R.string.circle_admin_over_number_report)
                }
                243009, 241002 -> {
                    event.activityInfo = StringUtil2.getString(R.string.circle_admin_expired_report)
                }
            }
        }

        // Tags are the user ids of every row whose `requestId` matches the action, with a null id
        // turned into empty.
        adapter?.datas?.run {
            filter {
                requestId == it.requestId
            }.map {
                it.userId ?: ""
            }
        }?.apply {
            event.setTags(this.toTypedArray())
        }
        ReportManager.getInstance()?.report(event)
    }

    /**
     * When no rows remain, load-more is turned off and the empty image and text are shown.
     */
    private fun showEmptyState() {
        if (adapter?.itemCount == 0) {
            rvRequestAdmin.isLoadEnable = false
            rvRequestAdmin.setNoMore(false)

            blkPage.run {
                setEmptyContentText(getString(R.string.circle_admin_list_no_data))
                setEmptyImage(R.drawable.img_wuneirong)
                setStatus(-2)
            }
        }
    }

}
