/*
 * Device request parameters plus the id of the follower to remove.
 */
package hy.sohu.com.app.relation.user_relations.bean

import unnamed.DeviceRequestParams

class FollowerRemoveRequest : DeviceRequestParams() {

    var follower_user_id: String = ""
}
