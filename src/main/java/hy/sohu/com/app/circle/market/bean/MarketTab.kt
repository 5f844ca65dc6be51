/*
 * Holds a market tab's display name and nullable deal type, made serializable.
 */
package hy.sohu.com.app.circle.market.bean

import java.io.Serializable

data class MarketTab(var tabName: String, var dealType: Int?) : Serializable
