/*
 * Query fields for fetching a job list in one circle; each field has a default, and board_id stays
 * null unless set.
 */
package hy.sohu.com.app.circle.job.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class JobListRequest: DeviceRequestParams() {

    @Exclude(includeIfNotEmpty = 2)
    var board_id: String? = null

    var score: Double = 0.0
    var circle_id: String = ""
    var count: Int = 10
    var tpl: String = "1"
    var stpl: String = "14"
}
