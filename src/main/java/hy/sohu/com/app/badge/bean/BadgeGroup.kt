package hy.sohu.com.app.badge.bean

import java.io.Serializable

/**
 * 同组勋章
 */
data class BadgeGroup(
        var badges: List<BadgeBean>,
        val groupId: String,
        val groupName: String,
        var score: Int
) : Serializable
