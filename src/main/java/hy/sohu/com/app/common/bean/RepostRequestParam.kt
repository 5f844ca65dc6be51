/*
 * Holds what is needed to resend a chat request: the sign and header maps, the body, the messages
 * by key and a group flag.
 */
package hy.sohu.com.app.common.bean

import hy.sohu.com.app.chat.dao.ChatMsgBean
import okhttp3.RequestBody

/**
 * 重发请求bean
 */
class RepostRequestParam(
    var sign: Map<String, Any>,
    var header: Map<String, Any>,
    body: RequestBody,
    map: Map<String, ChatMsgBean>,
    var group: Boolean
) {
    /**
     * The constructor takes a non-null body and map, but these fields are nullable vars, so they
     * can be cleared to null later.
     */
    var body: RequestBody? = body
    var map: Map<String, ChatMsgBean>? = map
}
