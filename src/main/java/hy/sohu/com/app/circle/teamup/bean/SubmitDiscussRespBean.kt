/*
 * Mirrors the first seven fields of DiscussListItemBean, but timeId defaults to 0 instead of null.
 */
package hy.sohu.com.app.circle.teamup.bean

class SubmitDiscussRespBean {
    var timeId: Long?  = 0
    var discussId: String? = ""
    var userId: String? = ""
    var userName: String? = ""
    var avatar: String? = ""
    var content: String? = ""
    var msgType: Int? = 1
}
