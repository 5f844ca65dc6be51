package hy.sohu.com.app.circle.errand

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseDialogFragment2
import unnamed.ButtonClickListener
import unnamed.CommonUtil
import unnamed.ErrandOrderViewModel
import unnamed.JsonUtils
import unnamed.LinkNavigator
import unnamed.ToastUtil
import unnamed.UploadCallback
import androidx.lifecycle.ViewModelProvider

/**
 * Description 订单详情
 */
class ErrandOrderDetailActivity : BaseActivity() {

    private lateinit var viewModel: ErrandOrderViewModel

    /**
     * Arrives through the launcher carrying the orderId to fetch, and is replaced by the fetched
     * detail on success.
     */
    @JvmField
    var bean: OrderDetailBean? = null
    private var blankPage: HyBlankPage? = null


    companion object {


        /**
         * Two-button prompt: confirm opens the link from getRedirectUrl through LinkNavigator and
         * then dismisses; cancel only dismisses.
         */
        private fun showExpressDialog(activity: ErrandOrderDetailActivity, message: String, url: String) {
            val dialogFragment = DialogFragment.getDialogFragment(activity, "", message, false)
            dialogFragment.max_count = 180
            dialogFragment.tv_cancel_text = activity.getString(R.string.i_think_again)
            dialogFragment.tv_enter_text = activity.getString(R.string.write_express_info)
            dialogFragment.tv_enter_color = activity.getColor(R.color.Orange2)
            dialogFragment.tv_cancel_color = activity.getColor(R.color.Gy4)
            dialogFragment.listener = object : BaseDialogFragment2.DialogActionListener {
                override fun onConfirm(dialog: BaseDialogFragment2?) {
                    LinkNavigator.openWithBundle(getAppContext(activity),getRedirectUrl(activity),null)
                    dialog?.dismissDialog()
                }

                override fun onCancel(dialog: BaseDialogFragment2?) {
                    dialog?.dismissDialog()
                }
            }
            dialogFragment.show()
        }
    }

    override fun findViewsGenerateByTool() {
        blankPage = findViewById(R.id.blank_page)
    }

    override fun getContentViewResId(): Int {
        return R.layout.layout_order_detail
    }

    override fun initView() {
        ErrandOrderDetailActivityLauncher.bind(this);
        blankPage?.setStatus(HyBlankPage.NORMAL)
        bindViewModel()
    }

    override fun initData() {
        blankPage?.setStatus(HyBlankPage.NORMAL)
        // Detail is requested only when bean has an orderId; otherwise nothing is fetched and the
        // container stays empty.
        bean?.orderId?.also { viewModel.getOrderDetail(it, "") }
    }

    override fun setListener() {
        uploadImageObserve()
        acceptOrderObserve()
        commentOrderObserve()
        orderDetailObserve()
    }

    private fun orderDetailObserve() {
        viewModel.orderDetailLiveData.observe(this, Observer {
            if (it.isStatusOk()) {
                // A response can be status OK and still carry a business error. Any nonzero
                // data.errorCode shows the error page and message. Missing data counts as code 0
                // and takes the success branch.
                if (it.data?.errorCode ?: 0 != 0) {
                    blankPage?.setStatus(HyBlankPage.NET_ERROR)
                    ToastUtil.showToastText(applicationContext, it.data?.errorMsg ?: "")
                } else {
                    // If data is null, bean becomes null, so the status match below yields no
                    // view. The container is still cleared and the blank page hidden.
                    bean = it.data
                    blankPage?.setStatus(HyBlankPage.GONE)
                    findViewById<FrameLayout>(R.id.f_layout).let {
                        // Cleared on every response, so a refetch replaces the old view instead of
                        // stacking a second one.
                        it.removeAllViews()
                        // Un-received, fetched and in-progress orders share the processing view.
                        // An unmatched status adds nothing.
                        val view = when (bean?.orderStatus) {
                            ErrandOrderStatus.ORDER_UN_RECEIVED,
                            ErrandOrderStatus.ORDER_FETCHED,
                            ErrandOrderStatus.ORDER_ING -> {
                                ErrandOrderProcessingView.getInstance(this, bean!!)
                            }
                            ErrandOrderStatus.ORDER_FINISHED -> {
                                ErrandOrderFinishedView.getInstance(this, bean!!)
                            }
                            ErrandOrderStatus.ORDER_OPEN -> {
                                ErrandOrderOpenView.getInstance(this, bean!!)
                            }
                            ErrandOrderStatus.ORDER_CANCELED -> {
                                ErrandOrderCancelView.getInstance(this, bean!!)
                            }
                            else -> null
                        }
                        view?.also {
                            // Each newly built view gets its own action observer, bound to this
                            // activity's lifecycle.
                            observeAction(it)
                        }
                        if (view != null) {
                            it.addView(view!!.getContentView())
                        }
                    }

                }
            } else {
                blankPage?.setStatus(HyBlankPage.NET_ERROR)
            }
        })
    }

