/*
 * Request checking the given content against a circle's ban keywords.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

import unnamed.DeviceRequestParams

class CircleBanWordMatchRequest : DeviceRequestParams(), Serializable {
    var content: String = ""
    var circle_id: String = ""
}
