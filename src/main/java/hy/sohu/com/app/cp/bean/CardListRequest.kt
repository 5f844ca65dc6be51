/*
 * Device request parameters plus a score and a count that defaults to 5.
 */
package hy.sohu.com.app.cp.bean

import unnamed.DeviceRequestParams

class CardListRequest : DeviceRequestParams() {
    var score = 0.0
    var count = 5
}
