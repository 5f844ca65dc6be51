package hy.sohu.com.app.feeddetail.view

import android.text.TextUtils
import hy.sohu.com.app.feedoperation.view.CommentPopupFactory
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.halfscreen.BilateralHelper
import unnamed.FeedBeanUtils
import report.ReportEvent

/**
 * Behaves the same as FeedActionCallback; keep both in step when changing one.
 */
class FeedRepostCallback(private val fragment: FeedDetailFragment) : CommentPopupFactory.Callback {
    override fun onRepostClick() {
        // Only a feed with an empty pure repost id is reposted; any other tap is ignored.
        if (TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(fragment.feedBean))) {
            BilateralHelper.repost(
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
            val report = ReportEvent()
            // The 300 limit and the feed id are carried to the comment popup through the report.
            report.maxLength = 300
            report.feedId = fragment.feedBean!!.feedId
            // feed detail source type
            report.sourceType = 14
            BilateralHelper.comment(
                fragment.feedBean!!,
                HyAtFaceEditText.AtFaceCallback(),
                report
            )
        }
    }

    override fun onForwardClick() {
        if (fragment.feedBean != null) {
            // The id is passed as is, including when empty.
            val pureRepostId = FeedBeanUtils.getPureRepostId(fragment.feedBean)
            BilateralHelper.forward(fragment.feedBean!!, pureRepostId)
        }
    }
}
