/*
 * Request to pin or unpin a comment, with the action in type and a force flag.
 */
package hy.sohu.com.app.feeddetail.bean

import unnamed.DeviceRequestParams
import java.io.Serializable

/**
 * 置顶或取消置顶的请求
 */
class CommentTopRequest: DeviceRequestParams(),Serializable {
    companion object{
        const val TOP =1
        const val TOP_CANCLE =2
    }

    var force: Boolean = false

    /**
     * The default 0 equals neither TOP nor TOP_CANCLE.
     */
    var type: Int = 0  // 1置顶 2取消置顶

    var feed_id: String = ""
    var comment_id: String = ""
}
