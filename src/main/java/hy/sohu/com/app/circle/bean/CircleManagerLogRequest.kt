/*
 * Request parameters for a circle's management log, asking for 10 entries by default.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleManagerLogRequest : DeviceRequestParams() {
    var score = 0.0
    var circle_id = ""
    var count = 10
    var tpl = "1,3"
    var stpl = "1,2,3,4,7,9,12,15,16"
}
