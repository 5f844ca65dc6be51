/*
 * Shows one errand order and runs the actions its participants can take on it. initData requests
 * the detail by orderId, or by bean's id when no orderId was given. On a successful load
 * orderDetailObserve stores the order in bean, empties f_layout and inserts one view chosen by
 * aggrorderStatus, whose itemActionEvent observeAction routes to ErrandDetailAdapterListenerImpl.
 * The listener checks the viewer's identity and the order status, shows a dialog and, once the
 * user confirms, calls the view model; failed actions come back through statusLiveData. blankPage
 * serves as the shared loading and error indicator: it is set to STATUS_LOADING before requests
 * and to STATUS_GONE or STATUS_NET_ERROR when results arrive.
 */
package hy.sohu.com.app.circle.errand

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.circle.errand.bean.OrderStatus
import hy.sohu.com.app.circle.errand.bean.UserIdentity
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners.ButtonClickListener
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.ErrandOrderViewModel
import unnamed.MediaUploadHelper
import unnamed.ToastUtil
import unnamed.UploadCallback
import unnamed.WebPageLauncher
import androidx.lifecycle.ViewModelProvider

/**
 * Description 订单详情
 */
class ErrandOrderDetailActivity : BaseActivity() {

    private lateinit var viewModel: ErrandOrderViewModel

    /**
     * Replaced on every successful load; observeAction reads this field each time an event
     * arrives, so actions always get the most recently loaded order.
     */
    @JvmField
    var bean: OrderDetailBean? = null

    /** Set by ErrandOrderDetailActivityLauncher: the order to fetch. */
    @JvmField
    var orderId: String? = null

    /** Set by ErrandOrderDetailActivityLauncher when the screen opens right after the order was created. */
    @JvmField
    var needPay = false
    /**
     * Nullable and reached with safe calls, including by the nested listener and callback classes.
     */
    private var blankPage: HyBlankPage? = null


    companion object {
        private const val STATUS_LOADING = 12
        private const val STATUS_NET_ERROR = -1
        private const val STATUS_GONE = -3

        /**
         * Two-button prompt: confirm opens the link through WebPageLauncher and then dismisses;
         * cancel only dismisses.
         */
        private fun showExpressDialog(activity: ErrandOrderDetailActivity, message: String, url: String) {
            NormalTitleBgDialog.Builder()
                    .setContent(message)
                    .setNegativeButton(activity.getString(R.string.i_think_again), ErrandDismissListener())
                    .setPositiveButton(activity.getString(R.string.write_express_info), object : ButtonClickListener() {
                        override fun onBtnClick(dialog: BaseDialog) {
                            WebPageLauncher.openWithBundle(activity, url, null)
                            dialog.dismiss()
                        }
                    })
                    .setButtonColor(activity.getColor(R.color.Orange2))
                    .build().showDialog(activity)
        }
    }

    /**
     * Only the blank page is looked up once; f_layout is looked up again on every load.
     */
    override fun findViewsGenerateByTool() {
        blankPage = findViewById(R.id.blank_page)
    }

    override fun getContentViewResId(): Int {
        return R.layout.layout_order_detail
    }

    override fun initView() {
        ErrandOrderDetailActivityLauncher.bind(this);
        blankPage?.setStatus(STATUS_LOADING)
        bindViewModel()
    }

    override fun initData() {
        blankPage?.setStatus(STATUS_LOADING)
        // Detail is requested only when the launcher gave an orderId; otherwise nothing is fetched
        // and the container stays empty.
        (orderId ?: bean?.orderId)?.also { viewModel.loadOrderDetail(it) }
    }

    override fun setListener() {
        actionFailureObserve()
        orderDetailObserve()
    }

