/*
 * Serializable check-in card data with circle, school, interaction and time fields, plus a
 * building, a user and a local-only animation flag. Identity rests on signId alone: equals and
 * hashCode use only it, so two beans with the same signId match in sets and maps whatever their
 * other fields hold. isFinish compares the current server time with expireTimeId.
 */
package hy.sohu.com.app.profile.bean

import hy.sohu.com.app.circle.map.bean.Building
import hy.sohu.com.app.user.bean.UserInfoBean

import java.io.Serializable

import unnamed.TimeUtils

class SignBean : Serializable{
    /**
     * 打卡id
     */
    var signId = ""

    /**
     * 打卡卡片类型，例如学生卡
     */
    var signType: Int = 0

    /**
     * 打卡卡片背景颜色
     */
    var bgColor = ""

    /**
     * 打卡卡片名称
     */
    var signName = ""

    /**
     * 圈子id
     */
    var circleId = ""

    /**
     * 圈子name
     */
    var circleName = ""

    /**
     * 本次打卡的签名图标
     */
    var signIcon = ""

    /**
     * 学校id
     */
    var schoolId = ""

    var interacted = false

    var interactionIcon = ""

    var interactionCount = 0

    var interactionAfterName = ""

    var interactionName = ""

    var interactionNotifyName = ""

    var expireTimeId: Long = 0

    var timeId: Long = 0

    // 当前服务器时间已达到过期时间即视为结束
    fun isFinish(): Boolean {
        val curTime = TimeUtils.getServerTimeMillis()
        // Reaching the expiry exactly counts as finished; with expireTimeId left at 0, any
        // non-negative server time gives true.
        return curTime >= expireTimeId
    }

    var building: Building? = null

    var user: UserInfoBean? = null

    /**
     * 仅在本地使用的信息
     */
    var localInfo : LocalInfo = LocalInfo()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true // 如果是同一引用，返回 true
        // Exact class check, so an instance of a subclass never equals a plain SignBean.
        if (javaClass != other?.javaClass) return false
        other as SignBean  // 将 other 强制转换为 SignBean 类型
        if (signId != other.signId) return false
        return true
    }

    override fun hashCode(): Int {
        return signId.hashCode()
    }

    class LocalInfo: Serializable{
        /**
         * 控制是否需要播放动画
         */
        var needActionAnimation = false
    }
}
