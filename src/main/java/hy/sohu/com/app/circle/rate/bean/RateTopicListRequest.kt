/*
 * Request parameters for listing topics in a circle, with count and score starting at zero.
 */
package hy.sohu.com.app.circle.rate.bean

import unnamed.DeviceRequestParams

class RateTopicListRequest : DeviceRequestParams() {
    var count = 0
    var score = 0.0
    var circle_id = ""//圈子Id
}
