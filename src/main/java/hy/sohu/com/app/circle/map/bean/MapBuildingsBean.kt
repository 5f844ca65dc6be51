/*
 * Holds buildings as an untyped JsonObject, plus three field-name constants as strings.
 */
package hy.sohu.com.app.circle.map.bean

import com.google.gson.JsonObject

class MapBuildingsBean {
    companion object {
        const val KEY_MIN_SHOW_ZOOM = "minShowZoom"
        const val KEY_TO_SCHOOL_ID = "toSchoolId"
        const val KEY_BUILDING_ID = "buildingId"
    }

    var buildings: JsonObject? = null
}
