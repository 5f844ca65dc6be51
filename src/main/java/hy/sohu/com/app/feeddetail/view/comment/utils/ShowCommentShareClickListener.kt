/*
 * Reacts to taps in the comment share dialog. Every tap is first reported to FeedOperationUtil,
 * and all types except 5 and 100 set the blank page to status 12. Type 11 builds a ShareController
 * request for the comment and feed, chains four CommonShare steps and starts them, with
 * ShareResponseCallback receiving the outcome; onClick returns true only for that type.
 * onClickFail and onClickSuccess both set the blank page to status 3, and a failure also shows a
 * toast.
 */
package hy.sohu.com.app.feeddetail.view.comment.utils

import unnamed.ShareController
import android.content.Context
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feeddetail.view.comment.share.CommonShare
import hy.sohu.com.app.feeddetail.view.comment.share.ShareCreateViewStep
import hy.sohu.com.app.feeddetail.view.comment.share.SharePermissionCheckStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareQrCodeStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep
import hy.sohu.com.app.feedoperation.util.FeedOperationUtil
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.StringUtil2
import hy.sohu.com.share_module.ShareClickCallback
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import unnamed.ToastUtil
import hy.sohu.com.ui_lib.loading.HyBlankPage

internal class ShowCommentShareClickListener(
    private val comment: CommentReplyBean?,
    private val feed: NewFeedBean?,
    private val blankPage: HyBlankPage?,
    private val context: Context,
    private val controller: CommentShareDialogController
) : ShareClickCallback {

    override fun onClick(dialog: ShareDialog?, type: Int, data: ShareData?): Boolean {
        // Type 5 also passes the comment's userId, or an empty string when the comment or its
        // userId is null.
        if (type == 5) {
            FeedOperationUtil.onShareItemClickWithArgs(type, feed, comment, comment?.userId?:"")
        } else {
            FeedOperationUtil.onShareItemClick(type, feed, comment)
        }
        if (type != 5 && type != 100) {
            blankPage?.setStatus(12)
        }
        // Share as image: run the step chain and hand the result to the dialog
        if (type == 11) {
            val request = ShareController(context)
            request.commentBean = comment
            request.feedBean = feed
            val step1: CommonShare = SharePermissionCheckStep()
            val step2: CommonShare = ShareTimerCountStep()
            val step3: CommonShare = ShareQrCodeStep()
            val stepCreateViewStep = ShareCreateViewStep()
            // The chain runs in this order: permission check, timer, QR code, then view creation.
            step1.setNextStep(step2)
            step2.setNextStep(step3)
            step3.setNextStep(stepCreateViewStep)
            // Set before begin so the request already carries its callback when the chain starts.
            request.commentShareCallBack = ShareResponseCallback(dialog, controller)
            step1.begin(request)
            return true
        }
        return false
    }

    override fun onClickFail(dialog: ShareDialog?, type: Int, data: ShareData?) {
        blankPage?.setStatus(3)
        // Type 11 uses the application context and a resource toast; other types use the
        // listener's context.
        if (type == 11)
            ToastUtil.showResToast(HyApp.getAppContext(), R.string.share_feed_error)
        else
            ToastUtil.showTextToast(context, StringUtil2.getString(R.string.share_fail))
    }

    override fun onClickSuccess(dialog: ShareDialog?, type: Int, data: ShareData?) {
        blankPage?.setStatus(3)
    }
}
