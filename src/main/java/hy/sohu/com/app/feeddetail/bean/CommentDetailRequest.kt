/*
 * Request parameters that name one comment of one feed.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

class CommentDetailRequest : DeviceRequestParams() {
    var feed_id: String = ""
    var comment_id: String = ""
}
