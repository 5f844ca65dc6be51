/*
 * Record of one user's interaction, with the user's id, name, avatar and circle, plus a numeric
 * time id defaulting to zero.
 */
package hy.sohu.com.app.circle.map.bean

data class InteractionUserBean (
    var interactionId: String = "",
    var interactionIcon: String = "",
    var userId: String = "",
    var username: String = "",
    var avatar: String = "",
    var circleName: String = "",
    var circleId: String = "",
    var timeId: Long = 0
)
