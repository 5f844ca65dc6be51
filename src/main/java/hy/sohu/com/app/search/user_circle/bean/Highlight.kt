/*
 * Groups optional CommonStyle entries, one for each highlightable search field: user name,
 * description, circle name, alias and circle notice.
 */
package hy.sohu.com.app.search.user_circle.bean

import java.io.Serializable

class Highlight : Serializable {
    var userName: CommonStyle? = null
    var desc:CommonStyle? = null
    var circleName:CommonStyle? = null
    var alias:CommonStyle? = null
    var circleNotice:CommonStyle? = null

    companion object {
        private const val serialVersionUID: Long = 2371372981049939494L
    }
}
