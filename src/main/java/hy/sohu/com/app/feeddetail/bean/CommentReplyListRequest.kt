/*
 * Paging request for a feed's comment replies, where direction, score and count steer each page.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams
import hy.sohu.com.comm_lib.net.helper.Exclude

class CommentReplyListRequest : DeviceRequestParams() {

    var direction: Int = 0

    /**
     * Starts at 0.0 until a caller sets it.
     */
    var score: Double = 0.0

    var feed_id: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var comment_id: String = ""
    @Exclude(includeIfNotEmpty = 2)
    var jump_comment_id: String = ""

    /**
     * Page size defaults to ten.
     */
    var count: Int = 10

    @Exclude(includeIfNotEmpty = 2)
    var extras: String = ""

    var stpl: String = "1,4,8,9"
}
