/*
 * Holds a screenshot round result's data_url, empty by default.
 */
package hy.sohu.com.app.circle.bean

class ScreenShotRoundResultBean {
    var data_url:String = ""
}
