/*
 * Holds an audit status number that defaults to zero, and a not-passed reason that starts empty.
 */
package hy.sohu.com.app.circle.campus.bean

class SubmitData {
    var auditStatus: Int = 0
    var notPassReason: String = ""
}
