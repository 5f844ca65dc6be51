/*
 * Holds a boolean status plus a dynamic_pic string that defaults to empty when omitted.
 */
package hy.sohu.com.app.circle.teamup.bean

class TeamUpPublishPictureBean(var status: Boolean, var dynamic_pic: String = "") {
}
