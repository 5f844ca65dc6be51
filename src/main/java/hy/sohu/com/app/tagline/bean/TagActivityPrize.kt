package hy.sohu.com.app.tagline.bean

/**
 * 奖品组
 */
data class TagActivityPrize(
    var groupId: String,
    var groupLevel: Int,
    var groupLevelName: String,
    var minLimitUserNumber: Int,
    var backgroundImage: String,
    var fontColor: String,
    var unlock: Boolean,
    var prizeItems: MutableList<TagActivityPrizeItem>
) {
}
