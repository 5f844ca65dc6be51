/*
 * Serializable response with an entry id and an operate_type flag, defaulting to empty and false.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class ActivityModifyResp : Serializable {
    var entry_id: String = ""
    var operate_type: Boolean = false
}
