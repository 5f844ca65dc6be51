/*
 * Home list request parameters. The gid, token and both user ids are read from the session and
 * user managers once, when an instance is constructed.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams
import unnamed.SessionManager
import unnamed.UserManager2

class HomeListRequest : DeviceRequestParams() {
    var gid: String? = SessionManager.getInstance().getGid()
    var token = UserManager2.getInstance().getPassportIdFromStore()
    var userId = UserManager2.getInstance().getUserIdOrAlternative()
    var profile_user_id = UserManager2.getInstance().getUserIdOrAlternative()
}
