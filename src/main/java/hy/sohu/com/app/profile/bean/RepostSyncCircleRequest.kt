/*
 * Request parameters for reposting a feed, with every field an empty string by default.
 */
package hy.sohu.com.app.profile.bean

import unnamed.DeviceRequestParams

class RepostSyncCircleRequest : DeviceRequestParams() {
    var repost_feed_id: String = ""
    var content : String = ""
    var targets : String = ""
    var at : String = ""
    var decoration : String = ""
}
