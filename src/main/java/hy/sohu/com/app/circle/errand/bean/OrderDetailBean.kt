package hy.sohu.com.app.circle.errand.bean

/**
 * 类描述：订单详情
 */
data class OrderDetailBean(
    val orderId: String? = null,
    var aggrorderStatus: Int? = null,
    var aggrorderStatusName: String? = null,
    val aggrorderStatusDesc: String? = null,// 状态描述
    val payStatus: Int? = null,
    val createTime: Long? = null,
    val payTime: Long? = null,
    val acceptTime: Long? = null,
    val cancelTime: Long? = null,
    val finishTime: Long? = null,
    val expireTime: Long? = null,
    val payExpireTime: Long? = null,
    val totalAmount: String? = null,
    val estimateEarnAmount: String? = null,
    val logUserIdent: Int? = null, //日志中的用户身份
    val expressInfo: ErrandExpressInfo? = null,
    val userInfo: UserInfo? = null,
    val goodsInfo: ErrandGoodsDetail? = null,
    val asOrderInfo: ErrandAfterSaleDTO? = null,
    val settleInfo: ErrandSettleInfo? = null, //结算信息
    val support: CustomerServiceInfo? = null,
    var selectBoardId: String = "",// 选中的边栏id
    val errorCode: Int? = null,
    val errorMsg: String? = null,
)
