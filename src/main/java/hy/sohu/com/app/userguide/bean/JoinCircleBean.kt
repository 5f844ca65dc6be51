/*
 * Wraps one mutable isSuccess flag, the only field this data class carries.
 */
package hy.sohu.com.app.userguide.bean

data class JoinCircleBean(var isSuccess: Boolean)
