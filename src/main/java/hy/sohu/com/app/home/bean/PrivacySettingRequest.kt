/*
 * Request parameters for privacy settings; the token and log user id are read from the user store
 * when the object is built.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class PrivacySettingRequest: DeviceRequestParams() {
    var token = UserManager2.getInstance().getPassportIdFromStore()
    var log_user_id = UserManager2.getInstance().getUserIdOrAlternative()
    var privacy_types = ""
    var time_id = System.currentTimeMillis()+1
    var count = 20
}
