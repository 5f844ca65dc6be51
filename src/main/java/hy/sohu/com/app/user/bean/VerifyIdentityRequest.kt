package hy.sohu.com.app.user.bean

import hy.sohu.com.app.common.net.BaseRequest

/**
 * Real-name submission: the id number and name encrypted with a one-off key, that key wrapped
 * with the service's public key, and why the check is asked for.
 */
class VerifyIdentityRequest : BaseRequest() {
    var key: String = ""
    var id_no: String = ""
    var real_name: String = ""
    var cause: Int = 0
}
