/*
 * Request parameters naming a user and a circle, both of which stay null until set.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleCancelSecretRequest : DeviceRequestParams() {
    var cancel_user_id: String? = null
    var circle_id: String? = null
}
