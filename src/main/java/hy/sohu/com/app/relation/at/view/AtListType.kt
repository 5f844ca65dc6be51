/*
 * Integer codes for the kinds of @ list page, checked at compile time through IntDef and kept at
 * runtime; AtListActivity receives one as its extra_type.
 */
package hy.sohu.com.app.relation.at.view

import androidx.annotation.IntDef

/**
 * 区分不同@列表的类型
 */
@IntDef(
    AtListType.AtList,
    AtListType.BlackList,
    AtListType.CreateSingleChat,
    AtListType.CreateGroupChat,
    AtListType.KickMember,
    AtListType.ForwardMsg,
    AtListType.GroupUserList,
    AtListType.PrivateMessageAt,
    AtListType.RepostMutualFollow,
    AtListType.SendToList,
    AtListType.UgcAtList,
    AtListType.Others

)
@Retention(AnnotationRetention.RUNTIME)
annotation class AtListType {
    companion object {
        /**
         * AtList and BlackList are the only types for which AtListActivity turns its login check
         * off.
         */
        const val AtList = 0
        const val BlackList = 1
        const val CreateSingleChat = 2
        const val CreateGroupChat = 3
        const val KickMember = 4
        const val ForwardMsg = 5
        const val GroupUserList = 6
        const val PrivateMessageAt = 7
        /**
         * This is the only type for which AtListActivity turns dismissal off.
         */
        const val RepostMutualFollow = 8
        const val SendToList = 9
        const val UgcAtList = 11
        const val Others = 12
    }
}
