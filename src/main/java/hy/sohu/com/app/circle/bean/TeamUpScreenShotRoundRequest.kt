/*
 * Adds a request_id, empty by default, to the BaseShareRequest fields.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.common.qrcode.bean.BaseShareRequest

class TeamUpScreenShotRoundRequest: BaseShareRequest() {
    var request_id:String = ""
}
