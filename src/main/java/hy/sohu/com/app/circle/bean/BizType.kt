/*
 * Defines the set of Long codes 1 to 8 that name each statistics chart type: feed-page traffic
 * figures, circle income, and quality score. The @LongDef lets lint flag a bizType value outside
 * this set.
 */
package hy.sohu.com.app.circle.bean

import androidx.annotation.LongDef

/**
 * Description : bizType 数据类型
 */
@LongDef(BizType.DAU, BizType.NEW_DATA, BizType.AVG_STAY_TIME, BizType.VISIT_EVERY_10_MINUTES_ACCUMULATED,
    BizType.VISIT_EVERY_10_MINUTES, BizType.DAILY_INCOME, BizType.INCOME_SOURCE, BizType.QUALITY_SCORE_TREND)
/**
 * SOURCE retention keeps the check at compile and lint time only, so a Long read at runtime is
 * never checked against these codes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BizType {
    /**
     * Every constant is a Long, whether typed explicitly or written with an L suffix, because
     * LongDef accepts only Long values.
     */
    companion object {
        /**
         * DAU 日活数据（信息流页）
         */
        const val DAU: Long = 1
        /**
         * DAU 新增数据（信息流页）
         */
        const val NEW_DATA: Long = 2
        /**
         * 人均停留时间（信息流页）
         */
        const val AVG_STAY_TIME: Long = 3

        /**
         * 每10分钟访问人数(累计)（信息流页）
         */
        const val VISIT_EVERY_10_MINUTES_ACCUMULATED= 4L

        /**
         * 每10分钟访问人数(独立)（信息流页）
         */
        const val VISIT_EVERY_10_MINUTES= 5L

        /**
         * 圈收益趋势图
         */
        const val DAILY_INCOME= 6L

        /**
         * 圈收益拆解
         */
        const val INCOME_SOURCE= 7L

        /**
         * 圈质量分趋势图
         */
        const val QUALITY_SCORE_TREND= 8L
    }
}
