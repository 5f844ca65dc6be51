/*
 * Device request parameters: tag id, query text, page_index starting at 1, size 20.
 */
package hy.sohu.com.app.tagline.bean

import unnamed.DeviceRequestParams

class TagSearchRequest : DeviceRequestParams() {
    var tag_id = ""
    var query = ""
    var page_index = 1
    var size = 20
}
