/*
 * Builds a request body for adding users to, or removing them from, the blacklist. b_list holds
 * the target, log_user_id is read from UserManager2 when the object is created, and setOperateType
 * translates the public OperateType values into the stored op_type.
 */
package hy.sohu.com.app.user.bean

import androidx.annotation.IntDef
import hy.sohu.com.app.common.net.BaseRequest
import unnamed.UserManager2
class OperateUserBlackListRequest : BaseRequest() {
    /**
     * This starts at 0, the remove value, until setOperateType is called.
     */
    private var op_type = 0

    private val log_user_id = UserManager2.getInstance().getUserId()
    var b_list: String = ""
    /**
     * The two numbering schemes are reversed: AddToBlackList (0) stores 1, and RemoveFromBlackList
     * (1) stores 0. Any other value stores the remove value.
     */
    fun setOperateType(@OperateType type: Int) {
        when (type) {
            OperateType.AddToBlackList -> {
                op_type = ADD_TO_BLACK_LIST
            }
            OperateType.RemoveFromBlackList -> {
                op_type = REMOVE_FROM_BLACK_LIST
            }
            else -> {
                op_type = REMOVE_FROM_BLACK_LIST
            }
        }

    }

    companion object {
        private const val ADD_TO_BLACK_LIST = 1
        private const val REMOVE_FROM_BLACK_LIST = 0
    }

    @IntDef(
        OperateType.AddToBlackList,
        OperateType.RemoveFromBlackList,
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OperateType {
        companion object {
            const val AddToBlackList = 0 //加入到黑名单中
            const val RemoveFromBlackList = 1//将用户从黑名单中移除
        }
    }
}
