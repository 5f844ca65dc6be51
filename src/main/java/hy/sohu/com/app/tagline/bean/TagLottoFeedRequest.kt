/*
 * Device request parameters: tag id, count defaulting to 10, score, and comma-separated tpl/stpl
 * lists.
 */
package hy.sohu.com.app.tagline.bean

import unnamed.DeviceRequestParams

class TagLottoFeedRequest : DeviceRequestParams() {
    var tag_id = ""
    var count = 10
    var score: Double = 0.0
    var tpl: String = "1,2,3,4"
    var stpl: String = "1,2,3,4"
}
