/*
 * Request auditing one user's application to circle_id; action stays -1 unless set, for example to
 * PASS (1) or REFUSE (2).
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class CircleAuditSecretRequest : DeviceRequestParams() {
    var circle_id: String? = null//圈子id
    var apply_user_id: String? = null//申请用户id
    var action = -1//1：通过 2：拒绝 9：未处理

    companion object {
        const val PASS = 1
        const val REFUSE = 2
    }
}
