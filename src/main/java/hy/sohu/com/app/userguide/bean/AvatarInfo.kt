/*
 * Pairs one avatar string with a mutable flag recording whether it is selected.
 */
package hy.sohu.com.app.userguide.bean

data class AvatarInfo(var avatar: String, var isSelect: Boolean)
