/*
 * Data class of user identity fields, so it gets value equality and copy().
 */
package hy.sohu.com.app.circle.bean

data class LogUserInfoBean(
    var userId: String,
    var anonymous: Boolean,
    var userName: String,
    var avatar: String
)
