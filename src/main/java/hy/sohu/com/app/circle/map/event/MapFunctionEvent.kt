package hy.sohu.com.app.circle.map.event

/**
 * Posted by the map's entries (function view, function sheet, building detail, team-up tips) for
 * the map page whose context hash it carries: which function the user picked.
 */
class MapFunctionEvent(val contextHash: Int, val type: FunctionType) {

    enum class FunctionType {
        FUNCTION_ENTRY_DIALOG,
        STORY_FROM_FUNCTION_ENTRY,
        SIGN_FROM_FUNCTION_ENTRY,
        TEAM_UP_FROM_FUNTION_ENTRY,
        SIGN_FROM_BUILDING_DETAIL,
        STORY_FROM_BUILDING_DETAIL
    }
}
