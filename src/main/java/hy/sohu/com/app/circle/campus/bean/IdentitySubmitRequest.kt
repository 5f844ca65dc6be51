/*
 * Request parameters for submitting a campus verification, where type chooses the method.
 */
package hy.sohu.com.app.circle.campus.bean

import unnamed.DeviceRequestParams

class IdentitySubmitRequest : DeviceRequestParams() {
    var school_id: String = ""
    var pic_keys: String = ""
    var type = 0

    companion object {
        /**
         * Values for type: the photo method or the mailbox method.
         */
        const val PHOTOGRAPH = 1
        const val MAILBOX = 2
    }
}
