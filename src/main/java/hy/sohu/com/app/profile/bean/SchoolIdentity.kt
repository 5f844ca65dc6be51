/*
 * Serializable holder of a single flag, authenticated, which stays false until set.
 */
package hy.sohu.com.app.profile.bean

import java.io.Serializable

class SchoolIdentity : Serializable {
    /**
     * 是否已经认证过
     */
    var authenticated : Boolean = false
}
