/*
 * Bundles the two data views with the index of the chosen time tab, which starts at 0.
 */
package hy.sohu.com.app.circle.bean

data class CircleDataV3Resp(val current: Current? = null,  //当月截止到现在的数据
                            val trend: Trend? = null,  //选中月的趋势的数据
                            var timeTabSelect: Int = 0)
