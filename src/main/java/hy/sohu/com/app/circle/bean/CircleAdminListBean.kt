/*
 * One admin application: applicant profile, request id, level, reason and follow counts, each
 * defaulting to empty or zero.
 */
package hy.sohu.com.app.circle.bean

class CircleAdminListBean {
    var userId: String? = ""
    var userName: String? = ""
    var avatar: String? = ""
    var requestId: String? = ""
    var level: Int = 0
    var reason: String? = ""
    var followCount: Long? = 0
    var followerCount: Long? = 0
    var shortIconUrl: String? = ""
}
