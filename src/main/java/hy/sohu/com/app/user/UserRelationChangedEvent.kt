package hy.sohu.com.app.user

import androidx.annotation.IntDef
import hy.sohu.com.comm_lib.utils.rxbus.RxEvent

/**
 * 用户关系改变事件：跟用户关注、取消关注相关的操作都用该事件通知
 */
class UserRelationChangedEvent(
    @Relation var relation: Int,
    var uid: String,
    var userCount: Int = 100000,
    var msg: String = "",
    var clickPos: String = "", // 触发关注关系操作的点位
    var fromPage: String = "",
    var sourceType: Int = 1,
) : RxEvent {
    /** Names the readers use: uid is the user, userCount the server status, msg its message, clickPos the sender's tag. */
    val userId: String get() = uid
    val status: Int get() = userCount
    val message: String get() = msg
    val sourceTag: String get() = clickPos
    val operation: Int get() = relation

    /**
     * relation must be one of these. Note that sourceType's default of 1 equals
     * RECEIVE_TYPE.ACTIVE.
     */
    @IntDef(Relation.CARE, Relation.UNCARED, Relation.CLEAR)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Relation {
        companion object {
            const val CARE = 0 // 未关注 -> 已关注 or 互相关注
            const val UNCARED = 1 // 已关注 -> 未关注
            const val CLEAR = 2 // 已关注 -> 清空单个已关注用户
        }
    }

    @IntDef(RECEIVE_TYPE.ACTIVE, RECEIVE_TYPE.PASSIVE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class RECEIVE_TYPE {
        companion object {
            const val ACTIVE = 1 // 代表用户主动去关注某个用户
            const val PASSIVE = 2 // 代表用户收到别的用户关注的广播
        }
    }
}
