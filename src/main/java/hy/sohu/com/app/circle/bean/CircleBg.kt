/*
 * Serializable background image of a circle: its URL plus pixel width and height.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子背景图
 */
class CircleBg : Serializable {
    var url: String = ""
    var width: Int = 0
    var height: Int = 0
}
