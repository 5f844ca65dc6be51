package hy.sohu.com.app.common.base.event

/**
 * Posted when the page that opened a list page (activityId: that page's toString()) is destroyed,
 * so the list page it started closes too.
 */
class SourceActivityDestroyEvent(val activityId: String)
