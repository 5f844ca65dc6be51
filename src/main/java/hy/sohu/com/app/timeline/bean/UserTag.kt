/*
 * Serializable tag carrying a numeric type and a non-null display name.
 */
package hy.sohu.com.app.timeline.bean

import java.io.Serializable

class UserTag : Serializable {
    var type = 0 // 0 普通tag文字 -1要求加好友
    var name = ""
}
