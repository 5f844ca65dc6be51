/*
 * Describes one item category with a nullable id, a name and a picture URL that callers may omit.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class MarketCategory(
    var categoryId: String?,
    var categoryName: String,          //分类描述
    var categoryPicUrl: String = ""  //分类图片
) : Serializable
