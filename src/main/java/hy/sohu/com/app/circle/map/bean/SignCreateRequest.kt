/*
 * Request parameters for creating a sign; sign_type starts at -1, and the building and both key
 * fields start empty.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class SignCreateRequest : DeviceRequestParams() {
    var school_id: String = ""
    var sign_type : Int = -1
    var building : String = ""

    var key_mpohjuvef: String = ""

    var key_mbujuvef: String = ""
}
