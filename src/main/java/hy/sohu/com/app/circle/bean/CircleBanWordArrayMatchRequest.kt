/*
 * Request that sends a circle id and one contents string to be matched against banned words.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable
import unnamed.DeviceRequestParams

class CircleBanWordArrayMatchRequest :DeviceRequestParams(),Serializable{
    var circle_id :String = ""
    var contents :String = ""
}
