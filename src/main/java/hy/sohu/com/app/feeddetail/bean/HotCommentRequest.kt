/*
 * Request for a feed's hottest comment; feed_id is nullable but starts empty.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

//获取热门评论
class HotCommentRequest : DeviceRequestParams() {
    var feed_id: String? = ""
}
