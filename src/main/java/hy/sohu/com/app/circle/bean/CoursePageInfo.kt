/*
 * Serializable paging state for course lists: a score value, a has-more flag and a total count.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description: 圈子教程信息：CoursePageInfo
 */
class CoursePageInfo : Serializable {
    var score: Double = 0.0
    var hasMore: Boolean = false
    var totalCount: Int = 0
}
