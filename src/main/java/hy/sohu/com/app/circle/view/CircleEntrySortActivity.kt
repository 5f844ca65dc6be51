/*
 * Lets the user reorder a circle's entries by dragging, then submits the new order.
 * BaseSortActivity drives the list through getSourceList and the per-index id and name getters,
 * and calls saveOrder to submit. saveOrder sends the order to CircleManageViewModel.reorderEntries
 * under circleId. The entryOrderResult observer shows a success toast, posts an EntryListEvent
 * built from collectData(), and closes the page. A network error only shows a toast, and any other
 * response is ignored.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleEntryList
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.CircleManageViewModel
import hy.sohu.com.app.circle.event.EntryListEvent
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import java.util.ArrayList

/**
 * 入口排序页：拖动调整入口顺序后提交保存。
 */
class CircleEntrySortActivity : BaseSortActivity<CircleEntryList>() {

    @JvmField
    var circleId: String = ""
    /**
     * Must be non-null once the base reads it, because getSourceList asserts with !!.
     */
    @JvmField
    var entryList: ArrayList<CircleEntryList>? = null

    private var viewModel: CircleManageViewModel? = null

    override fun initView() {
        // Binds the launch extras before super.initView, so entryList and circleId are in place
        // when the base class reads them.
        LauncherService.bind(this)
        super.initView()
        // Created after the base setup. Until then, saveOrder calls are skipped by the safe call.
        viewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
    }

    override fun setListener() {
        super.setListener()
        viewModel?.entryOrderResult?.observe(this, object : Observer<BaseResponse<Any>?> {
            override fun onChanged(response: BaseResponse<Any>?) {
                when {
                    // The event is posted before finish, so listeners receive the new order while
                    // this page is still closing.
                    response?.isStatusOk() == true -> {
                        ToastUtil.showToastText(this@CircleEntrySortActivity, StringUtil2.getStringRes(R.string.entry_sort_success))
                        // Posted before finish with the order from collectData.
                        RxBus.getInstance().post(EntryListEvent(collectData()))
                        finish()
                    }
                    // Uses the application context for the toast, and leaves the page open so the
                    // user can retry.
                    response?.isNetError() == true -> {
                        ToastUtil.showToastByResId(HyApp.getAppContext(), R.string.tip_network_error)
                    }
                }
            }
        })
    }

    override fun getPageTitle(): String = StringUtil2.getStringRes(R.string.entry_modify_order_title)

    override fun getHintResId(): Int = R.string.entry_drag_hint

    override fun getDialogMessageId(): Int = R.string.entry_save_title

    override fun getSourceList(): List<CircleEntryList> = entryList!!

    /**
     * Returns an empty string when the list or the id is null. An index outside the list still
     * throws.
     */
    override fun getItemId(index: Int): String = entryList?.get(index)?.entryId ?: ""

    override fun getItemName(index: Int): String = entryList?.get(index)?.entryName ?: ""

    /** 提交排序后的入口顺序。 */
    override fun saveOrder(idsBoard: String) {
        // Sends the order produced by buildOrderString() for this circle. The outcome arrives
        // through entryOrderResult.
        viewModel?.reorderEntries(circleId, buildOrderString())
    }
}
