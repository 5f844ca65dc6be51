/*
 * Serializable holder for a feed's recommendation reason, single and listed.
 */
package hy.sohu.com.app.timeline.bean

import java.io.Serializable

class FeedExtra : Serializable {
    var rcmdReason: String = ""
    var rcmdReasons: List<String>? = null
}
