/*
 * Request parameters for market info, adding a circle id to the inherited device parameters.
 */
package hy.sohu.com.app.circle.market.bean

import unnamed.DeviceRequestParams

class MarketInfoRequest : DeviceRequestParams() {
    var circle_id: String = ""
}
