/*
 * Device request carrying one position string, empty by default.
 */
package hy.sohu.com.app.cp.bean

import unnamed.DeviceRequestParams

class CpCategoryListRequest : DeviceRequestParams() {
    var position : String = ""
}
