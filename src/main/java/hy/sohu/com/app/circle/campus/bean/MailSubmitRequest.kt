/*
 * Extends DeviceRequestParams with mail and code strings, both starting empty.
 */
package hy.sohu.com.app.circle.campus.bean

import unnamed.DeviceRequestParams

class MailSubmitRequest : DeviceRequestParams() {
    var mail: String = ""
    var code: String = ""
}
