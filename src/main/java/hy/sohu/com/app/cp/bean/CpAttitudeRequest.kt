/*
 * Device request naming another user id and an attitude string, both null by default.
 */
package hy.sohu.com.app.cp.bean

import unnamed.DeviceRequestParams

class CpAttitudeRequest : DeviceRequestParams() {
    var other_user_id : String? = null
    var attitude : String? = null
}
