/*
 * Request parameters for people who appeared together, adding user, passport and gid values to the
 * device parameters.
 */
package hy.sohu.com.app.timeline.bean

import unnamed.DeviceRequestParams
import hy.sohu.com.app.login.passport.GidManager
import unnamed.UserManager2

/**
 *  获取一起出现过的人的列表
 */
class TogetherListRequest : DeviceRequestParams() {
    /**
     * The identity values are read from singletons once, at construction, so a changed login needs
     * a new instance.
     */
    private var user_id: String = UserManager2.getInstance().getUserIdOrAlternative()
    private var token: String = UserManager2.getInstance().getPassportIdFromStore()
    private var gid: String = GidManager.getInstance().getGid()
    private var count: String = "10"
    var feed_id: String = ""
    var score: Double = 0.0
    var tpl: String = "1,2,3,4,10"
    var stpl: String = "1,2,3,4,7,9,12,16"
}
