/*
 * Request parameters for a feed's privacy sharing; the token comes from the user store when the
 * object is built.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class PrivacyShareRequest : DeviceRequestParams() {
    var token = UserManager2.getInstance().getPassportIdFromStore()
    var feed_id = ""
    var privacy_types = ""
    var time_id = System.currentTimeMillis()+1
    var count = 20
}