    private fun orderDetailObserve() {
        viewModel.orderDetailLiveData.observe(this, Observer {
            if (it.isStatusOk()) {
                // The elvis binds tighter than !=, so a null data or errorCode counts as 0 and
                // takes the success branch; a non-zero code shows the error page and a toast of
                // errorMsg, or an empty toast text.
                if (it.data?.errorCode ?: 0 != 0) {
                    blankPage?.setStatus(STATUS_NET_ERROR)
                    ToastUtil.showToastText(applicationContext, it.data?.errorMsg ?: "")
                } else {
                    bean = it.data
                    blankPage?.setStatus(STATUS_GONE)
                    findViewById<FrameLayout>(R.id.f_layout).let {
                        // Emptying the container first makes a reload replace the earlier status
                        // view instead of stacking a second one below it.
                        it.removeAllViews()
                        // Unpaid, negotiating and in-progress orders share the processing view,
                        // delivered and completed ones the finished view. An unmatched status adds nothing.
                        val view = when (bean?.aggrorderStatus) {
                            OrderStatus.PENDING_PAY,
                            OrderStatus.NEGOTIATING,
                            OrderStatus.DELIVERING -> {
                                // A null data leaves bean null, so the when sees null and takes
                                // else; each bean!! here is reached only when an order was loaded.
                                ErrandOrderProcessingView.getInstance(this, bean!!)
                            }
                            OrderStatus.DELIVERED,
                            OrderStatus.COMPLETED -> {
                                ErrandOrderFinishedView.getInstance(this, bean!!)
                            }
                            OrderStatus.PENDING_ACCEPT -> {
                                ErrandOrderOpenView.getInstance(this, bean!!)
                            }
                            OrderStatus.CANCELLED -> {
                                ErrandOrderCancelView.getInstance(this, bean!!)
                            }
                            else -> null
                        }
                        // The new view is subscribed before it is added, and a status with no view
                        // gets neither.
                        view?.also {
                            observeAction(it)
                        }
                        if (view != null) {
                            it.addView(view!!.getContentView())
                        }
                    }

                }
            } else {
                // A failed request shows the error page; f_layout is not emptied, so any earlier
                // content stays underneath.
                blankPage?.setStatus(STATUS_NET_ERROR)
            }
        })
    }

    /**
     * Every action (accept, cancel, delivery, receipt) reloads the detail when it succeeds; a
     * failed one arrives here. The current detail stays visible under the message.
     */
    private fun actionFailureObserve() {
        viewModel.statusLiveData.observe(this, Observer {
            // Setting STATUS_GONE clears the STATUS_LOADING that the accept and cancel buttons set
            // before their requests; a toast appears only when a message is present.
            blankPage?.setStatus(STATUS_GONE)
            it.message?.also { ToastUtil.showToastText(applicationContext, it) }
        })
    }


    @SuppressLint("CheckResult")
    private fun bindViewModel() {
        // viewModel must be bound here, before any action, because the nested listener and
        // callback classes call activity.viewModel directly.
        viewModel = ViewModelProvider(this).get(ErrandOrderViewModel::class.java)
    }

    private fun observeAction(view: BaseOrderView<*>) {
        // The listener has no fields, so creating one per status view changes nothing about how
        // actions behave.
        val listener = ErrandDetailAdapterListenerImpl()
        view.itemActionEvent.observe(this, Observer {
            // first is the event group and second the action; any pair not listed, such as TAKE
            // with EDIT_EXPRESS_INFO, is ignored. CANCEL_ORDER and DELETE_ORDER both open
            // confirmDeleteOrderDialog, which then chooses its dialog by order status.
            when (it.first) {
                ErrandEvent.TAKE -> {
                    when (it.second) {
                        ErrandOrderAction.CONFIRM_DELIVERED -> {
                            listener?.confirmDelivery(bean)
                        }
                        ErrandOrderAction.GO_RECEIPT -> {
                            listener?.goReceipt(bean)
                        }
                    }
                }
                ErrandEvent.SEND -> {
                    when (it.second) {
                        ErrandOrderAction.EDIT_EXPRESS_INFO -> {
                            listener?.editExpressInfo(bean)
                        }
                    }
                }
                ErrandEvent.ORDER -> {
                    when (it.second) {
                        ErrandOrderAction.CANCEL_ORDER -> {
                            listener?.confirmDeleteOrderDialog(bean)
                        }
                        ErrandOrderAction.ACCEPT_ORDER -> {
                            listener?.acceptOrder(bean)
                        }
                        ErrandOrderAction.DELETE_ORDER -> {
                            listener?.confirmDeleteOrderDialog(bean)
                        }
                        ErrandOrderAction.READY_DELIVER_PACKAGE -> {
                            listener?.readyDeliverPackage(bean)
                        }
                        ErrandOrderAction.COMMENT -> {
                            listener?.comment(bean)
                        }
                    }
                }
            }
        })
    }

