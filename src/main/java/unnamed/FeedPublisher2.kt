package unnamed

import android.content.Context
import android.graphics.Rect
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * Opens map stories: a building's stories in the story pager (growing out of the tapped marker's
 * rect), or one story (a feed) with its comment on the feed detail page.
 */
class FeedPublisher2(private val context: Context) {

    private var viewInfo: Rect? = null

    fun setViewInfo(rect: Rect) {
        viewInfo = rect
    }

    /** author is the user whose stories the pager pages through; the pager needs no building id. */
    fun showStories(stories: List<NewFeedBean>, author: String, buildingIds: String) {
        val storyView = StoryListView(context)
        viewInfo?.let { storyView.setViewInfo(it) }
        storyView.showStories(stories, author, 0, PageInfoBean())
    }

    fun showStoryDetail(storyId: String, commentId: String?) {
        ActivityModel.toFeedDetailActivity(context, storyId, storyId, 0, 0, commentId ?: "", false, 0)
    }
}
