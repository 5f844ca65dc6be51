/*
 * Device request with a wall user id, wall id and operation, each empty by default.
 */
package hy.sohu.com.app.cp.bean

import unnamed.DeviceRequestParams

class RecommendDislikeRequest : DeviceRequestParams() {
    var wall_user_id : String = ""
    var wall_id : String = ""
    var operation : String = ""
}
