/*
 * Request parameters for reposting a feed. The user id and passport token are read from the user
 * manager once, when the object is built. Type "3" marks a pure repost, which isPureRepost tests.
 */
package hy.sohu.com.app.feedoperation.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class RepostPostRequest : DeviceRequestParams() {

    private val user_id: String = UserManager2.getInstance().getUserIdOrAlternative()
    private val token: String = UserManager2.getInstance().getPassportIdFromStore()

    /**
     * 转发相关
     */
    var type = "3"

    private val check_mobile = "N"

    //转发的动态id
    var repost_feed_id = ""

    var link_content = ""

    var at = ""

    var decoration = ""

    var yidun_acti_token = ""

    fun isPureRepost(): Boolean {
        return type == "3"
    }
}
