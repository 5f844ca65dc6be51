/*
 * Serializable circle info pairing its name, background and three epithets with audit statuses;
 * these default to 1 except circleBgAuditStatus at 0, and only circleNameAuditStatus is nullable.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class AuditingCircleInfo : Serializable{
    var circleName: String = ""
    var circleNameAuditStatus: Int? = 1
    var circleBg: CircleBg? = null
    var circleBgAuditStatus: Int = 0
    var circleLogo: CircleLogoBean? = null
    var notice: String = ""
    var userEpithet: String = ""
    var userEpithetAuditStatus = 1
    var masterEpithet: String = ""
    var masterEpithetAuditStatus = 1
    var adminEpithet: String = ""
    var adminEpithetAuditStatus = 1
}
