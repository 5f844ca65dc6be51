package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Paged request within a circle: score is the paging cursor of the last page (0 for the first).
 */
class UpdateScoreRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var score: Double = 0.0
}
