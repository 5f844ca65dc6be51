/*
 * Result of the admin-application check: a title, content and whether the user may apply.
 */
package hy.sohu.com.app.circle.bean

class CircleAdimCheckResp {
    var title: String? = ""
    var content: String? = ""

    /**
     * 用户是否有权限申请管理员
     */
    var pass: Boolean? = false
}
