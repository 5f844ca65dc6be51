/*
 * Integer codes for a poll's view state, as returned by VotePoll.getViewStatus.
 */
package hy.sohu.com.app.timeline.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class VoteStatus {
    companion object {
        const val DRAFT = 1    // 草稿
        const val ACTIVE = 2   // 活跃
        const val VOTED = 3    // 已投票
        const val ENDED = 4    // 结束
    }
}
