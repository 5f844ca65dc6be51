/*
 * Request parameters: a feed id, a score and a count defaulting to 10.
 */
package hy.sohu.com.app.feedoperation.bean

import unnamed.DeviceRequestParams

class RepostsCommentsRequest : DeviceRequestParams() {
    var feed_id: String = ""
    var score: Double = 0.0
    var count = 10
}
