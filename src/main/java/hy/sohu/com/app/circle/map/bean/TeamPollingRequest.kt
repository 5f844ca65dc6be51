/*
 * Carries team and school ids plus two key strings, each empty by default.
 */
package hy.sohu.com.app.circle.map.bean

import unnamed.DeviceRequestParams

class TeamPollingRequest : DeviceRequestParams() {
    var team_id = ""
    var school_id = ""

    var key_mpohjuvef: String = ""
    var key_mbujuvef: String = ""
}
