/*
 * Request carrying the circle_id for the admin permission check.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleAdminCheckRequest : DeviceRequestParams() {
    var circle_id: String? = ""
}
