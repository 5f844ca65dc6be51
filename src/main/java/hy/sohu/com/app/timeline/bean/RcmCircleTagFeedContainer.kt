/*
 * Serializable circle tag record with counts and one recommended feed, which may be null.
 */
package hy.sohu.com.app.timeline.bean

import java.io.Serializable

class RcmCircleTagFeedContainer : Serializable {
    var exposureCount = 0
    var feedCount = 0
    var userCount = 0
    var rcmdFeed: NewFeedBean? = null
    var tagId = ""
    var tagName = ""
    var insetUrl = ""
}
