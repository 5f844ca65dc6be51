/*
 * Serializable post body that names one comment to delete by its id.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable
import unnamed.DeviceRequestParams

/**
 * Description : 删除评论接口post data
 */
class CircleBumpCommentDeleteRequest :DeviceRequestParams(),Serializable{
    var comment_id :String = ""
}
