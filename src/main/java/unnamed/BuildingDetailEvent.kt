package unnamed

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent

/**
 * A building was opened on the map tab (code = hash of the hosting activity, so only that page's
 * listeners react), with the sign and story counts its marker shows.
 */
class BuildingDetailEvent(
    code: Int,
    val buildingId: String,
    val schoolId: String,
    val signCount: Long,
    val storyCount: Long,
    val buildingName: String
) : CodeBusEvent(code)
