/*
 * Serializable building record whose identity is its buildingId alone, so sets and maps treat two
 * copies with different names, distances or coordinates as the same building.
 */
package hy.sohu.com.app.circle.map.bean

import java.io.Serializable

data class Building(
    var buildingId: String = "",
    var name: String = "",
    var pic: String = "",
    var distance: Double = 0.0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
): Serializable {
    // 只按 buildingId 判断是否相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a Building.
        if (javaClass != other?.javaClass) return false

        other as Building

        if (buildingId != other.buildingId) return false

        return true
    }

    /**
     * Hashes only buildingId, keeping hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return buildingId.hashCode()
    }
}
