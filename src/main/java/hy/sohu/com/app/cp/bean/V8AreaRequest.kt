/*
 * Device request parameters plus one inf_vs string, empty by default.
 */
package hy.sohu.com.app.cp.bean

import unnamed.DeviceRequestParams

class V8AreaRequest:DeviceRequestParams() {
    var inf_vs:String = ""
}
