/*
 * Holds one page of course items together with its paging info; either part may be null.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleCourseListBean :Serializable {
    var pageInfo : CoursePageInfo? = null
    var courseList : List<CourseItem>? = null
}
