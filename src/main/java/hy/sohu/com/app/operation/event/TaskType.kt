/*
 * Integer codes for task kinds, held in an annotation's companion object; DEFAULT is -1, and
 * SHARE, at 7, sits below the others.
 */
package hy.sohu.com.app.operation.event

annotation class TaskType {
    companion object {
        const val DEFAULT = -1
        const val EXPLORE_CIRCLE = 8 // 浏览开放圈子
        const val FOLLOW_CIRCLE_FRIEND = 9 // 关注圈子好友
        const val SAY_REPOST_FEED = 10// 转发/说点/表态
        const val COMMENT_FEED = 11// 评论/回复
        const val PUBLISH_FEED = 12// 发内容
        const val SHARE = 7 // 分享
    }
}
