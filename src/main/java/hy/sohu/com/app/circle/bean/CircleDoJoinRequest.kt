package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Decision on join requests of a circle: result 1 agrees, any other value rejects.
 */
class CircleDoJoinRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var request_ids: String = ""
    var result: Int = 0
}
