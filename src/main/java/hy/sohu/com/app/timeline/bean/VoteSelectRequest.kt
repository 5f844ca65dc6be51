/*
 * Carries a feed id and comma-separated option ids for a vote request.
 */
package hy.sohu.com.app.timeline.bean

import unnamed.DeviceRequestParams

class VoteSelectRequest: DeviceRequestParams() {
    /** 动态id */
    var feed_id = ""
    /** 选项id，多个用逗号分割 */
    var option_ids: String = ""
}
