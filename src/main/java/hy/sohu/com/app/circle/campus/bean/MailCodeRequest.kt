/*
 * Extends DeviceRequestParams with a mutable mail string that starts empty.
 */
package hy.sohu.com.app.circle.campus.bean

import unnamed.DeviceRequestParams

class MailCodeRequest : DeviceRequestParams() {
    var mail: String = ""
}
