/*
 * Immutable data class grouping income, real-time, score and overview sections, each nullable and
 * null by default.
 */
package hy.sohu.com.app.circle.bean

data class Current(
    val circleIncome: CircleIncome? = null,
    val circleRealTime: CircleRealTime? = null,
    val circleScore: CircleScore? = null,
    val overview: Overview? = null
)
