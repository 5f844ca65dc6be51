/*
 * Response listing nearby buildings, with a flag that defaults to false.
 */
package hy.sohu.com.app.circle.map.bean

class MapNearBuildingsBean {
    var customizable: Boolean = false
    var buildings: ArrayList<Building> = ArrayList()
}
