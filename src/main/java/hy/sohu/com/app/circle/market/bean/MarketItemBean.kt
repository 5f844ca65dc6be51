/*
 * Describes one market listing: deal type, item name and description, campus, category, price and
 * open or closed status, all in one Serializable object.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class MarketItemBean(
    var dealType: Int,               //交易类型   收购/出售
    var dealTypeName: String,
    var name: String,                   //物品名称
    var campusId: String,                //校区ID
    var campusName: String,              //校区名
    var description: String,             //物品描述
    var categoryId: String,              //物品种类id
    var categoryName: String,            //物品种类
    var price: Double,                    //物品价格
    var status: Int,                      //状态   开放/关闭
    var showCategoryTag: Boolean = false,   //是否显示物品种类
    var boardId: String = ""
) : Serializable {
    /**
     * Only status 1 counts as closed; every other value, including 0, reads as open.
     */
    fun isClose(): Boolean {
        return status == 1
    }

    /**
     * Codes for dealType; dealTypeName is a separate field and is not derived from these
     * constants.
     */
    companion object {
        const val SALE = 1     //出售
        const val BUY = 2     //收购
        const val SEND = 3     //赠送
    }
}
