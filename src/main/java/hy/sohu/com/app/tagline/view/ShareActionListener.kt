package hy.sohu.com.app.tagline.view

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep
import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.app.tagline.util.TagShareCountStep
import hy.sohu.com.app.tagline.util.TagShareFinalStep
import hy.sohu.com.app.tagline.util.TagShareStepTwo
import unnamed.ToastUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.share_module.ShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareInfo
import kotlin.jvm.internal.Ref
import tagmodel.ShareTagBean
import tagmodel.TagShareDialog

/**
 * Holds the bean through a ref, so later replacements of the element are seen on each click.
 */
class ShareActionListener(private val tagBeanRef: Ref.ObjectRef<ShareTagBean>,private val fragment:TagLineFragment) : ShareClickListener {
    override fun onClick(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareInfo?): Boolean {
        FeedActionUtil.handleShare(platformType, tagBeanRef.element)
        // Every platform except 5 and 100 moves the blank page to status 12; onClickFail and
        // onClickSuccess set it back to -3.
        if (platformType != 5 && platformType != 100) {
            fragment.mTagLineBlankPage.setStatus(12)
        }

        // build the share image through the step chain, then hand the result to the share dialog
        if (platformType == 11) {
            val shareTagDialog = TagShareDialog(fragment.mContext)
            shareTagDialog.setTagShareBean(tagBeanRef.element)

            // The chain runs step1, then TagShareStepTwo, TagShareCountStep and TagShareFinalStep.
            // Only step1 is executed directly; the rest run through the setNextStep links.
            val shareStep1 = ShareTimerCountStep<TagShareDialog>()
            val shareStep2 = TagShareStepTwo()
            val shareStep3 = TagShareCountStep()
            val shareStepFinal = TagShareFinalStep()

            shareStep1.setNextStep(shareStep2)
            shareStep2.setNextStep(shareStep3)
            shareStep3.setNextStep(shareStepFinal)

            // The callback is registered before execute so the chain's result has a receiver. The
            // cast runs when the result arrives, and it fails if shareDialog is not a
            // HyShareDialog.
            shareTagDialog.setCommentShareCallBack { shareResult ->
                val shareDialogCallback =
                        (shareDialog as HyShareDialog).getShareDialogCallback()

                if (shareResult.isSuccess()) {
                    Logger2.e("dev", "setCommentShareCallBack: success")
                    shareDialogCallback.onShareResult(shareResult.getResult())
                } else {
                    Logger2.e("dev", "setCommentShareCallBack: failed")
                    // A failed result is still reported, as null, so the dialog always gets an
                    // answer.
                    shareDialogCallback.onShareResult(null)
                }
            }

            shareStep1.execute(shareTagDialog)
            // Only platform 11 returns true, after the chain has started; all others return false.
            return true
        }
        return false
    }

    override fun onClickFail(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareInfo?) {
        fragment.mTagLineBlankPage.setStatus(-3)
        if (platformType == 11) {
            // Platform 11 shows its toast with the app context; other platforms use the fragment's
            // context.
            ToastUtil.show(HyApp.getAppContext(), R.string.share_feed_error)

        } else {
            ToastUtil.showText(fragment.context, StringUtils2.getString(R.string.share_fail))
        }
    }

    override fun onClickSuccess(shareDialog: ShareDialog?, platformType: Int, shareInfo: ShareInfo?) {
        fragment.mTagLineBlankPage.setStatus(-3)
    }
}
