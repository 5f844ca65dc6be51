/*
 * Request parameters for a category's circle list, with count defaulting to 20, score to 0.0 and
 * category_id to an empty string.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleCategoryListRequest : DeviceRequestParams() {
    var bilateral: Int = 0
    var category_type: Int = 0
    var score: Double = 0.0
    var category_id: String = ""
    var count: Int = 20
}
