/*
 * Extends DeviceRequestParams with a score starting at 0 and a count defaulting to 20.
 */
package hy.sohu.com.app.userguide.bean

import unnamed.DeviceRequestParams

class RecommendAvatarRequest:DeviceRequestParams() {
    var score:Int = 0
    var count:Int = 20
}
