/*
 * Open serializable base holding a badge id and image, both empty by default; BadgeBean extends
 * it.
 */
package hy.sohu.com.app.badge.bean

import java.io.Serializable

open class BadgeBaseInfo : Serializable{
    var badgeId: String = ""
    var badgeImage: String = ""
}
