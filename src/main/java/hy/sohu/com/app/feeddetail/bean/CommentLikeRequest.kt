/*
 * Serializable request naming a feed's comment, with an integer action type.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams
import java.io.Serializable

class CommentLikeRequest : DeviceRequestParams(), Serializable {

    var type: Int = 0

    var feed_id: String = ""
    var comment_id: String = ""
}
