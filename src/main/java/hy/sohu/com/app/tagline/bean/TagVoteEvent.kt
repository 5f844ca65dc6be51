/*
 * Wraps a tag vote bean so it can serve as a feed data source.
 */
package hy.sohu.com.app.tagline.bean

import unnamed.FeedDataSource

/**
 * 标签vote卡数据
 */
class TagVoteEvent(
    tagVoteBean: TagVoteBean
) : FeedDataSource {

    @JvmField
    var tagVoteBean: TagVoteBean = tagVoteBean
}
