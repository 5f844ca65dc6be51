package hy.sohu.com.app.circle.market.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class MarketListRequest : DeviceRequestParams() {
    var circle_id: String = ""

    @Exclude(includeIfNotEmpty = 2)
    var deal_type: Int? = null


    @Exclude(includeIfNotEmpty = 2)
    var board_id = ""

    /** The campus picked on the market page; empty for all campuses. */
    @Exclude(includeIfNotEmpty = 2)
    var campus_id = ""

    var extras: String = ""

    /**
     * Unless a caller sets them, score stays 0.0 and count stays 10.
     */
    var score=0.0

    var count=10

    @Exclude(includeIfNotEmpty = 2)
    var filter_type:String? = null
}
