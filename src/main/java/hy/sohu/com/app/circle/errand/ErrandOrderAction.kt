package hy.sohu.com.app.circle.errand

import hy.sohu.com.app.circle.errand.bean.OrderDetailBean

/**
 * Who an action of the order detail concerns: taking the parcel to the receiver, the parcel's
 * express info, or the order itself.
 */
object ErrandEvent {
    const val TAKE = 1
    const val SEND = 2
    const val ORDER = 3
}

/** The buttons of the order detail states (BaseOrderView); ErrandOrderDetailActivity handles them. */
object ErrandOrderAction {
    const val CONFIRM_DELIVERED = 1
    const val GO_RECEIPT = 2
    const val EDIT_EXPRESS_INFO = 3
    const val CANCEL_ORDER = 4
    const val ACCEPT_ORDER = 5
    const val DELETE_ORDER = 6
    const val READY_DELIVER_PACKAGE = 7
    const val COMMENT = 8
}

/** The handlers of ErrandOrderAction, one per action. */
interface ErrandOrderAdapterContract {
    interface ActionListener {
        fun confirmDeleteOrderDialog(bean: OrderDetailBean?)
        fun acceptOrder(bean: OrderDetailBean?)
        fun confirmDelivery(bean: OrderDetailBean?)
        fun editExpressInfo(bean: OrderDetailBean?)
        fun addExpressInfo(bean: OrderDetailBean?)
        fun goReceipt(bean: OrderDetailBean?)
        fun readyDeliverPackage(bean: OrderDetailBean?)
        fun confirmReceipt(bean: OrderDetailBean?)
        fun comment(bean: OrderDetailBean?)
    }
}
