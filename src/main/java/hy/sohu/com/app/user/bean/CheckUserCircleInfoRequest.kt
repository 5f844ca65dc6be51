package hy.sohu.com.app.user.bean

import hy.sohu.com.app.common.net.BaseRequest

/**
 * Asks whether the signed-in user may start a real-name check of the given type.
 */
class CheckUserCircleInfoRequest : BaseRequest() {
    var type: Int = 0
}
