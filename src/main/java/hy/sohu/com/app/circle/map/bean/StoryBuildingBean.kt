/*
 * Pairs a Building with a selection type, SINLE or MULTI, and a multi-click flag.
 */
package hy.sohu.com.app.circle.map.bean

data class StoryBuildingBean(
    var building: Building, //建筑物
    var type: Int = SINLE,
    var isMultiClick: Boolean = false
) {
    companion object {
        const val SINLE = 0
        const val MULTI = 1
    }
}
