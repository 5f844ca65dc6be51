/*
 * Bus event carrying a conversation plus an integer origin code. The nested From annotation only
 * groups the origin constants; from is a plain Int, so the compiler does not restrict it to them.
 */
package hy.sohu.com.app.chat.event

import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
class RefreshConversationEvent(val conversation: ChatConversationBean, val from: Int) : BusEvent {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class From {
        companion object {
            const val CHAT_BASE=0
            const val SINGLE_CHAT=1
            const val GROUP_CHAT=2
            const val CHAT_VIEWMODEL=3
            const val S_CHAT_SETTING=4
            const val G_CHAT_SETTING=5
            const val CHAT_DATA_MANAGER=6
            const val GROUP_KICK=7
            const val UPDATE_GROUP=8
            const val G_SETTING_VIEWMODEL=9
            /**
             * No constant here takes the values 10 to 12, so OTHER is 13 rather than the next
             * number after 9.
             */
            const val OTHER=13
        }
    }
}
