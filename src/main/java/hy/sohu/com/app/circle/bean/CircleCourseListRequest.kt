/*
 * Request parameters for a paged course list filtered by circle and category, using a score cursor
 * instead of a page number.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleCourseListRequest : DeviceRequestParams() {
    var circle_id:String? = null
    var category_id:String? = null
//  count 默认=20
    var count:Int = 20
//  score 上一页最后一条分数，首页传0
    var score : Double = 0.0
}
