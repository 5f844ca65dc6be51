/*
 * Paging request for a feed's quick comments, fifteen per page by default.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams

//快评列表
class QuickCommentListRequest : DeviceRequestParams() {
    var feed_id: String = ""
    var score: Double = 0.0
    var count: Int = 15
}
