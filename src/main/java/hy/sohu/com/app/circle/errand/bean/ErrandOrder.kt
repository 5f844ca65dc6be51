package hy.sohu.com.app.circle.errand.bean

// 聚合跑腿状态 1待支付 2待接单 3配送中 4订单完成 5已取消 6已送达 7协商中
fun getAggrorderStatusNameByStatus(status : Int) : String {
    var str = ""
    // Any code outside 1 to 7, including 0 or negatives, yields an empty name.
    str = when(status){
        1 -> "待支付"
        2 -> "待接单"
        3 -> "配送中"
        4 -> "订单完成"
        5 -> "已取消"
        6 -> "已送达"
        7 -> "协商中"
        else -> ""
    }
    return str
}
