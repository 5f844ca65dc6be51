package hy.sohu.com.app.common.widget

import android.content.Context
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder
import unnamed.FeedItemBinder

class PublishToastActionListener(
    private val feedBean: NewFeedBean,
    private val feedId: String,
    private val sourceTag: String,
    private val context: Context,
    private val feedItemBinder: FeedItemBinder
) : ButtonClickBinder() {
    /**
     * Posts the deleted event, clears the drafts for feedId, then hides the entry through
     * PublishToastManager; the dialog argument is not used.
     */
    override fun onBtnClick(dialog: BaseDialogFragment) {
        FeedRepostUtils.postFeedDeletedEvent(feedBean)
        FeedRepostUtils.clearLocalDraftCaches(feedId)
        PublishToastManager.hideToast(context, feedBean, feedItemBinder, feedId, sourceTag)
    }
}
