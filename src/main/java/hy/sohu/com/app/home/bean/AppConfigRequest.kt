/*
 * Requests the five config entries listed, comma-separated, in confNames.
 */
package hy.sohu.com.app.home.bean

import unnamed.DeviceRequestParams

/**
 * @brief 配置数据获取请求
 *
 */
class AppConfigRequest : DeviceRequestParams() {
    var confNames = "lbsQQTypesArr,dmInitMap,circleInitMap,feedInitMap,feedCircleUnlinkReasonMaps"
}
