/*
 * Request setting a circle's mail suffix, where the suffix field carries the Exclude annotation
 * with includeIfNotEmpty = 2.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class MailSetRequest : DeviceRequestParams() {
    var circle_id = ""

    @Exclude(includeIfNotEmpty = 2)
    var suffix = ""
}
