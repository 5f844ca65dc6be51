/*
 * Request parameters for a feed image upload, added on top of the device parameters.
 */
package hy.sohu.com.app.ugc.share.bean

import unnamed.DeviceRequestParams

class FeedImageUploadNetRequest : DeviceRequestParams() {
    var file_meta: String = ""
    var isLive: Boolean = false
    var start_time_ms: Int = 0
}
