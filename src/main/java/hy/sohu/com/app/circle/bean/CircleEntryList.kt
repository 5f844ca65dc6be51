package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子入口（圈友圈、活动等）；entryType 1 圈友圈，2 活动；displayEnd 含 "1" 为 APP，含 "0" 为小程序
 */
class CircleEntryList : Serializable {
    var entryId: String = ""
    var entryName: String = ""
    var entryType: Int = 0
    var description: String = ""
    var displayEnd: String = ""
    var open: Boolean = false
}
