/*
 * Keeps the current user's relation version numbers, with a changed flag for each type, as one
 * object in shared preferences. `getSPUserVersion` reads that object or returns null, and
 * `saveSPUserVersion` writes the whole object back. Each `update` method sets a value and its flag
 * together.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

import unnamed.SpUtilMigrations
import unnamed.UserManager2

class NewUserVersionBean {
    companion object {
        /**
         * The key is built once, when the companion object is first initialized, from the user id
         * at that moment.
         */
        private var SP_USER_VERSION = "sp_user_version_${UserManager2.getInstance().userIdOrAlternative}"

        @JvmStatic
        fun getSPUserVersion():NewUserVersionBean?{
            val sp = SpUtilMigrations.getInstance()
            NewUserVersionBean()
            // Returns null when nothing is stored under the key.
            return sp.getObject(SP_USER_VERSION, NewUserVersionBean::class.java, null) as NewUserVersionBean?
        }

        @JvmStatic
        fun saveSPUserVersion(userVersionBean: NewUserVersionBean){
            SpUtilMigrations.getInstance()
                .putObject(SP_USER_VERSION, userVersionBean)
        }
    }

    var varargType = 0
    var mutualFollow: Long = 0L
    var followers: Long = 0L
    var follows: Long = 0L
    var ats: Long = 0L
    var regContacts: Long = 0L

    /**
     * Every flag starts true, so a new object treats all types as changed.
     */
    var mutualFollowVersionChanged = true
    var followersVersionChanged = true
    var followsVersionChanged = true
    var atsVersionChanged = true
    var regContactsChanged = true

    /**
     * Changes stay in memory until the object is passed to `saveSPUserVersion`.
     */
    fun updateMutualFollow(mutualFollow: Long, isVersionChanged: Boolean) {
        this.mutualFollow = mutualFollow
        this.mutualFollowVersionChanged = isVersionChanged
    }

    fun updateFollowers(followers: Long, isVersionChanged: Boolean) {
        this.followers = followers
        this.followersVersionChanged = isVersionChanged
    }

    fun updateFollows(follows: Long, isVersionChanged: Boolean) {
        this.follows = follows
        this.followsVersionChanged = isVersionChanged
    }

    fun updateAts(ats: Long, isVersionChanged: Boolean) {
        this.ats = ats
        this.atsVersionChanged = isVersionChanged
    }

    fun updateRegContacts(regContact: Long, isVersionChanged: Boolean) {
        this.regContacts = regContact
        this.regContactsChanged = isVersionChanged
    }
}
