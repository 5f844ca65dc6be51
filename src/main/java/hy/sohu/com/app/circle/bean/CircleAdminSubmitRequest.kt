/*
 * Request submitting an admin application for a circle with a written reason.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleAdminSubmitRequest : DeviceRequestParams() {
    var circle_id: String? = ""
    var reason: String = ""
}
