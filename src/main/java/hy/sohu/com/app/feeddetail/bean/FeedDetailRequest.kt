/*
 * Request for one feed's detail plus optional extras.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2
import hy.sohu.com.comm_lib.net.helper.Exclude

class FeedDetailRequest : DeviceRequestParams() {
    companion object {
        const val EXTRA_EMAIL_IDENTIFY_INFO = "1"
        const val EXTRA_CIRCLE_TOP_INFO = "2"
    }

    var feed_id: String = ""
    var profile_user_id: String = ""
    /**
     * Taken from UserManager2 once, when the object is built, not when the request is sent.
     */
    var log_user_id: String = UserManager2.getInstance().getUserIdOrAlternative()
    @Exclude(includeIfNotEmpty = 2)
    var extras: String = ""
}
