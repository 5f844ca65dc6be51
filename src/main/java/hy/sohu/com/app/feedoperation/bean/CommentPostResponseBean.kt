/*
 * Holds the new comment returned after posting a comment reply; the property starts as an empty
 * FeedCommentBean, so it is non-null before any value is assigned.
 */
package hy.sohu.com.app.feedoperation.bean

import hy.sohu.com.app.timeline.bean.FeedCommentBean

/**
 * 描述：评论回复
 */
class CommentPostResponseBean{
  var newComment = FeedCommentBean()
}
