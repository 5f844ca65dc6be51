/*
 * Serializable board entry: a nullable name, an anonymous flag and a feature code.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class SpecialBoardItemBean : Serializable {
    var boardName: String? = ""
    var anonymous = false
    var feature = 0
}
