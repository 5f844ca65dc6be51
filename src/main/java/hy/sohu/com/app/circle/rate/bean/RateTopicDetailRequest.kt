/*
 * Request parameters naming a topic and its circle, both defaulting to empty strings.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

class RateTopicDetailRequest : DeviceRequestParams() {
    var theme_id: String = ""
    var circle_id: String = ""
}
