/*
 * A circle that a repost can sync to, with a mutable selected flag; it is marked Serializable.
 */
package hy.sohu.com.app.feedoperation.bean

import java.io.Serializable

data class CircleSyncTargetVO(
    var circleId: String = "",
    var circleName: String = "",
    var checked: Boolean = false,
) : Serializable
