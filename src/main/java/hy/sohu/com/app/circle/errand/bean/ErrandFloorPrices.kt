package hy.sohu.com.app.circle.errand.bean

// 每层楼的价格信息
data class ErrandFloorPrices(
    val level: Int = 0,
    val levelName: String = ""
)
