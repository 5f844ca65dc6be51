/*
 * Request for share data. Both user ids default to the current user, type selects what is shared
 * from the companion constants, and the id fields name the shared target.
 */
package hy.sohu.com.app.home.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams
import unnamed.UserManager2

class ShareDataRequest : DeviceRequestParams() {
    var log_user_id = UserManager2.getInstance().getUserIdOrAlternative()
    var profile_user_id = UserManager2.getInstance().getUserIdOrAlternative()
    /**
     * Expected to be one of the companion constants, for example FEED (5). The default 0 matches
     * none of them.
     */
    var type = 0//分享类型，取值见 companion 中的常量

    companion object {
        const val PROFILE = 1
        const val STORY = 9
        const val TAG = 15
        const val CIRCLE = 4
        const val FEED = 5
        const val RANK = 6
        const val TEAM_UP = 7
        const val COMMENT = 12
        const val JOB = 10
        const val RATE_THEME = 13
        const val RATE_OBJECT = 14
        const val ERRAND = 16
    }

    /**
     * All eight target id fields default to empty strings and carry this same Exclude setting.
     */
    @Exclude(includeIfNotEmpty = 2)
    var feed_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var tag_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var circle_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var activity_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var comment_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var theme_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var object_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var order_id = ""
}
