package unnamed

import java.io.Serializable

/**
 * One location fix: coordinates, speed and the address parts of the place, as the locating
 * service reports them (see LocationListener2). Kept as the last fix in LocationSearchHelper.
 */
data class LocationInfo(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var speed: Float = 0f,
    var address: String = "",
    var city: String = "",
    var cityCode: String = "",
    var province: String = "",
    var district: String = "",
    var adCode: String = "",
    var nation: String = "",
    var type: Int = 0,
    var caption: String? = null,
    var provider: String = "",
) : Serializable
