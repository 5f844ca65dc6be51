/*
 * Request for errand configuration, adding a circle id to the fields inherited from
 * DeviceRequestParams.
 */
package hy.sohu.com.app.circle.errand.bean

import unnamed.DeviceRequestParams

class ErrandConfigRequest : DeviceRequestParams()  {
    var circle_id: String = ""
}
