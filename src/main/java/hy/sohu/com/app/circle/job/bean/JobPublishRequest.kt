/*
 * Request fields for publishing a job post; every field starts as an empty string, so callers must
 * fill them.
 */
package hy.sohu.com.app.circle.job.bean

import unnamed.DeviceRequestParams

class JobPublishRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var title: String = ""
    var content: String = ""
    var key_qpjJogp: String = ""
    var tel: String = ""
}
