/*
 * Request parameters for map metadata, carrying circle and school ids.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class MapMetaRequestBean : DeviceRequestParams() {
    var circle_id: String = ""
    @Exclude(includeIfNotEmpty = 1)
    var school_id: String = ""
}
