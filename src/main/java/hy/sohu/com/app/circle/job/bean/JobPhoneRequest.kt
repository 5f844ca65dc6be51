/*
 * Request that carries a single feed id, empty until the caller sets it.
 */
package hy.sohu.com.app.circle.job.bean

import unnamed.DeviceRequestParams

class JobPhoneRequest: DeviceRequestParams() {
    var feed_id: String = ""
}
