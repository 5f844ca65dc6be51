package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * Description :管理端最近访问圈子请求
 */
class CircleManageRecentVisitedRequest : DeviceRequestParams() {
}
