/*
 * Builds the order detail card for one order state entirely in code. It creates a vertical
 * LinearLayout with one text line per non-blank order field, followed by a right-aligned row of
 * orange text buttons. Subclasses only decide which buttons appear, based on the viewer's identity
 * (publisher or runner) and the order status. Each button writes its (event, action) pair into
 * itemActionEvent for an observer to dispatch. The card is built once, on the first getContentView
 * call, so actions() and bean are read at that moment and later bean changes do not redraw it.
 */
package hy.sohu.com.app.circle.errand

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean
import hy.sohu.com.app.circle.errand.bean.OrderStatus
import hy.sohu.com.app.circle.errand.bean.UserIdentity
import hy.sohu.com.comm_lib.utils.DensityUtils

/**
 * One state of the order detail screen: the order's status, route, description and price, and a
 * button per action the state offers to the viewer. A tap posts (event, action) to itemActionEvent.
 */
abstract class BaseOrderView<T : OrderDetailBean>(protected val activity: Activity, protected val bean: T) {

    /**
     * Taps use value (setValue), so observers are called at once on the main thread, and tapping
     * the same button twice delivers the same pair twice because LiveData does not drop equal
     * values.
     */
    val itemActionEvent = MutableLiveData<Pair<Int, Int>>()

    /**
     * by lazy runs buildContent only on first access and returns the same view afterwards.
     */
    private val content: View by lazy { buildContent() }

    fun getContentView(): View = content

    /** The buttons of this state for the viewer: label, event and action. */
    protected abstract fun actions(): List<Triple<String, Int, Int>>

    /**
     * Compares the logged-in user's identity stored in bean; a viewer who is neither publisher nor
     * runner falls into the subclasses' other branches, e.g. gets the accept button in
     * ErrandOrderOpenView.
     */
    protected val isPublisher: Boolean
        get() = bean.logUserIdent == UserIdentity.PUBLISHER

    protected val isRunner: Boolean
        get() = bean.logUserIdent == UserIdentity.RUNNER

    private fun buildContent(): View {
        // Converts 14dp to pixels; half of it is used for vertical gaps, e.g. at density 2 the
        // padding is 28px and each gap 14px, with integer division rounding odd values down.
        val padding = DensityUtils.dp2px(activity, 14f)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val goods = bean.goodsInfo
        // Candidate lines are status name, status description, pickup and receiver addresses,
        // goods description and price. An address line exists only when the address is non-null
        // and is prefixed by its area, or by "" when the area is null, e.g. area A and address B
        // give "A B", no area gives " B". The price becomes "¥ 12". isNullOrBlank then drops the
        // null and blank entries.
        listOf(bean.aggrorderStatusName, bean.aggrorderStatusDesc,
                goods?.pickerAddress?.let { "${goods.pickerArea ?: ""} $it" },
                goods?.receiverAddress?.let { "${goods.receiverArea ?: ""} $it" },
                goods?.desc, bean.totalAmount?.let { "¥ $it" })
                .filter { !it.isNullOrBlank() }
                .forEach { root.addView(TextView(activity).apply { text = it; setPadding(0, 0, 0, padding / 2) }) }
        val buttons = LinearLayout(activity)
        buttons.gravity = Gravity.END
        // Destructures each Triple into label, event and action; an empty list leaves the button
        // row empty.
        actions().forEach { (label, event, action) ->
            buttons.addView(TextView(activity).apply {
                text = label
                setTextColor(ContextCompat.getColor(activity, R.color.Orange2))
                setPadding(padding, padding / 2, 0, padding / 2)
                setOnClickListener { itemActionEvent.value = Pair(event, action) }
            })
        }
        // The button row is added even when it has no buttons.
        root.addView(buttons)
        return root
    }
}

/** Waiting for a runner: the publisher may cancel, anyone else may accept. */
class ErrandOrderOpenView(activity: Activity, bean: OrderDetailBean) : BaseOrderView<OrderDetailBean>(activity, bean) {
    /**
     * Every viewer except the publisher, the runner included, gets the accept button.
     */
    override fun actions() =
            if (isPublisher) listOf(Triple("取消订单", ErrandEvent.ORDER, ErrandOrderAction.CANCEL_ORDER))
            else listOf(Triple("接单", ErrandEvent.ORDER, ErrandOrderAction.ACCEPT_ORDER))

    companion object {
        // @JvmStatic lets Java call getInstance on the class directly, without going through
        // Companion.
        @JvmStatic
        fun getInstance(activity: Activity, bean: OrderDetailBean) = ErrandOrderOpenView(activity, bean)
    }
}

/** Unpaid, on its way or in negotiation: the publisher may cancel an unpaid order, the runner delivers. */
class ErrandOrderProcessingView(activity: Activity, bean: OrderDetailBean) : BaseOrderView<OrderDetailBean>(activity, bean) {
    /**
     * The first matching branch wins; any other pairing, e.g. publisher with DELIVERING or runner
     * with PENDING_PAY, yields no buttons.
     */
    override fun actions() = when {
        isPublisher && bean.aggrorderStatus == OrderStatus.PENDING_PAY ->
            listOf(Triple("取消订单", ErrandEvent.ORDER, ErrandOrderAction.CANCEL_ORDER))
        isRunner && bean.aggrorderStatus == OrderStatus.DELIVERING ->
            listOf(Triple("联系收件人", ErrandEvent.TAKE, ErrandOrderAction.GO_RECEIPT),
                    Triple("确认送达", ErrandEvent.TAKE, ErrandOrderAction.CONFIRM_DELIVERED))
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity, bean: OrderDetailBean) = ErrandOrderProcessingView(activity, bean)
    }
}

/** Delivered: the publisher confirms the receipt (ErrandOrderAction.COMMENT). */
class ErrandOrderFinishedView(activity: Activity, bean: OrderDetailBean) : BaseOrderView<OrderDetailBean>(activity, bean) {
    /**
     * Only the publisher of a DELIVERED order gets a button; every other viewer or status gets an
     * empty row.
     */
    override fun actions() =
            if (isPublisher && bean.aggrorderStatus == OrderStatus.DELIVERED)
                listOf(Triple("确认收货", ErrandEvent.ORDER, ErrandOrderAction.COMMENT))
            else emptyList()

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity, bean: OrderDetailBean) = ErrandOrderFinishedView(activity, bean)
    }
}

/** Cancelled: nothing left to do. */
class ErrandOrderCancelView(activity: Activity, bean: OrderDetailBean) : BaseOrderView<OrderDetailBean>(activity, bean) {
    /**
     * Leaves a card with only its text lines and an empty button row.
     */
    override fun actions() = emptyList<Triple<String, Int, Int>>()

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity, bean: OrderDetailBean) = ErrandOrderCancelView(activity, bean)
    }
}
