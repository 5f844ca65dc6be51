/*
 * Request parameters that can carry the identity a feed is posted as. setBumpUserRequest(true)
 * sets isBumpUser and copies circle_id and bump_user_id from the cached profile.
 * setRequestUserInfo then writes onto the feed's sourceFeed either the bump_* values or the
 * current user's avatar, id and name. bump_avatar and bump_user_name are only read here, so the
 * caller must set them before setRequestUserInfo, or the feed gets their empty-string defaults.
 */
package hy.sohu.com.app.profile.bean

import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams
import unnamed.UserManager2

open class BumpUserRequest : DeviceRequestParams() {
    @JvmField
    @Exclude(includeIfNotEmpty = 1)
    var circle_id: String? = null

    @JvmField
    @Exclude(includeIfNotEmpty = 1)
    var bump_user_id: String? = null


    @JvmField
    @Exclude
    var isBumpUser: Boolean = false

    @JvmField
    @Exclude
    var bump_avatar: String = ""

    @JvmField
    @Exclude
    var bump_user_name: String = ""

    @JvmField
    @Exclude
    var bump_user_anonymousUserName: String = ""

    @JvmField
    @Exclude
    var bump_user_anonymousUserNameV2: String = ""

    @JvmField
    @Exclude
    var bump_user_anonymousAvatarV2 = ""

    @JvmField
    @Exclude
    var bump_user_anonymousAvatar: String = ""
    /**
     * Passing false changes nothing, so an earlier true call is never undone.
     */
    fun setBumpUserRequest(isBumpUser: Boolean) {
        if (isBumpUser) {
            val profile = UserManager2.getInstance().getCachedProfile()
            this.isBumpUser = isBumpUser
            circle_id = profile.circleId
            bump_user_id = profile.userId
        }
    }

    fun setRequestUserInfo(bean: NewFeedBean) {
        if (isBumpUser) {
            bean.sourceFeed.apply {
                avatar = this@BumpUserRequest.bump_avatar
                // A null bump_user_id is written as an empty string.
                userId = this@BumpUserRequest.bump_user_id ?: ""
                userName = this@BumpUserRequest.bump_user_name
            }
        } else {
            bean.sourceFeed.apply {
                avatar = UserManager2.getInstance().getUserProfile().avatar
                userId = UserManager2.getInstance().getUserIdOrAlternative()
                userName = UserManager2.getInstance().getUserProfile().userName
            }
        }
    }
}
