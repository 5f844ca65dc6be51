/*
 * Serializable ranking entry pairing a feed id and its content with an exposure count.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description : Feed排行榜条目
 */
class FeedRankItem : Serializable {
    var feedId: String? = ""
    var content: String? = ""
    var exposureCount: Int = 0
}
