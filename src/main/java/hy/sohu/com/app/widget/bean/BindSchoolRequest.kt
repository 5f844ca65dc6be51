/*
 * Device request parameters extended with a school identifier, initially empty.
 */
package hy.sohu.com.app.widget.bean

import unnamed.DeviceRequestParams

class BindSchoolRequest : DeviceRequestParams() {
    var school_id = ""
}
