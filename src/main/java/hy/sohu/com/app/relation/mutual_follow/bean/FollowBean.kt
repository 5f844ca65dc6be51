/*
 * Describes one user row in a follow list, with the relation to the current user held in
 * `bilateral` as one of five codes. `addFollow` and `removeFollow` move that code between states
 * through `setFollowType`, and `isFollowed` and `getBilateralString` read it. The album list may
 * be null after deserialization, so the getter replaces it with an empty list. Two beans count as
 * equal when their `userId` matches.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

import hy.sohu.com.app.circle.bean.CircleLogoBean
import java.io.Serializable

class FollowBean : Serializable {

    companion object {
        /**
         * `isShowSex` is true only for 1 or 0, so -1 and 3 both hide the sex display.
         */
        private const val SEX_NOT_SHOW = -1
        private const val SEX_MALE = 1
        private const val SEX_FEMALE = 0
        private const val SEX_SECRET = 3

        // 双关类型
        // 无关系
        const val TYPE_BILATERAL_NOTHING = 0
        //已关注
        const val TYPE_BILATERAL_ALREADY_FOLLOW = 1
        //互关
        const val TYPE_BILATERAL_MUTUAL_FOLLOW = 2
        //已被关注
        const val TYPE_BILATERAL_FOLLOWED = 3
        //自己
        const val TYPE_BILATERAL_SELF = 4
    }

    var circleId: String = ""
    var circleName: String = ""
    // 双关类型
    var bilateral = 0
        private set
    var index: Long = 0
        private set
    var timeId: Long = 0
        private set
    var userId: String = ""
    val userName: String = ""
    // 头像地址
    val avatar: String = ""
    private var sex: Int = 0
    val reason: String = ""
    var userCount: Int = 0
    val description: String = ""

    var desc: String = ""
    val school: String = ""
    val grade: String = ""
    val area: String = ""
    // 反序列化时可能为null
    private val userAlbumList: ArrayList<ImageData>? = ArrayList()
    var circleLogo: CircleLogoBean? = null

    /**
     * When the field is null this returns a new empty list, so `hasImage` and other callers never
     * receive null.
     */
    fun getUserAlbumList(): List<ImageData> {
        return userAlbumList ?: ArrayList()
    }

    /**
     * True for state 1 or 2, meaning the current user follows this user whether or not they follow
     * back.
     */
    fun isFollowed(): Boolean {
        return bilateral == TYPE_BILATERAL_ALREADY_FOLLOW || bilateral == TYPE_BILATERAL_MUTUAL_FOLLOW
    }


    /**
     * States 0, 3 and 4 all fall to the else label.
     */
    fun getBilateralString(): String {
        return when (bilateral) {
            TYPE_BILATERAL_ALREADY_FOLLOW -> "已关注"
            TYPE_BILATERAL_MUTUAL_FOLLOW -> "互关"
            else -> "关注"
        }
    }

    fun isShowSex(): Boolean {
        return sex == SEX_MALE || sex == SEX_FEMALE
    }

    fun isMale(): Boolean {
        return sex == SEX_MALE
    }

    /**
     * Only 0 becomes 1 and 3 becomes 2; states 1, 2 and 4 stay as they are, so a repeated call
     * changes nothing.
     */
    fun addFollow() {
        when (bilateral) {
            TYPE_BILATERAL_NOTHING -> {
                setFollowType(TYPE_BILATERAL_ALREADY_FOLLOW)
            }//无关系
            TYPE_BILATERAL_FOLLOWED -> {
                setFollowType(TYPE_BILATERAL_MUTUAL_FOLLOW)
            } //被关注->互关
        }
    }

    /**
     * Only 1 becomes 0 and 2 becomes 3. For example, unfollowing a mutual user gives 3, and a
     * later `addFollow` gives 2 again.
     */
    fun removeFollow() {
        when (bilateral) {
            TYPE_BILATERAL_ALREADY_FOLLOW -> {
                setFollowType(TYPE_BILATERAL_NOTHING)
            }//已关注->无关系
            TYPE_BILATERAL_MUTUAL_FOLLOW -> {
                setFollowType(TYPE_BILATERAL_FOLLOWED)
            } //互关->被关注
        }
    }

    /**
     * The value is stored without a range check, so a code outside 0–4 is kept as is.
     */
    fun setFollowType(type:Int){
        bilateral = type
    }

    fun clearRelation() {
        setFollowType(TYPE_BILATERAL_NOTHING)
    }


    /**
     * Only `userId` is compared, so two copies of the same user with other differing fields are
     * equal for list lookups.
     */
    override fun equals(other: Any?): Boolean {
        return other is FollowBean && other.userId == userId
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (userId.hashCode())
        result = 31 * result + (userName.hashCode())
        return result
    }

    fun hasImage():Boolean{
        return getUserAlbumList().isNotEmpty()
    }
    /**
     * One album entry; `type` holds codes such as `TYPE_VIDEO_COVER` or `TYPE_DYNAMICS`, and `tp`
     * may be null.
     */
    class ImageData {

        companion object {
            const val TYPE_VIDEO_COVER = 17
            const val TYPE_DYNAMICS = 14
        }

        private val th = 0
        private val tw = 0
        val tp: String? = null
        val type = 0
    }

}
