package hy.sohu.com.app.circle.bean

import unnamed.FeedDataSource

class ModifyRegisterInfoEvent : FeedDataSource {
    var provinceId: String? = ""
    var cityId: String? = ""
    var districtId: String? = ""
    var wechatId: String? = ""
    var circleName: String? = ""
    /**
     * Only poiInfo starts as null; the other fields start as empty strings.
     */
    var poiInfo:String? =null
}
