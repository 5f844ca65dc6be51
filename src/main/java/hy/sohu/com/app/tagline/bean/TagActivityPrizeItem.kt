package hy.sohu.com.app.tagline.bean

/**
 * 奖品组详情
 */
data class TagActivityPrizeItem(
    var itemId: String,
    var itemLevel: Int,
    var itemName: String,
    var itemImages: MutableList<String>,
    var itemLimitNum: Int,
    var itemType: String,
    var showCopy: String
) {
}
