/*
 * Membership check reply: whether the user exists in the circle, with role defaulting to 1.
 */
package hy.sohu.com.app.circle.bean

class CheckCircleMemberResp {
    var exist: Boolean = false
    var role = 1
}
