/*
 * Immutable holder for a user's id, name and avatar, each nullable and null by default.
 */
package hy.sohu.com.app.circle.errand.bean

data class UserInfo(
    val userId: String? = null,
    val userName: String? = null,
    val avatar: String? = null
)
