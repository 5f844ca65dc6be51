/*
 * Carries one order-center entry: payment state, amounts and times, with the errand goods nested
 * in errandOrder. It converts itself into an OrderDetailBean.
 */
package hy.sohu.com.app.circle.errand.bean

data class OrderCenterListBean(
        var orderId:String,//订单id
        var type:Int, //类型
        var payStatus:Int,//支付状态
        var payStatusName:String,//支付状态名称
        var totalAmount: String,//费用
        var estimateEarnAmount: String,//预计收入
        var refundAmount: String,//退款
        var createTime:Long,//"创建时间",
        var payTime:Long,//"支付时间",
        var errandOrder: ErrandGoodsDetail
        ) {

    fun covertToOrderDetailBean(logUserIdent: Int):OrderDetailBean{
        // Status and status name are read from errandOrder, not from this bean. refundAmount and
        // type are not passed on, and the nested errandOrder becomes goodsInfo.
        val orderDetailBean = OrderDetailBean(orderId,errandOrder.status,errandOrder.statusName,payStatus = payStatus,
            createTime = createTime,payTime = payTime,totalAmount = totalAmount,estimateEarnAmount = estimateEarnAmount,
            logUserIdent = logUserIdent,goodsInfo = errandOrder)
        return orderDetailBean
    }

}
