/*
 * Serializable pinned-post settings, where both switches default to true and the description
 * defaults to empty.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class PaidTopBean : Serializable {
    // 副管理员是否可修改置顶
    var enable = true

    // 用户修改置顶排序是否需要审核
    var auditEnable = true

    // 置顶排序说明
    var divisionDesc = ""
}
