/*
 * Shows one circle's errand orders as a list, with a header that opens the order center and a
 * blank page for the empty case. initView reads the circle from the arguments and builds the blank
 * page and header; setListener uses both, so it must run after initView. Three LiveDataBus events
 * keep the rows current: a bilateral-order event opens a helper dialog, a feed-removal event drops
 * rows, and an order-status event patches one row or reloads the whole list.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.generate.OrderCenterActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.errand.bean.ErrandOrderResponseBean
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.circle.errand.bean.getAggrorderStatusNameByStatus
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage

class CircleOrderListFragment : BaseListFragment<BaseResponse<ErrandOrderResponseBean>, OrderDetailBean>() {

    companion object

    private lateinit var mBlankPage: HyBlankPage
    private lateinit var mCircleViewModel: CircleViewModel
    private var circleBean: CircleBean? = null
    private var headerView: View? = null

    override fun onItemClick(
        view: View,
        position: Int,
        data: OrderDetailBean
    ) {
        // The base handler runs first, even for the clicks that the double-click guard then drops.
        super.onItemClick(view, position, data)
        if (ClickGuard.isFastDoubleClick()) {
            return
        }
        ErrandOrderDetailActivityLauncher.Builder()
            .setOrderId(data.orderId)
            .lunch(mContext)
    }

    override fun initView() {
        // circleBean stays null if the argument is absent or is not a CircleBean, and the header
        // click then passes that null to the launcher.
        arguments?.let { args ->
            args.get("circle_bean")?.let {
                circleBean = it as? CircleBean
            }
        }
        super.initView()
        // This view model is scoped to the activity, so closeResult and detailResult are shared
        // with every other user of that activity's CircleViewModel.
        mCircleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))

        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setEmptyImage(R.drawable.img_wuyemian)
        mBlankPage.setEmptyTitleText("暂无跑腿订单")
        setPlaceHolderView(mBlankPage)

        headerView =
            LayoutInflater.from(mContext)
                .inflate(R.layout.header_errand_order_center, null)
        listRecycler?.addHeaderView(headerView)
    }

    override fun setListener() {
        super.setListener()
        mBlankPage.setNetButtonClickListener {
            refreshData()
        }
        mCircleViewModel.closeResult.observe(this) {
            if (isVisible) {
                scrollToTop()
            }
        }

        headerView?.findViewById<View>(R.id.order_center_container)?.setOnClickListener(ClickListenerWrapper {
            OrderCenterActivityLauncher.Builder()
                .setCircleBean(circleBean)
                .lunch(mContext)
        })

        LiveDataBus.get(BilateralOrderEvent::class.java).observe(viewLifecycleOwner) { event ->
            val circleBilateral = mCircleViewModel.detailResult?.value?.data?.circleBilateral
            val circleId = mCircleViewModel.detailResult?.value?.data?.circleId
            // circleBilateral values 1 and 4 count as creator; null or any other value does not.
            val creator = circleBilateral == 1 || circleBilateral == 4
            // Both sides are nullable: when the detail and the event both lack a circle id, they
            // compare equal and the helper is still shown.
            if (circleId == event.orderDetail?.goodsInfo?.circleId) {
                BilateralOrderHelper().show(mContext, event.orderDetail, creator)
            }
        }

        // Every row whose goods feedId equals the event's is removed; a row without goodsInfo
        // yields null and matches only a null event feedId.
        LiveDataBus.get(FeedRemoveEvent::class.java).observe(viewLifecycleOwner) { event ->
            adapter?.removeDataByFilter { it.goodsInfo?.feedId == event.feedId }
        }

        LiveDataBus.get(ErrandOrderStatusEvent::class.java).observe(viewLifecycleOwner){
            // This handler matches against the circle from the arguments, unlike the bilateral
            // handler, which uses the view model's detail.
            if (it.circleId ==  circleBean?.circleId) {
                mAdapter?.datas?.let { datas ->
                    var index =-1
                    datas.forEachIndexed{ i, e->
                        if(index < 0 && e?.orderId == it.orderId){
                            index =i
                        }
                    }
                    if (index >= 0) {
                        mAdapter?.datas?.get(index)?.aggrorderStatusName =
                            getAggrorderStatusNameByStatus(it.status)
                        mAdapter?.datas?.get(index)?.aggrorderStatus = it.status
                        mAdapter?.notifyItemChanged(index)
                    }else{
                        refreshData()
                    }
                }
            }

        }
    }
}
