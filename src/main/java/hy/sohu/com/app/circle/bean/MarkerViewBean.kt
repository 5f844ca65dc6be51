/*
 * Holds every value of one chart tip row as a string, the count included.
 */
package hy.sohu.com.app.circle.bean

/**
 * @Description:图表tips
 */
class MarkerViewBean {
    var color : String = ""
    var name : String = ""
    var count : String = ""
    var unit : String = ""
}