    private fun commentOrderObserve() {
        viewModel.commentLiveData.observe(this, Observer {
            if (it.isStatusOk()) {
                ToastUtil.showToastText(applicationContext, "评价成功")
                // The screen closes 1000 ms after a successful comment. A failure keeps it open
                // with the error page.
                mHandler.postDelayed({ finish() }, 1000)
            } else {
                blankPage?.setStatus(HyBlankPage.NET_ERROR)
                it.message?.also { ToastUtil.showToastText(applicationContext, it) }
            }
        })

    }

    private fun uploadImageObserve() {
        viewModel.uploadDeliveryResult.observe(this, Observer {
            if (!it.isStatusOk()) {
                blankPage?.setStatus(HyBlankPage.NET_ERROR)
                ToastUtil.showToastText(applicationContext, it.errorMessage ?: "")
                return@Observer
            }
            bean?.orderId = it.orderId
            blankPage?.setStatus(HyBlankPage.GONE)
            ToastUtil.showToastText(applicationContext, "发货成功")
            finish()
        })
    }

    private fun acceptOrderObserve() {
        viewModel.acceptOrderLiveData.observe(this, Observer {
            if (it.isStatusOk()) {
                blankPage?.setStatus(HyBlankPage.GONE)
                ToastUtil.showToastText(applicationContext, "成功接单啦")
                finish()
            } else {
                // On failure the blank page is only hidden, not switched to an error status, so
                // the current detail stays visible.
                ToastUtil.showToastText(applicationContext, "搜索结果为空")
                blankPage?.isVisible = false
            }
        })
    }


    @SuppressLint("CheckResult")
    private fun bindViewModel() {
        viewModel = ViewModelProvider(this).get(ErrandOrderViewModel::class.java)
    }

