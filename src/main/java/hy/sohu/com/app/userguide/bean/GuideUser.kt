/*
 * Describes one user; only userId and followers must be given, every other field has a default.
 */
package hy.sohu.com.app.userguide.bean

data class GuideUser(var userId: String, var userName: String = "",
                     var avatar: String = "", var description: String = "", var followers: Int,var tagNameList:ArrayList<String>?=null)
