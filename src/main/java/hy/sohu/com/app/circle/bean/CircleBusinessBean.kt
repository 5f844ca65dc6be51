/*
 * Holds one circle order or bill record and turns its numeric order and payment status codes into
 * display labels. Both status codes start at -1, and any code outside the known ranges, including
 * that default, yields an empty string rather than an error. The two lookups read only orderStatus
 * and payStatus and never touch orderStatusName or payStatusName.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean

data class CircleBusinessBean(
        var orderId: String = "",
        var type: Int = -1,
        var orderStatus: Int = -1,//"1": "待确认","2": "待发货","3": "已发货","4": "已确认收货","5": "完成","6": "已取消","7": "已删除"
        var orderStatusName: String = "",
        var payStatus: Int = -1,//1: 未支付 2: 已支付 3: 退款中 4: 已退款 5: 退款失败 6: 部分退款
        var payStatusName: String = "",
        var totalAmount: String = "",//金额
        var refundAmount: String = "",//退款金额

        var payTime: Long = 0L,//交易/退款时间
        var showDate: String = "",//账单时间
        var showDateDesc: String = "",//账单日期详细时间

        var cancelReason: String = "",//取消原因 & 退款原因

        var createTime: Long = 0L,//创建时间
        var feed: NewSourceFeedBean? = null,//订单商品内容
        var feedbackSupported: Boolean = false,//是否支持客服反馈
        var feedback: FeedBackBean? = null,//反馈基本信息
        var localType: Int = 0,//本地type
        var circleId: String = "",
        var circleName: String = ""
){
    /**
     * Codes 1 to 7 map one to one onto fixed labels, so an orderStatus of 3 returns the shipped
     * label. Zero, negative or larger values fall through to the empty string.
     */
    fun getOrderStatusStr(): String {
        return when (orderStatus) {
            1 -> {
                "待确认"
            }
            2 -> {
                "待发货"
            }
            3 -> {
                "已发货"
            }
            4 -> {
                "已确认收货"
            }
            5 -> {
                "完成"
            }
            6 -> {
                "已取消"
            }
            7 -> {
                "已删除"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Codes 1 to 6 map onto fixed labels, so a payStatus of 4 returns the refunded label. Any
     * other value, including the default -1, returns the empty string.
     */
    fun getPayStatusStr(): String {
        return when (payStatus) {
            1 -> {
                "未支付"
            }
            2 -> {
                "已支付"
            }
            3 -> {
                "退款中"
            }
            4 -> {
                "已退款"
            }
            5 -> {
                "退款失败"
            }
            6 -> {
                "部分退款"
            }
            else -> {
                ""
            }
        }
    }

}
