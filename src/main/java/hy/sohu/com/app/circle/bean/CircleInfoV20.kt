/*
 * Serializable profile of one circle. It holds identity, the epithets for users, master and
 * admins, logo, notices and background, then location, school, category and wechat details.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleInfoV20 : Serializable {
    var circleId: String = ""
    var circleName: String = ""
    var userEpithet: String = ""
    var masterEpithet: String = ""
    var adminEpithet: String = ""
    /**
     * Integer flag defaulting to 0, the same default CircleJoinedItem uses.
     */
    var circleBilateral: Int = 0
    var circleLogo: CircleLogoBean? = null
    var circleNoticeList: List<CircleNotice>? = null
    var circleBg: CircleBg? = null
    /**
     * The location, school, category and wechat fields are nullable strings defaulting to empty,
     * except poiInfo, which defaults to null.
     */
    var provinceId: String? = ""
    var cityId: String? = ""
    var districtId: String? = ""
    var poiInfo: String? = null
    var schoolName: String? = ""
    var categoryId: String? = ""
    var categoryName: String? = ""
    var wechatId: String? = ""
    var circleBgNotice: String? = ""
}
