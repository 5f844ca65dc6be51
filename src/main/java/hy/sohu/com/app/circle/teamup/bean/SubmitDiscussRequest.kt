/*
 * Request parameters for submitting a discussion message; all three fields default to empty
 * strings.
 */
package hy.sohu.com.app.circle.teamup.bean

import unnamed.DeviceRequestParams

class SubmitDiscussRequest: DeviceRequestParams() {
    var activity_id: String? = ""
    var tid: String? = ""
    var content: String? = ""

}
