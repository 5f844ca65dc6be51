package hy.sohu.com.app.tagline.view

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.comment.share.SharePermissionCheckStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep
import hy.sohu.com.app.tagline.util.TagShareFinalStep
import hy.sohu.com.app.tagline.util.TagShareStepTwo
import unnamed.ToastUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult
import hy.sohu.com.app.tagline.bean.TagLinePicShareRequest
import hy.sohu.com.app.tagline.bean.TagLineShareBean
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import unnamed.ReportHelper
import unnamed.ShareChannelDialog

/**
 * Reports each share channel click of the tag page and runs the share-image chain for channel 11.
 */
class ShareActionListener(private val tagBean: TagLineShareBean?, private val fragment:TagLineFragment) : OnShareDialogClickListener {
    override fun onClick(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareData?): Boolean {
        ReportHelper.reportTagLineShare(platformType, tagBean)
        // Every platform except 5 and 100 moves the blank page to status 12; onClickFail and
        // onClickSuccess set it back to -3.
        if (platformType != 5 && platformType != 100) {
            fragment.tagLineBlankPage.setStatus(12)
        }

        // build the share image through the step chain, then hand the result to the share dialog
        if (platformType == 11) {
            val shareTagDialog = TagLinePicShareRequest(fragment.requireContext())
            shareTagDialog.tagShareBean = tagBean

            // The chain runs step1 (timer), then the tag QR code, the storage permission check and
            // the tag image. Only step1 is executed directly; the rest run through setNextHandler.
            val shareStep1 = ShareTimerCountStep()
            val shareStep2 = TagShareStepTwo()
            val shareStep3 = SharePermissionCheckStep()
            val shareStepFinal = TagShareFinalStep()

            shareStep1.setNextHandler(shareStep2)
            shareStep2.setNextHandler(shareStep3)
            shareStep3.setNextHandler(shareStepFinal)

            // The callback is registered before execute so the chain's result has a receiver. The
            // cast runs when the result arrives, and it fails if shareDialog is not a
            // ShareChannelDialog.
            shareTagDialog.setCommentShareCallBack { result ->
                val shareResult = result as ShareResult
                val picCreatedListener = (shareDialog as ShareChannelDialog).createPicCreatedListener()

                if (shareResult.isSuccess()) {
                    Logger2.e("dev", "setCommentShareCallBack: success")
                    picCreatedListener.onPicCreated(shareResult.images as List<DialogShareImage>?, false, null)
                } else {
                    Logger2.e("dev", "setCommentShareCallBack: failed")
                    // A failed result is still reported, as null, so the dialog always gets an
                    // answer.
                    picCreatedListener.onPicCreated(null, false, null)
                }
                Unit
            }

            shareStep1.handle(shareTagDialog)
            // Only platform 11 returns true, after the chain has started; all others return false.
            return true
        }
        return false
    }

    override fun onClickFail(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareData?) {
        fragment.tagLineBlankPage.setStatus(-3)
        if (platformType == 11) {
            // Platform 11 shows its toast with the app context; other platforms use the fragment's
            // context.
            ToastUtil.show(HyApp.getAppContext(), R.string.share_feed_error)

        } else {
            ToastUtil.showText(fragment.context, StringUtils2.getString(R.string.share_fail))
        }
    }

    override fun onClickSuccess(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareData?) {
        fragment.tagLineBlankPage.setStatus(-3)
    }
}
