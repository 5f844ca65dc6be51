/*
 * Request naming only the school whose buildings are wanted.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class MapBuildingsRequestBean : DeviceRequestParams() {
    var school_id: String = ""
}
