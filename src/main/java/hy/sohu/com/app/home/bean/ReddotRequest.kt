/*
 * Request carrying the current user id, read when the object is built.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams
import unnamed.UserManager2

class ReddotRequest:DeviceRequestParams() {
    var userId: String = UserManager2.getInstance().getUserIdOrAlternative()
}