    /**
     * Like DismissOnlyClickListenerAlt and OrderDialogDismissListener, this only closes the dialog
     * it is attached to.
     */
    class ErrandDismissListener : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    class DismissOnlyClickListenerAlt : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    class OrderDialogDismissListener : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    // 快递单图片上传完成后提交快递信息
    class ExpressInfoCallback(private val bean: OrderDetailBean, private val activity: ErrandOrderDetailActivity) : UploadCallback {
        override fun onFailed(code: Int, message: String) {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.blankPage?.setStatus(STATUS_GONE)
                    ToastUtil.showToastText(activity.applicationContext, message)
                }
            }
        }

        override fun onError(e: Throwable?) {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.blankPage?.setStatus(STATUS_GONE)
                    // A null throwable still clears the loading status but shows no toast.
                    if (e != null) {
                        ToastUtil.showToastText(activity.applicationContext, e.message)
                    }
                }
            }
        }

        /**
         * Unlike the failure paths, this one does not switch threads. The pictures are sent as one
         * JSON string. Nothing is sent without both an expressId and an orderId.
         */
        override fun onSuccess(list: List<MediaFileBean>) {
            val images = MediaUploadHelper.toJson(list)
            val expressId = bean.expressInfo?.expressId ?: return
            bean.orderId?.let { activity.viewModel.confirmDelivery(it, expressId, images) }
        }
    }


    /**
     * A nested class with no reference to any activity: each action finds the screen through
     * HyApp.getTopActivity() and does nothing when the top activity is some other screen, and
     * strings come from the application context.
     */
    class ErrandDetailAdapterListenerImpl : ErrandOrderAdapterContract.ActionListener {
        override fun confirmDeleteOrderDialog(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }
            // Cancel and delete are allowed only to the order's publisher or runner; anyone else
            // gets no message.
            if (bean.logUserIdent != UserIdentity.PUBLISHER && bean.logUserIdent != UserIdentity.RUNNER) {
                return
            }
            showCancelDialog(bean)
        }

        override fun acceptOrder(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }
            // The publisher cannot take their own order; whether the viewer may run errands is
            // checked by the server (ErrandOrderViewModel.acceptOrder's error codes).
            if (bean.logUserIdent == UserIdentity.PUBLISHER) {
                return
            }

            //非法操作：订单状态不是未接单和已送达
            if (bean.aggrorderStatus != OrderStatus.PENDING_ACCEPT) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_delivery_cannot_take_order))
                return
            }

            // The identity check runs before the status check, so a publisher gets no toast even
            // when the status is wrong.
            val activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                showAcceptOrderDialog(activity, bean)
            }
        }


        override fun confirmDelivery(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非配送中
            if (bean.aggrorderStatus != OrderStatus.DELIVERING) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_delivery_is_not_being_taken))
                return
            }

            val activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                showConfirmDeliveryDialog(activity, bean)
            }
        }

        override fun editExpressInfo(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非配送中
            if (bean.aggrorderStatus != OrderStatus.DELIVERING) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_edit_is_not_being_taken))
                return
            }
            //未上传快递单，提醒「请先上传快递单号！」
            if (bean?.expressInfo == null) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_do_not_transfer))
                return
            }

            val activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                // showEditExpressDialog does not read bean; it always shows the same message and
                // the ERRAND_PROTOCOL link.
                showEditExpressDialog(activity, bean)
            }

        }

        override fun addExpressInfo(bean: OrderDetailBean?) {

        }

        override fun goReceipt(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：如果非配送中（无论是已送达、追评中还是已取消都提示
            if (bean.aggrorderStatus != OrderStatus.DELIVERING) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_delivery_is_not_being_taken))
                return
            }

            //展示联系收件人弹窗
            val activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                showGoReceiptDialog(activity, bean)
            }
        }

        override fun readyDeliverPackage(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非配送中
            if (bean.aggrorderStatus != OrderStatus.DELIVERING) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_upload_is_not_being_taken))
                return
            }

            // After the DELIVERING check this opens the same confirm-delivery dialog as
            // confirmDelivery.
            var activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                showConfirmDeliveryDialog(activity, bean)
            }
        }

        override fun confirmReceipt(bean: OrderDetailBean?) {
        }

        override fun comment(bean: OrderDetailBean?) {

            if (bean == null) {
                return
            }

            //非法操作：订单非已送达
            if (bean.aggrorderStatus != OrderStatus.DELIVERED) {
                ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tip_comment_is_not_being_taken))
                return
            }

            var activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                // The publisher's last step: confirming the receipt of the delivered parcel.
                val expressId = bean.expressInfo?.expressId ?: return
                bean.orderId?.let { activity.viewModel.confirmReceipt(it, expressId) }
            }

        }


        private fun showConfirmDeliveryDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            // The same string serves as the message and the confirm button; confirming sets no
            // loading status.
            NormalTitleBgDialog.Builder()
                    .setContent(getString(R.string.confirm_delivery))
                    .setNegativeButton(getString(R.string.i_think_again), ErrandDismissListener())
                    .setPositiveButton(getString(R.string.confirm_delivery), object : ButtonClickListener() {
                        // Submits the delivery with the pictures the order already holds.
                        override fun onBtnClick(dialog: BaseDialog) {
                            dialog.dismiss()
                            // No upload happens here: the callback gets the pictures already on
                            // expressInfo, or an empty list, and sends nothing if expressId is
                            // missing.
                            ExpressInfoCallback(bean, activity).onSuccess(bean.expressInfo?.deliveryConfirmPics ?: emptyList())
                        }
                    })
                    .setButtonColor(ContextCompat.getColor(activity, R.color.Orange2))
                    .build().showDialog(activity)
        }

        private fun showEditExpressDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            showExpressDialog(activity, getString(R.string.user_express_platform), Constants.WebUrls.ERRAND_PROTOCOL)
        }

        private fun showGoReceiptDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            // A missing receiver name or phone falls back to an empty string before formatting.
            val name = bean.goodsInfo?.receiverName ?: ""
            val phone = bean.goodsInfo?.receiverTel ?: ""
            // Purely informational: the single button only dismisses, and no request is made.
            NormalTitleBgDialog.Builder()
                    .setTitle("发货方式")
                    .setContent(activity.getString(R.string.order_go_receipt, name, phone))
                    .setFourthButton(getString(R.string.i_know), ErrandDismissListener())
                    .setButtonColor(ContextCompat.getColor(activity, R.color.Gy4))
                    .build().showDialog(activity)
        }

        private fun showCancelDialog(bean: OrderDetailBean) {
            var activity = HyApp.getTopActivity()
            if (activity is ErrandOrderDetailActivity) {
                // PENDING_PAY and PENDING_ACCEPT ask once and then cancel; DELIVERED shows a
                // disclaimer in smaller text before the same cancel; DELIVERING and NEGOTIATING
                // only show a one-button notice and send nothing; any other status shows no
                // dialog.
                when (bean?.aggrorderStatus) {
                    OrderStatus.PENDING_PAY,
                    OrderStatus.PENDING_ACCEPT -> {
                        NormalTitleBgDialog.Builder()
                                .setContent("确定要取消订单？")
                                .setPositiveButton(activity.getString(R.string.i_ok), CancelOrderListener(activity, bean))
                                .setNegativeButton(activity.getString(R.string.i_think_again), DismissOnlyClickListener())
                                .setButtonColor(activity.getColor(R.color.Orange2))
                                .build().showDialog(activity)
                    }
                    OrderStatus.DELIVERED -> {
                        NormalTitleBgDialog.Builder()
                                .setContent("该订单产生的所有配送\n和快递等问题，本平台概不负责")
                                .setTextSize(12)
                                .setPositiveButton(getString(R.string.i_ok), CancelOrderListener(activity, bean))
                                .setNegativeButton(getString(R.string.i_think_again), DismissOnlyClickListenerAlt())
                                .setButtonColor(ContextCompat.getColor(activity, R.color.Orange2))
                                .build().showDialog(activity)
                    }
                    OrderStatus.DELIVERING,
                    OrderStatus.NEGOTIATING -> {
                        NormalTitleBgDialog.Builder()
                                .setContent(activity.getString(R.string.cancel_tip))
                                .setFourthButton(getString(R.string.i_ok), ErrandDismissListener())
                                .setButtonColor(ContextCompat.getColor(activity, R.color.Gy30))
                                .build().showDialog(activity)
                    }
                    else -> {

                    }
                }

            }
        }

        /**
         * Asks the runner to confirm before the order is taken; confirming sends the accept request.
         */
        private fun showAcceptOrderDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            NormalTitleBgDialog.Builder()
                    .setContent("确定接单？")
                    .setPositiveButton(getString(R.string.i_ok), object : ButtonClickListener() {
                        override fun onBtnClick(dialog: BaseDialog) {
                            // The loading status goes up before the request; statusLiveData clears
                            // it if the accept fails.
                            activity.blankPage?.setStatus(STATUS_LOADING)
                            bean.orderId?.let { activity.viewModel.acceptOrder(it) }
                            dialog.dismiss()
                        }
                    })
                    .setNegativeButton(getString(R.string.i_think_again), DismissOnlyClickListener())
                    .setButtonColor(ContextCompat.getColor(activity, R.color.Orange2))
                    .build().showDialog(activity)
        }

        /**
         * Uses the application context, so strings resolve even though this class holds no
         * activity.
         */
        private fun getString(resId: Int) = HyApp.getContext().getString(resId)

        class DismissOnlyClickListener : ButtonClickListener() {
            override fun onBtnClick(dialog: BaseDialog) {
                dialog.dismiss()
            }
        }

        /**
         * On confirm, sets STATUS_LOADING, sends the cancel when orderId is present, then
         * dismisses the dialog.
         */
        class CancelOrderListener(private val activity: ErrandOrderDetailActivity, private val bean: OrderDetailBean) : ButtonClickListener() {
            override fun onBtnClick(dialog: BaseDialog) {
                activity.blankPage?.setStatus(STATUS_LOADING)
                bean.orderId?.let { activity.viewModel.cancelOrder(it) }
                dialog.dismiss()
            }
        }

    }
}
