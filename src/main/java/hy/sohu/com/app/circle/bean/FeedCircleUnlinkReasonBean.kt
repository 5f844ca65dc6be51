/*
 * Serializable unlink reason: its text plus an isNote flag that is false by default.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class FeedCircleUnlinkReasonBean : Serializable {
    var reason: String = ""
    var isNote: Boolean = false
}
