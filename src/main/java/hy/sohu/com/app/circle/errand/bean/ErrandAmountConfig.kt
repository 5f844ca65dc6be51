/*
 * Holds the minimum, maximum and platform division ratio for an errand amount, all kept as
 * strings.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandAmountConfig(
    var min: String = "",
    var max: String = "",
    var platformDivisionRatio: String = ""
)
