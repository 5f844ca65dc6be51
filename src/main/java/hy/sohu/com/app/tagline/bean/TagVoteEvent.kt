package hy.sohu.com.app.tagline.bean

import unnamed.FeedDataSource

/**
 * 标签vote卡数据
 */
class TagVoteEvent(
    tagVoteBean: TagVoteBean
) : FeedDataSource {

    @JvmField
    lateinit var tagVoteBean: TagVoteBean

    init {
        this.tagVoteBean = tagVoteBean
    }
}
