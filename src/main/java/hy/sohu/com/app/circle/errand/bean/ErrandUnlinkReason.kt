/*
 * Pairs an integer reason type with its description; defaults are 0 and empty.
 */
package hy.sohu.com.app.circle.errand.bean

data class ErrandUnlinkReason(var type: Int = 0, var desc: String = "")
