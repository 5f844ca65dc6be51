/*
 * Serializable post body that names one feed to delete by its id.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable
import unnamed.DeviceRequestParams

/**
 * Description : 删除feed接口的post data
 */
class CircleBumpFeedDeleteRequest :DeviceRequestParams(),Serializable{
    var feed_id :String = ""
}
