/*
 * Holds an anonymous user name, an avatar and a replaceability flag.
 */
package hy.sohu.com.app.profilesettings.bean

class AnonymousNameBean {
    var anonymousUserName: String = ""
    var anonymousAvatar: String = ""
    var canReplace:Boolean = false
}
