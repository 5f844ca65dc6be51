/*
 * Request parameters carrying one story id on top of the inherited device parameters.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class StoryQueryRequest: DeviceRequestParams() {
    var story_id: String = ""
}
