package hy.sohu.com.app.common.util

/**
 * State of the feed lists shared between the main screen and the discover feed: a feed a push asked
 * to show, where the discover list put its divider, and the feed ids exposed by the last page.
 */
object FeedListState {
    /** Feed id from a push, sent with the next discover request and then cleared. */
    @JvmField
    var pushFeedId: String? = null

    /** Set when the timeline should scroll to a particular feed once it is shown. */
    @JvmField
    var locateFeed: Boolean = false

    @JvmField
    var insertPosition: Int = 0

    @JvmField
    var exposedFeedIds: StringBuilder = StringBuilder()
}
