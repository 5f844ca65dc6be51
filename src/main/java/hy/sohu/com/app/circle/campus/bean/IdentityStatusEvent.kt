/*
 * Event carrying a verification result (school, status, reason, picture keys); here it is observed
 * only as a signal to reload.
 */
package hy.sohu.com.app.circle.campus.bean

import unnamed.FeedDataSource

class IdentityStatusEvent() : FeedDataSource {
    var schoolId: String = ""
    var schoolName: String = ""
    var reason: String = ""
    var status = 0
    var picKeys: MutableList<String>? = null
}
