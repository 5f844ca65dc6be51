/*
 * Request built from a screenshot type and request_id, plus device parameters.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class ScreenShotRoundRequest(var type: Int, var request_id: String) : DeviceRequestParams() {
}
