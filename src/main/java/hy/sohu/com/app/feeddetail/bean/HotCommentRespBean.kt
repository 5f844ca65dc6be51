/*
 * Response holding a feed's single hottest comment, null until set.
 */
package hy.sohu.com.app.feeddetail.bean

//热门评论
class HotCommentRespBean {
    var hottestComment: CommentReplyBean? = null
}
