/*
 * Holds the feed id and comment id of a deleted comment.
 */
package hy.sohu.com.app.feedoperation.bean

class CommentDeleteResponseBean {
    var feedId: String = "" //feedid
    var commentId: String = ""
}
