/*
 * Request fields for banning a user from a circle: the target feed and user, a reason, a ban type
 * and a length in days.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.helper.Exclude

class CircleBanUserRequest:BaseRequest() {
    @Exclude(includeIfNotEmpty = 2)
    var feed_id=""
    var circle_id=""
    @Exclude(includeIfNotEmpty = 2)
    var ban_user_id=""
    @Exclude(includeIfNotEmpty = 2)
    var description=""
    var ban_type=0
    var ban_days=0
}
