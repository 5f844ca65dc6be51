/*
 * Base for event objects that carry an id and render parameters as strings.
 */
package com.sohu.scad.native_.splash.bean.event

abstract class BaseEventBo {
    var eventId: String? = null

    abstract fun toParamMap(): MutableMap<String, String>
}
