/*
 * Request checking a user's circle membership, carrying the user, feed and circle ids.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.net.BaseRequest

class CheckCircleMemberRequest : BaseRequest() {
    var user_id: String = ""
    var feed_id: String = ""
    var circle_id: String = ""
}