    /**
     * Routes (event, action) pairs from the view to the listener; pairs not listed are ignored.
     * CANCEL_ORDER and DELETE_ORDER both open the same confirm dialog, which picks its content by
     * orderStatus.
     */
    private fun observeAction(view: BaseOrderView<*>) {
        val listener = ErrandDetailAdapterListenerImpl()
        view.itemActionEvent.observe(this, Observer {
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
     * Only dismisses; no request is sent.
     */
    class ErrandDismissListener : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialogFragment2) {
            dialog.dismissDialog()
        }
    }

    class DismissOnlyClickListenerAlt : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialogFragment2) {
            dialog.dismissDialog()
        }
    }

    class OrderDialogDismissListener : ButtonClickListener() {
        override fun onBtnClick(dialog: BaseDialogFragment2) {
            dialog.dismissDialog()
        }
    }

    // 快递单图片上传完成后提交快递信息
    class ExpressInfoCallback(private val bean: OrderDetailBean, private val activity: ErrandOrderDetailActivity) : UploadCallback {
        override fun onFailed(code: Int, message: String) {
            // Hops to the UI thread and does nothing if the activity is finishing or destroyed, so
            // neither views nor toasts are touched on a closed screen.
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.blankPage?.setStatus(8)
                    ToastUtil.showToastText(getAppContext(activity), message)
                }
            }
        }

        override fun onError(e: Throwable?) {
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.blankPage?.setStatus(8)
                    // A null throwable still changes the blank page status but shows no toast.
                    if (e != null) {
                        ToastUtil.showToastText(getAppContext(activity), e.message)
                    }
                }
            }
        }

        /**
         * Unlike the failure paths, this one does not switch threads. Image paths are sent as one
         * JSON string. Nothing is sent without both an expressId and an orderId.
         */
        override fun onSuccess(list: List<String>) {
            val images = JsonUtils.toJson(list)
            val expressId = bean.expressInfo?.expressId ?: return
            bean.orderId?.let { activity.viewModel.updateExpressInfo(it, expressId, images) }
        }
    }


    /**
     * Every handler returns silently on a null bean. It then allows the action from a single
     * orderStatus and shows a toast otherwise. Dialogs open only when the activity resolved from
     * the global context is this screen's type.
     */
    class ErrandDetailAdapterListenerImpl : ErrandOrderAdapterContract.ActionListener {
        override fun confirmDeleteOrderDialog(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }
            // Cancel and delete are allowed only when isCompuler or checkIfCourier holds; anyone
            // else gets no message.
            if (!ErrandPublishEntranceHelper.isCompuler() && !ErrandPublishEntranceHelper.checkIfCourier()) {
                return
            }
            showCancelDialog(bean)
        }

        override fun acceptOrder(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }
            if (!ErrandPublishEntranceHelper.isCompuler() && !ErrandPublishEntranceHelper.checkIfCourier()) {
                return
            }

            //非法操作：订单状态不是未接单和已送达
            if (bean.orderStatus != ErrandOrderStatus.ORDER_OPEN) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_delivery_cannot_take_order)
                return
            }

            val activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                showAcceptOrderDialog(activity, bean)
            }
        }


        override fun confirmDelivery(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非配送中
            if (bean.orderStatus != ErrandOrderStatus.ORDER_ING) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_delivery_is_not_being_taken)
                return
            }

            val activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                showConfirmDeliveryDialog(activity, bean)
            }
        }

        override fun editExpressInfo(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非配送中
            if (bean.orderStatus != ErrandOrderStatus.ORDER_ING) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_edit_is_not_being_taken)
                return
            }
            //未上传快递单，提醒「请先上传快递单号！」
            if (bean?.expressInfo == null) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_do_not_transfer)
                return
            }

            val activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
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
            if (bean.orderStatus != ErrandOrderStatus.ORDER_ING) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_delivery_is_not_being_taken)
                return
            }

            //展示联系收件人弹窗
            val activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                showGoReceiptDialog(activity, bean)
            }
        }

        override fun readyDeliverPackage(bean: OrderDetailBean?) {
            if (bean == null) {
                return
            }

            //非法操作：订单非未接单
            if (bean.orderStatus != ErrandOrderStatus.ORDER_UN_RECEIVED) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_upload_is_not_being_taken)
                return
            }

            var activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                ARouter.getInstance().build(FeedUriConstant.UPLOAD_DELIVERY_ACTIVITY)
                        .withSerializable("orderDetailBean", bean)
                        .navigation(activity)
                // This screen finishes right after navigating, so going back skips it.
                activity.finish()
            }
        }

        override fun confirmReceipt(bean: OrderDetailBean?) {
        }

        override fun comment(bean: OrderDetailBean?) {

            if (bean == null) {
                return
            }

            //非法操作：订单非已送达
            if (bean.orderStatus != ErrandOrderStatus.ORDER_FINISHED) {
                ToastUtil.showToastText(getAppContext(), R.string.tip_comment_is_not_being_taken)
                return
            }

            var activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                ARouter.getInstance().build(FeedUriConstant.SERVICE_COMMENT_ACTIVITY)
                        .withSerializable(ServiceCommentActivity.orderDetailBean, bean)
                        .navigation(activity)
                // This screen finishes right after navigating, so going back skips it.
                activity.finish()
            }

        }


        private fun showConfirmDeliveryDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            val dialogFragment = DialogFragment.getDialogFragment(activity, "", "", false)
            dialogFragment.addText(getString(R.string.i_think_again))
            dialogFragment.addText(getString(R.string.confirm_delivery), false, ContextCompat.getColor(activity, R.color.Orange2))
            // Callbacks are listed in the same order as the button texts added above.
            dialogFragment.btnCallBacks = arrayListOf(ErrandDismissListener(), ExpressInfoCallback(bean, activity))
            dialogFragment.show()
        }

        private fun showEditExpressDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            showExpressDialog(activity, getString(R.string.user_express_platform), LinkConfig.EXPRESS_INFO)
        }

        private fun showGoReceiptDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {
            // A missing creator, nickname or phone falls back to an empty string before
            // formatting.
            var name = CommonUtil.formatString(activity, R.string.empty_string, "[]", bean.orderCreaterInfo?.nickName
                    ?: "")
            var phone = CommonUtil.formatString(activity, R.string.empty_string, "[]", bean.orderCreaterInfo?.addressInfoBean?.phoneNo
                    ?: "")
            val dialogFragment = DialogFragment.getDialogFragment(activity, "发货方式",
                    CommonUtil.formatString(activity, R.string.order_go_receipt, name, phone), false)
            dialogFragment.addText(getString(R.string.i_know), false, ContextCompat.getColor(activity, R.color.Gy4))
            dialogFragment.btnCallBacks = arrayListOf(ErrandDismissListener(), GotoCommentListener(activity, bean))
            dialogFragment.dialogSubTitleTextSpace = 10f
            dialogFragment.dialogSubTitleTextSize = 12f
            dialogFragment.show()
        }

        private fun showCancelDialog(bean: OrderDetailBean) {
            var activity = CommonUtil.getActivity(GlobalApplication.getGlobalContext())
            if (activity is ErrandOrderDetailActivity) {
                var dialogFragment: DialogFragment?
                when (bean?.orderStatus) {
                    ErrandOrderStatus.ORDER_UN_RECEIVED,
                    ErrandOrderStatus.ORDER_OPEN -> {
                        dialogFragment = DialogFragment.getDialogFragment(activity, "", "确定要取消订单？", false)
                        dialogFragment.addBtnText(activity.getString(R.string.i_ok), true, activity.getColor(R.color.Orange2))
                        dialogFragment.addBtnText(activity.getString(R.string.i_think_again), false, activity.getColor(R.color.Gy4))
                        dialogFragment.btnCallBacks = arrayListOf(CancelOrderListener(activity, bean), DismissOnlyClickListener())
                        dialogFragment.show()
                    }
                    ErrandOrderStatus.ORDER_FINISHED -> {
                        dialogFragment = DialogFragment.getDialogFragment(activity,
                                "",
                                "该订单产生的所有配送\n和快递等问题，本平台概不负责",
                                false)
                        dialogFragment.dialogSubTitleTextSize = 12f
                        dialogFragment.dialogSubTitleTextSpace = 10f
                        dialogFragment.addBtnText(StringUtil.getString(R.string.i_ok), true, ContextCompat.getColor(activity, R.color.Orange2))
                        dialogFragment.addBtnText(StringUtil.getString(R.string.i_think_again), false, ContextCompat.getColor(activity, R.color.Gy4))
                        dialogFragment.btnCallBacks = arrayListOf(ConfirmCancelOrderListener(activity, bean), DismissOnlyClickListenerAlt())
                        dialogFragment.show()
                    }
                    ErrandOrderStatus.ORDER_ING,
                    ErrandOrderStatus.ORDER_FETCHED -> {
                        dialogFragment = DialogFragment.getDialogFragment(activity,
                                "",
                                activity.getString(R.string.cancel_tip),
                                false)
                        dialogFragment.addText(getString(R.string.i_ok), true, ContextCompat.getColor(activity, R.color.Gy30))
                        dialogFragment.btnCallBacks = arrayListOf(ErrandDismissListener())
                        dialogFragment.show()
                    }
                    else -> {

                    }
                }

            }
        }

        /**
         * The accept dialog is built only while the courier guide has not been displayed. Once it
         * has, this path shows nothing. It also returns if the dialog reports itself already
         * dismissed.
         */
        private fun showAcceptOrderDialog(activity: ErrandOrderDetailActivity, bean: OrderDetailBean) {

            val displayChecked = ErrandPublishEntranceHelper.checkIfCourierGuideDisplayed()
            var acceptOrderDialogFragment: BaseDialogFragment? = null
            if (!displayChecked) {
                acceptOrderDialogFragment = ErrandCourierAcceptOrderDialog(activity, bean)
            }
            if (acceptOrderDialogFragment == null || acceptOrderDialogFragment.isDismiss) {
                return
            }
            acceptOrderDialogFragment.show()
        }

        class DismissOnlyClickListener : ButtonClickListener() {
            override fun onBtnClick(dialog: BaseDialogFragment2) {
                dialog.dismissDialog()
            }
        }

        /**
         * Sets the loading state and cancels by orderId, which is skipped when null. The dialog is
         * dismissed in either case.
         */
        class CancelOrderListener(private val activity: ErrandOrderDetailActivity, private val bean: OrderDetailBean) : ButtonClickListener() {
            override fun onBtnClick(dialog: BaseDialogFragment2) {
                activity.blankPage?.setStatus(12)
                bean.orderId?.let { activity.viewModel.cancelOrder(it) }
                dialog.dismissDialog()
            }
        }

    }
}
