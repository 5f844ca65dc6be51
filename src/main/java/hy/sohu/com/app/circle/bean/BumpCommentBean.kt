/*
 * Holds one page of comments, as message notice beans, together with optional paging info.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.message.bean.MessageNoticeBean
import java.io.Serializable

/**
 * Description : 评论
 */
class BumpCommentBean :Serializable{
    var commentList :List<MessageNoticeBean> = ArrayList()
    var pageInfo :PageInfoBean? = null
}
