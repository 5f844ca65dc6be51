/*
 * Open, serializable record of an operation: its reason, note, operator name and type description,
 * plus numeric fields defaulting to zero.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

open class OperateInfoBean : Serializable {
    var reason = ""
    var note = ""
    var opUserName = ""
    var opTypeDesc = ""
    var opUserCircleBilateral = 0
    var opTimeId = 0L
}
