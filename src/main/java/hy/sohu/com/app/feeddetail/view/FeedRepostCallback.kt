/*
 * Handles the comment popup's repost, comment and forward clicks for the feed held by a
 * FeedDetailFragment, each doing nothing when fragment.feedBean is null. Repost opens the
 * half-screen editor with source type 14 only if the feed has no pure repost id. Comment sends the
 * feed, an empty AtEditContent and a StatEvent to repostPure. Forward hands the pure repost id to
 * cancelRepost.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import android.text.TextUtils
import hy.sohu.com.app.feedoperation.view.CommentPopupFactory
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import unnamed.FeedBeanUtils
import unnamed.StatEvent

class FeedRepostCallback(private val fragment: FeedDetailFragment) : CommentPopupFactory.Callback {
    override fun onRepostClick() {
        if (fragment.feedBean != null && TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(fragment.feedBean))) {
            FeedRepostUtils.openRepostHalfScreen(
                fragment.activity!!,
                fragment.feedBean!!,
                14,
                0,
                null
            )
        }
    }

    override fun onCommentClick() {
        if (fragment.feedBean != null) {
            val report = StatEvent()
            // The 300 limit travels on the StatEvent into repostPure.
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
