/*
 * Holds a list of course groups and a report flag, with type constants 1 and 2 in its companion.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleCourseCategoryBean : Serializable {
    var needReport = false
    var groups: List<CourseGroup>? = null

    companion object {
        //大家都在学
        const val TYPE_COURSE_LEARN = 1
        //行业高手说
        const val TYPE_MASTER_SHARE = 2
    }
}
