/*
 * Holds the parameters of a circle search request. It extends the device parameters, and only
 * search_type and publish_source are nullable.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class CircleSearchContentRequest : DeviceRequestParams() {
    var circle_id: String = ""
    var query: String = ""
    var page_index: Int = 0

    @Exclude(includeIfNotEmpty = 2)
    var search_type : Int? = null

    @Exclude(includeIfNotEmpty = 2)
    var publish_source : Int? = null

    var size: Int = 20
}
