/*
 * Groups one deal type with its short and full names and its optional categories.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class MarketDeals(
    var dealType: Int?,
    var dealTypeName: String,
    var fullDealTypeName: String,
    var categorys: List<MarketCategory>?
) : Serializable
