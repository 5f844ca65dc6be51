/*
 * Parameters for deleting a feed, with pure-repost and count fields carried along.
 */
package hy.sohu.com.app.feedoperation.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class FeedDeleteRequest : DeviceRequestParams() {
    var feed_id: String = "" //feedid
    /**
     * user_id and token are read from UserManager2 once, when the request object is created.
     */
    var user_id = UserManager2.getInstance().getUserIdOrAlternative()
    var token = UserManager2.getInstance().getPassportIdFromStore()
    var feedIdOfPureRepost: String = "" // 若删除的是纯转发，传_id字段
    var sourceTpl: Int = 0 // 原status
    var isRepostCancel: Boolean = false
    var reportCount: Int = 0 // 举报数
    var commentCount: Int = 0 // 评论数
}
