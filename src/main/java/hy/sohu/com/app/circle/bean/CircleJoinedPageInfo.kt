/*
 * Paging state for joined circles: whether more pages exist, the score cursor and a type,
 * defaulting to false and zero.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleJoinedPageInfo : Serializable {
    var hasMore: Boolean = false
    var score: Double = 0.0
    var type: Int = 0
}
