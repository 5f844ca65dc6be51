package hy.sohu.com.app.user.bean

import hy.sohu.com.app.common.net.BaseRequest

/**
 * Follow or unfollow request: follow_user_id is the user acted on, follower_user_id the signed-in
 * user, sent with the session's cid and token.
 */
class UserCareRequest : BaseRequest() {
    var follow_user_id: String = ""
    var follower_user_id: String = ""
    var token: String = ""
    var cid: String = ""
    var pid: String = ""
    var from_type: String = ""
}
