/*
 * Serializable course group: a type code, its name and a nullable list of CourseCategory entries.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description: 圈子教程信息：CourseGroup
 */
class CourseGroup : Serializable {
    var type: Int = 0
    var typeName: String = ""
    var categories: List<CourseCategory>? = null
}
