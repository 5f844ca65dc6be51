/*
 * Request counts as a total plus admin and member counts, each starting at zero.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleHandleInfo : Serializable {
    var totalRequestCount: Int = 0
    var adminRequestCount: Int = 0
    var memberRequestCount: Int = 0
}
