/*
 * Paging request for relation lists: the signed-in user id is read once when the object is built,
 * 15 rows are asked for by default, and since_time and profile_user_id stay empty until set.
 */
package hy.sohu.com.app.relation.user_relations.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

/**
 * 描述　:关注粉丝相互认识请求
 */
class UserRelationsRequest : DeviceRequestParams() {
    private val user_id: String = UserManager2.getInstance().getUserIdOrAlternative()
    var count: Int = 15

    var since_time: String = ""
    var profile_user_id: String = ""
}
