/*
 * Holds score, type and count request fields, defaulting to 0, 1 and 7.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

import hy.sohu.com.app.common.net.BaseRequest

class FriendRequest: BaseRequest() {
    var score = 0L
    var type: Int = 1
    var count = 7
}
