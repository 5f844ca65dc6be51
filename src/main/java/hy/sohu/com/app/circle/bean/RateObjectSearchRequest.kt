/*
 * Search request for a circle theme; page_index starts at 1, count at 0, and query stays null
 * unless set.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams
import java.io.Serializable

class RateObjectSearchRequest : DeviceRequestParams(), Serializable {
    var circle_id: String = ""
    var theme_id: String = ""
    var page_index: Int = 1
    var count: Int = 0

    @Exclude(includeIfNotEmpty = 2)
    var query: String? = null
}
