package unnamed

import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * The header part of a feed item (author, time, text, follow and more buttons). HyFeedHeadContainer
 * picks one implementation per page and feed type and forwards these calls to it.
 */
interface FeedHeadView {
    /** Binds the whole header to [feed] shown on page [pageEnumId]. */
    fun setFeedData(feed: NewFeedBean, pageEnumId: Int)

    /** Rebuilds the text part from [feed]. */
    fun bindContent(feed: NewFeedBean)

    /** Updates the follow and more buttons; [isForward] also relays out the name row. */
    fun onBindExtra(feed: NewFeedBean, isForward: Boolean)

    /** Shows the sending progress of a feed being published. */
    fun updateProgress(progress: Int, isAnim: Boolean)

    fun onVisibilityChanged2()
    fun onDisplayed()
    fun onAttachCallback()
    fun onDetachCallback()
    fun onLayoutChanged(l: Int, t: Int, r: Int, b: Int)
    fun setTransportVisibility(visibility: Int)
    fun setNeedWidgetMore(boolean: Boolean)
    fun setMoreIconVisibility(visibility: Int)
    fun setShowAtFeedDetail(show: Boolean)
    fun setOnDeleteListener(nb: NewFeedListener)
    fun onRecycle()

    /** Page variants: hide the time and source row, show only the text, drop the images. */
    fun hideTimeAndSource()
    fun showExpandTextOnly()
    fun clearImages()
}
