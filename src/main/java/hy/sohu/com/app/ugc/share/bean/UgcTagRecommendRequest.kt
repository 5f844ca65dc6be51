/*
 * Tag recommendation request built from query text and selected tag ids, with the scene defaulting
 * to FEED_CREATE.
 */
package hy.sohu.com.app.ugc.share.bean

import unnamed.DeviceRequestParams

class UgcTagRecommendRequest : DeviceRequestParams() {
    var query_text: String = ""//关键字搜索推荐
    var scene: String = "FEED_CREATE"
    var selected_tag_ids: String = ""
    var circle_id: String = ""

}
