/*
 * Open request bean naming one feed; subclasses can add more fields.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

open class CircleMarketStatusRequest : DeviceRequestParams() {
    var feed_id = ""

    /**
     * 0 进行中, 1 已结束, 默认为0
     */
    var finish = 0
}
