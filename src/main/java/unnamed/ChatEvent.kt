package unnamed

import hy.sohu.com.app.chat.dao.ChatMsgBean

/**
 * A sent message's state for the open chat page: -1 stored on this device, 0 refused by the server
 * (errorCode, errorMsg), 1 answered (sent or failed; oldMsgId is its local id), 2 its file uploaded.
 */
class ChatEvent(
    val msg: ChatMsgBean?,
    val status: Int,
    val oldMsgId: String = "",
    val errorCode: Int = 0,
    val errorMsg: String = ""
)
