/*
 * Request body naming a feed and the like state to set, defaulting to LIKE.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class StoryLikeRequest : DeviceRequestParams() {
    var feed_id: String = ""
    var target_status = LIKE

    companion object {
        const val LIKE = 1
        const val NOTLIKE = 2
    }
}
