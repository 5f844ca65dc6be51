/*
 * Serializable id-and-name pair for one course category; both default to empty strings.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description: 圈子教程信息：CourseCategory
 */
class CourseCategory : Serializable {
    var categoryId: String = ""
    var categoryName: String = ""
}
