/*
 * Pairs a channel name with its visit count, stored as a Long.
 */
package hy.sohu.com.app.circle.bean

data class TodayVisitDetail(
        val channelName: String,
        val visitCount: Long
)
