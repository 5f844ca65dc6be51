/*
 * Lists errand orders in a list fragment and shows a blank page when there are none. The circle id
 * and name travel in the arguments bundle and are read in initView. A LiveDataBus status event
 * changes the matching row in place without reloading, and tapping a row opens the order detail by
 * orderId.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.view.View

import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.errand.bean.OrderCenterReponseBean
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.circle.errand.bean.getAggrorderStatusNameByStatus
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage

class ErrandOrderListFragment : BaseListFragment<BaseResponse<OrderCenterReponseBean>, OrderDetailBean>() {

    private lateinit var mBlankPage: HyBlankPage
    private var circleId: String = ""
    private var circleName: String = ""

    companion object

    /**
     * Writes into the existing arguments if there are any, otherwise into a new bundle. It must
     * run before initView reads them. A null id or name is read back as "", because getString with
     * a default treats a stored null as missing.
     */
    fun setCircleArguments(circleId: String?, circleName: String?) {
        arguments?.apply {
            putString("circle_id", circleId)
            putString("circle_name", circleName)
        } ?: Bundle().apply {
            putString("circle_id", circleId)
            putString("circle_name", circleName)
            arguments = this
        }
    }

    override fun initView() {
        // The arguments are read before super.initView, so the fields are already set when base
        // setup runs.
        arguments?.let {
            circleId = it.getString("circle_id", "")
            circleName = it.getString("circle_name", "")
        }

        super.initView()
        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))
        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setEmptyImage(R.drawable.img_wuyemian)
        mBlankPage.setEmptyTitleText("暂无跑腿订单")
        setPlaceHolderView(mBlankPage)
    }

    override fun setListener() {
        super.setListener()
        mBlankPage.setNetButtonClickListener {
            onRetryClick(it)
        }
        // Passing this as the owner ties the observer to the fragment's lifecycle.
        LiveDataBus.get(ErrandOrderStatusEvent::class.java).observe(this) { event ->
            applyOrderStatusChange(event)
        }
    }

    private fun onRetryClick(view: View) {
        refreshData()
    }

    /**
     * Only the first row with a matching orderId is changed, and a missing adapter or no match
     * does nothing. For example, a match at index 3 rewrites that row's name and status, then
     * calls notifyItemChanged(3, 1) with a payload for a partial rebind.
     */
    private fun applyOrderStatusChange(event: ErrandOrderStatusEvent) {
        val data = mAdapter?.datas ?: return
        val targetIndex = data.indexOfFirst { it.orderId == event.orderId }
        if (targetIndex < 0) return
        mAdapter?.datas?.get(targetIndex)?.aggrorderStatusName = getAggrorderStatusNameByStatus(event.status)
        mAdapter?.datas?.get(targetIndex)?.aggrorderStatus = event.status
        mAdapter?.notifyItemChanged(targetIndex, 1)
    }

    override fun onItemClick(view: View, position: Int, data: OrderDetailBean) {
        super.onItemClick(view, position, data)
        // super.onItemClick runs before this guard, so only the detail launch is skipped on rapid
        // taps.
        if (ClickGuard.isFastClick()) return
        ErrandOrderDetailActivityLauncher.Builder()
            .setOrderId(data.orderId)
            .lunch(mContext)
    }
}
