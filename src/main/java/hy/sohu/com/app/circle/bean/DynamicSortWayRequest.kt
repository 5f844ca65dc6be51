/*
 * Request setting a circle's sort option, with numeric fields defaulting to 1, 1 and 2.
 */
package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

class DynamicSortWayRequest : DeviceRequestParams() {
    var circle_id = ""
    var section_type = 1
    var type = 1
    var value = 2
}
