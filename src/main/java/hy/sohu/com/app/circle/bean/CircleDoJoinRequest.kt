package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Decision on join requests of a circle: result 1 agrees, any other value rejects; a rejection may
 * carry the reason shown to the applicant and whether the applicant is also blocked from the circle.
 */
class CircleDoJoinRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var request_ids: String = ""
    var result: Int = 0
    var handle_reason: String = ""
    var block_in_circle: Boolean = false
}
