/*
 * Shows a half-screen list of users for the circle in circleId and lets the user pick one.
 * initData creates CircleManageViewModel and calls queryBumpList; setListener observes
 * getBumpListResult and either fills BumpUserAdapter or switches the blank page to an error or
 * empty state. Tapping a row posts a BumpUserSwitchEvent on LiveDataBus with that user and closes
 * the screen. The retry button repeats the same query, and the cancel text closes the screen
 * without posting.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.BumpUser
import hy.sohu.com.app.circle.bean.BumpUserListResp
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BumpUserAdapter
import unnamed.BumpUserSwitchEvent
import unnamed.CircleManageViewModel
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.StringUtil2

class SwitchBumpUserActivity : BaseHalfActivity() {
    private var viewModel: CircleManageViewModel? = null
    private var navigation: HyNavigation? = null
    private var recyclerView: HyRecyclerView? = null
    private var blankPage: HyBlankPage? = null
    private var adapter: BumpUserAdapter? = null

    @JvmField
    var circleName: String = ""
    @JvmField
    var circleId = ""
    @JvmField
    var selectUserId = ""
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav)
        recyclerView = findViewById(R.id.rv_bump)
        blankPage = findViewById(R.id.blank_page)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_switch_bump_user
    }

    override fun initData() {
        viewModel =
            ViewModelProvider(this).get(CircleManageViewModel::class.java)
        viewModel?.queryBumpList(circleId, 2, selectUserId)
        // The blank page is set to status 11 right after the request is sent and keeps it until
        // the observer replaces it with a result state.
        blankPage?.setStatus(11)
    }

    override fun initView() {
        LauncherService.bind(this)
        navigation?.setTitle(StringUtil2.getStringRes(R.string.ugc_switch_user_title))
        navigation?.setContentBelowTitle(circleName)
        adapter = BumpUserAdapter(this)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLoadEnable(false)
        recyclerView?.setRefreshEnable(false)
    }

    override fun setListener() {
        //标题颜色和大小
        navigation?.setTitleColor(R.color.Blk_333333)
        navigation?.setTitleSize(12f)
        navigation?.setContentBelowTitleSize(10f)
        navigation?.setLeftText(StringUtil2.getStringRes(R.string.cancel))
        navigation?.setGoBackVisibility(View.GONE)
        navigation?.setTextLeftVisibility(View.VISIBLE)
        navigation?.setTextLeftClickListener {
            finish()
        }
        blankPage?.setNetButtonClickListener {
            viewModel?.queryBumpList(circleId, 2, selectUserId)
        }
        // Because getBumpListResult is observed as LiveData, a result stored before this observer
        // is registered is still delivered once it is attached.
        viewModel?.getBumpListResult()?.observe(this, Observer { result ->
            val bumpUserListResp = result.data as? BumpUserListResp
            val userList = bumpUserListResp?.list
            // An OK status alone is not enough: a null or empty list falls through to the else
            // branch and shows the empty page.
            if (result.isStatusOk() && userList != null && userList.isNotEmpty()) {
                blankPage?.setStatus(-3)
                // The list is known to be non-null here because userList, read from the same
                // response, passed the check above.
                adapter?.setData((result.data as BumpUserListResp).list!!)
                recyclerView?.onLoadComplete()
                // Load-more and refresh are disabled in initView, so the whole list arrives in one
                // response and is marked as having no more pages.
                recyclerView?.setNoMore(true)
            } else {
                // A throwable takes precedence. ResponseHandler chooses the error page, and the
                // empty image is shown only when there is none.
                val throwException = result.responseThrowable
                if (throwException != null) {
                    ResponseHandler.applyErrorToPage(throwException, blankPage!!, null)
                } else {
                    blankPage?.setEmptyImage(R.drawable.img_wuyemian)
                    blankPage?.setStatus(-2)
                }
            }
        })
        recyclerView?.setOnItemClickListener { _, position ->
            adapter?.getItem(position)?.let {
                // The screen closes only when getItem returned a user for the tapped position.
                LiveDataBus.post(BumpUserSwitchEvent(it as BumpUser))
                finish()
            }
        }
    }
}
