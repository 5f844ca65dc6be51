/*
 * Request parameters naming the circle whose guide content is fetched; the id defaults to empty.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleGuideContentRequest : DeviceRequestParams() {
    var circle_id: String = ""
}
