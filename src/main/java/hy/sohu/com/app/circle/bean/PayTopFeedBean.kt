/*
 * Holds one paid-pin order and its feed. Companion lookups turn numeric order and pay status codes
 * into Chinese display labels, and each lookup returns an empty string for an unknown code.
 */
package hy.sohu.com.app.circle.bean

import android.text.SpannableStringBuilder
import hy.sohu.com.app.timeline.bean.ActionInfo
import hy.sohu.com.app.timeline.bean.AtIndexUserBean

class PayTopFeedBean {
    var type: Int = 0
    var orderId: String = ""
    var orderStatus: Int = 0 //订单状态
    var payTime: Long = 0 //支付时间
    var totalAmount: String = "" //订单金额
    var topTime: Long = 0 //置顶时间
    var payStatus: Int = 0 //支付状态
    var feed: FeedBean? = null //feed信息
    var createTime: Long = 0 //创建时间

    companion object {

        /**
         * Order-status and pay-status codes share numbers: 4, 5 and 6 appear in both sets. A code
         * therefore only has a meaning once you know which lookup it goes through.
         */
        const val TOPPING = 4 //置顶中
        const val FINISH = 5
        const val CANCEL = 6 //已取消
        const val DELETED = 7 //已删除
        const val HAS_REFUND = 4 // 已退款
        const val NOT_PAY = 1 //未支付
        const val HAS_PAY = 2 //已支付
        const val REFUNDING = 3 //退款中
        const val FAIL_REFUND = 5 //退款失败
        const val HAS_CANCEL = 6 //已取消

        //订单状态(建议置顶): 1 待确认 2 待审核 3 待置顶(预估)
        const val WAITAFFIRM = 1 //待确认
        const val WAITAUDIT = 2 //待审核
        const val WAITTOP = 3 //待置顶(预估)

        /**
         * Example: getOrderStatusText(4) matches TOPPING and returns 置顶中, while
         * getPayStatusText(4) matches HAS_REFUND and returns 已退款. Within one lookup all branch
         * constants are distinct, so branch order doesn't matter.
         */
        fun getOrderStatusText(status: Int): String {
            return when(status){
                WAITAFFIRM -> "待确认"
                WAITAUDIT -> "待审核"
                WAITTOP -> "待置顶（预估）"
                TOPPING -> "置顶中"
                FINISH -> "完成"
                CANCEL -> "已取消"
                DELETED -> "已删除"
                else -> ""
            }
        }

        fun getPayStatusText(status: Int): String {
            return when(status){
                HAS_REFUND -> "已退款"
                NOT_PAY -> "未支付"
                HAS_PAY -> "已支付"
                REFUNDING -> "退款中"
                FAIL_REFUND -> "退款失败"
                HAS_CANCEL -> "已取消"
                else -> ""
            }
        }

        /**
         * 视频 PIC TEXT
         *
         */
        const val VIDEO = 17
        const val LINK = 27
        const val PIC = 14
        const val TEXT = 24
        const val VOICE = 31
        const val VOTE = 46
    }

    /**
     * FeedBean is an inner class, so every instance holds a reference to an enclosing
     * PayTopFeedBean and can only be built through one. contentSb and the list fields start null
     * and are not filled here.
     */
    inner class FeedBean {

        var feedId: String = ""
        var tw: Int = 0
        var th: Int = 0
        var type: Int = 0
        var status: Int = 0
        var content: String = ""
        var p: String = ""
        var at: ArrayList<AtIndexUserBean>? = null
        var anchorIndices: ArrayList<ActionInfo>? = null
        var contentSb: SpannableStringBuilder? = null
    }

}
