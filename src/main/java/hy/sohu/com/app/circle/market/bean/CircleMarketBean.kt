/*
 * Carries a circle market's role code, banner picture, tabs, deal sections and optional campus
 * filter list as one Serializable object.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class CircleMarketBean(
    var circleBilateral: Int,    //角色
    var bannerPic: String?,    //banner
    var showTabs: List<MarketTab>,   //tabs
    var startDeals: List<MarketDeals>,   //交易内容列表
    var campus: ArrayList<CampusItem>?,   //校区筛选列表
) : Serializable {
    /**
     * Codes for circleBilateral; the field is a plain Int, so values outside these five are still
     * accepted.
     */
    companion object {
        const val MASTER = 1
        const val MEMBER = 2
        const val GUEST = 3
        const val ADMIN = 4
        const val AUDIT = 5
    }
}
