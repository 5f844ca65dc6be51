/*
 * Handles the comment popup's three clicks for the feed in a FeedDetailFragment, reading
 * fragment.feedBean on each click and doing nothing when it is null. Repost opens the half-screen
 * editor only when the feed has no pure repost id. Comment passes the feed, an empty AtEditContent
 * and a StatEvent to repostPure. Forward passes the feed's pure repost id to cancelRepost.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import android.text.TextUtils
import hy.sohu.com.app.feedoperation.view.CommentPopupFactory
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import unnamed.FeedBeanUtils
import unnamed.StatEvent

class FeedActionCallback(private val fragment: FeedDetailFragment) : CommentPopupFactory.Callback {
    override fun onRepostClick() {
        // A null or empty pure repost id is required; fragment.activity!! throws if the fragment
        // has no activity.
        if (fragment.feedBean != null && TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(fragment.feedBean))) {
            FeedRepostUtils.openRepostHalfScreen(fragment.activity!!, fragment.feedBean!!, 14, 0, null)
        }
    }

    override fun onCommentClick() {
        if (fragment.feedBean != null) {
            val report = StatEvent()
            // maxLength of 300 travels with the report into FeedRepostUtils.repostPure.
            report.maxLength = 300
            report.feedId = fragment.feedBean!!.feedId
            // feed detail source type
            report.sourceType = 14
            FeedRepostUtils.repostPure(
                fragment.feedBean!!,
                HyAtFaceEditText.AtEditContent(),
                report
            )
        }
    }

    override fun onForwardClick() {
        if (fragment.feedBean != null) {
            val pureRepostId = FeedBeanUtils.getPureRepostId(fragment.feedBean)
            FeedRepostUtils.cancelRepost(fragment.feedBean!!, pureRepostId)
        }
    }
}
