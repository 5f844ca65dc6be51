/*
 * Extends DeviceRequestParams with one nullable circle_id field that is unset by default.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description :管理端圈子汇总请求实体
 */
class CircleManageSummaryRequest : DeviceRequestParams() {
    var circle_id: String? = null
}
