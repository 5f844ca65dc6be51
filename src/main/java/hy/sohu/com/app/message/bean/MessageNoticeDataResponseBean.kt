/*
 * Both fields start null, so a reader must handle either one missing.
 */
package hy.sohu.com.app.message.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

/**
 * 消息列表一页：消息与分页信息
 */
class MessageNoticeDataResponseBean {
    var msgList: List<MessageNoticeBean>? = null
    var pageInfo: PageInfoBean? = null
}
