package hy.sohu.com.app.circle.errand.bean

// 具体的价格信息
data class ErrandCargoSizePrice(
    val level: Int = 0,
    val levelName: String = "",
    val count: Int = 0
)
