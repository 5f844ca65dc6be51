/*
 * Serializable holder for a list of switchable accounts. Two accounts count as equal, and hash the
 * same, by mobile alone.
 */
package hy.sohu.com.app.login.bean

import java.io.Serializable

class SwitchUserBean : Serializable {
    var result = ArrayList<UserBean>()

    class UserBean : Serializable {
        var mobile: String = ""
        var identifyCode: String = ""
        var username: String = ""
        var avatar: String = ""
        // Only mobile is compared, so entries that differ in identifyCode, username or avatar
        // still count as duplicates in sets and maps.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as UserBean

            if (mobile != other.mobile) return false

            return true
        }

        override fun hashCode(): Int {
            return mobile.hashCode()
        }
    }
}
