/*
 * Serializable holder of an inform text and an admin URL, both empty by default.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleTipInfo : Serializable {
    var informContent: String = ""
    var circleAdminUrl: String = ""
}
