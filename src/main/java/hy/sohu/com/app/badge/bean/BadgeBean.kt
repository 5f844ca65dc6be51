package hy.sohu.com.app.badge.bean

import java.io.Serializable

/**
 * 勋章信息
 * @property badgeName String 勋章名字
 * @property badgeDesc String 勋章描述
 * @property badgeThreshold Int 勋章lv
 * @property badgeUnlockNum Int 勋章已解锁人数
 * @property score Int 战力加成
 * @property isWear Boolean 是否佩戴中
 * @property unlock Boolean 是否解锁
 * @property unlockTime Long 解锁时间
 * @property isFirstUnLock Boolean 是否是第一次解锁
 */
data class BadgeBean(
    val badgeName: String = "",
    val badgeDesc: String = "",
    val badgeThreshold: Int = 0,
    val badgeUnlockNum: Int = 0,
    var score: Int = 0,
    val isWear: Boolean = false,
    val unlock: Boolean = false,
    val unlockTime: Long = 0L,
    var type:Int = 1,
    var obtainStartTime:Long = 0L,
    var obtainEndTime:Long = 0L,
    var durationType:Int = 1,
    var allowWearStartTime:Long = 0L,
    var allowWearEndTime:Long = 0L,
    var jumpUrl:String = "",
    var showProgress:Boolean = false,
    var badgeImageLock:String = "",
    var isFirstUnLock: Boolean = false, // 是否第一次解锁
    // 用户id
    var userId: String? = "",

    ) : BadgeBaseInfo(), Serializable {
    /**
     * The generated copy() would drop badgeId and badgeImage, so this sets them too.
     * badgeImageLock and userId are not parameters; the copy keeps this badge's values.
     */
    fun deepCopy(
        badgeName: String = this.badgeName,
        badgeDesc: String = this.badgeDesc,
        badgeThreshold: Int = this.badgeThreshold,
        badgeUnlockNum: Int = this.badgeUnlockNum,
        score: Int = this.score,
        isWear: Boolean = this.isWear,
        unlock: Boolean = this.unlock,
        unlockTime: Long = this.unlockTime,
        isFirstUnLock: Boolean = this.isFirstUnLock,
        badgeImage: String = this.badgeImage,
        badgeId: String = this.badgeId,
        type:Int = this.type,
        obtainStartTime:Long = this.obtainStartTime,
        obtainEndTime:Long = this.obtainEndTime,
        durationType:Int = this.durationType,
        allowWearStartTime:Long = this.allowWearStartTime,
        allowWearEndTime:Long = this.allowWearEndTime,
        jumpUrl:String = this.jumpUrl,
        showProgress:Boolean = this.showProgress,
    ): BadgeBean {
        // Arguments are passed in constructor order up to showProgress; the rest are named.
        val copy = BadgeBean(
            badgeName,
            badgeDesc,
            badgeThreshold,
            badgeUnlockNum,
            score,
            isWear,
            unlock,
            unlockTime,
            type,
            obtainStartTime,
            obtainEndTime,
            durationType,
            allowWearStartTime,
            allowWearEndTime,
            jumpUrl,
            showProgress,
            isFirstUnLock = isFirstUnLock,
            badgeImageLock = this.badgeImageLock,
            userId = this.userId,
        )
        // Base-class fields can only be set after construction.
        copy.badgeImage = badgeImage
        copy.badgeId = badgeId
        return copy
    }
}
