/*
 * Polling response that reuses MapLayersBean's My and BuildingLayers types and adds announcements
 * tied to a building. scores is a string, matching the string scores field that MapPollingRequest
 * sends.
 */
package hy.sohu.com.app.circle.map.bean

class MapPollingBean {
    var scores = ""
    var my: MapLayersBean.My? = null
    var buildingLayers: ArrayList<MapLayersBean.BuildingLayers> = ArrayList()
    var announcements: ArrayList<Announcement> = ArrayList()

    class Announcement {
        var building: Building? = null
        // Plain Int; AnnouncementType passes 1, 2 and 3 as its constructor values.
        var type: Int = 0
        var content: String = ""
        var userName: String = ""
        var userId: String = ""
        var signName: String = ""
        var interactionCount: String = ""
        var interactionName: String = ""
    }


    enum class AnnouncementType(type: Int) {
        NEWSTORY(1),
        INTERACT(2),
        SYSTME(3),
    }
}
