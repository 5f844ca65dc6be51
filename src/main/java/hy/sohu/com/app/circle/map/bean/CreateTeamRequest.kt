/*
 * Request fields for creating a team in a circle and school; all default to empty strings.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class CreateTeamRequest: DeviceRequestParams() {
    var circle_id: String = ""
    var school_id: String = ""
    var key_mpohjuvef: String = ""
    var key_mbujuvef: String = ""
}
