/*
 * Records request timing and a scene for an event and renders them as parameters.
 */
package com.sohu.scad.native_.splash.bean.event

import kotlin.math.abs

class SplashResEvent(eventId:String) : BaseEventBo() {
    var startRequestTm: Long = 0
    var endTm: Long = 0
    var reportScene: Int = 0

    init {
        this.eventId = eventId
    }

    public override fun toParamMap(): MutableMap<String, String> {
        val paramMap: MutableMap<String, String> = LinkedHashMap()
        // Uses the absolute difference, so start 1000 and end 1250 gives 250, and so does the
        // reverse.
        paramMap.put("response_time", (abs(endTm - startRequestTm)).toString())
        paramMap.put("report_scene", reportScene.toString())
        return paramMap
    }
}
