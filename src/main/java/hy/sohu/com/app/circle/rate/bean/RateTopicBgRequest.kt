/*
 * Request parameters naming a topic, its circle and a background URL, each defaulting to an empty
 * string.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

class RateTopicBgRequest : DeviceRequestParams() {
    var theme_id: String = ""
    var circle_id: String = ""//圈子ID
    var bg_url: String = ""
}
