/*
 * Serializable holder for two style strings, one for the app and one for H5 pages.
 */
package hy.sohu.com.app.search.user_circle.bean

import java.io.Serializable

class CommonStyle : Serializable {

    var appStyle: String = ""
    var h5Style: String = ""

    companion object {
        private const val serialVersionUID: Long = -1239560650375418821L
    }
}
