/*
 * A Serializable response holding a single canReplace flag, false by default.
 */
package hy.sohu.com.app.profilesettings.bean

import java.io.Serializable

class CheckNickNameResp: Serializable{
    var canReplace = false
}
