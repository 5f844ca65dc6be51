package unnamed

import android.text.TextUtils
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.RepostPopup
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage

@RxgenBindFragment(activity = FeedDetailActivity::class, title = "FeedDetailFragment", value = "FeedDetailPresenter")
class FeedDetailPresenterFragment : FeedDetailFragmentGen<FeedDetailPresenter>(), IFeedView {

    /**
     * With no FeedWrapper yet, a full blank page with a refresh button is shown. With content
     * already loaded, it stays on screen and only a toast appears.
     */
    fun showNoFeedState() {
        val wrapper = getWrapper(FeedWrapper::class.java)
        if (wrapper == null) {
            detailBlankpage.setVisibility(View.VISIBLE)
            detailBlankpage.setEmptyImage(R.drawable.img_wuren)
            detailBlankpage.setEmptyTitleText(getString(R.string.share_is_delete))
            detailBlankpage.setStatus(HyBlankPage.NET_NO)
            detailBlankpage.setEmptyButtonVisibility(View.VISIBLE)
            detailBlankpage.setEmptyButtonText(getString(R.string.refresh))
            detailBlankpage.setEmptyClickListener {
                refreshData()
            }
        } else {
            ToastUtil.showToastByResId(HyApp.n(), R.string.share_is_delete)
        }
    }

    override fun showDeletedState() {
        detailBlankpage.setStatus(FeedBeanUtils.FEED_STATUS_DELETED)
    }

    private class FeedErrorPageHandler(val fragment: FeedDetailPresenterFragment) : ErrorHandler {
        override fun handleError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            // -10 and -101 lead to the no-feed state, and -100 and -102 to the deleted state. Any
            // other code returns false and is not handled here.
            when (throwable.errorCode) {
                -10, -101 -> {
                    fragment.showNoFeedState()
                    return true
                }
                -100, -102 -> {
                    fragment.showDeletedState()
                    return true
                }
            }
            return false
        }
    }

    private class FeedMenuClickListener(val fragment: FeedDetailPresenterFragment) : FeedShareDialogUtil.OperationInterceptor{
        override fun intercept(menuId: Int): Boolean {
            when(menuId) {
                // Menu id 6 asks for confirmation before deleting. Every other id returns false
                // and is not intercepted.
                6 -> {
                    DialogHelper2.showTwoButtonDialog(fragment.activity, "删除该动态？", "取消", "删除", DeleteConfirmListener(fragment))
                    return true
                }
            }
            return false
        }

        private class DeleteConfirmListener(val fragment: FeedDetailPresenterFragment) : BaseDialogFragment.DialogListener{
            override fun onConfirm(dialog: BaseDialogFragment?) {
                fragment.run {
                    detailBlankpage.setVisibility(View.VISIBLE)
                    // The blank page is shown before the request is sent. With no feed, no request
                    // is made. activityContext!! throws if it is null.
                    detailBlankpage.setStatus(12)
                    feed?.run {
                        FeedRepostUtils.deleteFeedRequest(activityContext!!, this)
                    }
                }
            }
            override fun onCancel(dialog: BaseDialogFragment?) {
            }
        }
    }

    private class FeedEditCallback(val fragment: FeedDetailPresenterFragment) : RepostPopup.RepostListener{
        override fun onSayRepost() {
            // The say-repost half screen opens only when the feed has no pure repost id. Activity
            // and feed must be non-null here.
            if (TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(fragment.feed))) {
                FeedRepostUtils.openRepostHalfScreen(fragment.activity!!, fragment.feed!!, 14, 0, null)
            }
        }
        override fun onPureRepost() {
            fragment.feed?.run {
                val stat = StatEvent().apply {
                    sourceId = 300
                    pageUrl = fragment.feed!!.feedId
                    status = 14
                }
                FeedRepostUtils.repostPure(this, HyAtFaceEditText.AtEditContent() , stat)
            }
        }

        /*点击取消转发*/
        override fun onCancelPureRepost() {
            fragment.feed?.run {
                // This assumes a pure repost id exists. The !! throws if getPureRepostId returns
                // null.
                FeedRepostUtils.cancelRepost(this, FeedBeanUtils.getPureRepostId(fragment.feed)!!)
            }
        }
    }

    /**
     * Same behaviour as FeedEditCallback in every method.
     */
    private class FeedEditCallbackAlt(val fragment: FeedDetailPresenterFragment) : RepostPopup.RepostListener {
        override fun onSayRepost() {
            if (TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(fragment.feed))) {
                FeedRepostUtils.openRepostHalfScreen(fragment.activity!!, fragment.feed!!, 14, 0, null)
            }
        }
        override fun onPureRepost() {
            fragment.feed?.run {
                val stat = StatEvent().apply {
                    sourceId = 300
                    pageUrl = fragment.feed!!.feedId
                    status = 14
                }
                FeedRepostUtils.repostPure(this, HyAtFaceEditText.AtEditContent() , stat)
            }
        }

        /*点击取消转发*/
        override fun onCancelPureRepost() {
            fragment.feed?.run {
                FeedRepostUtils.cancelRepost(this, FeedBeanUtils.getPureRepostId(fragment.feed)!!)
            }
        }
    }

    class FeedShareDialogCallback(val fragment: FeedDetailPresenterFragment) : ShareChannelDialog.PicCreatedCallback {
        override fun onPicCreated(list: List<DialogShareImage>?, isOpen: Boolean, source: String) {
            // The status is reset before the size check, so it happens even when no dialog
            // follows.
            fragment.detailBlankpage.setStatus(-3)
            // Only exactly one created image opens the share dialog. A null list, an empty list or
            // several images just return.
            if (list == null || list.size != 1) {
                return
            }
            val channels = arrayListOf<Int>(
                3,
                4,
                1,
                2,
                9
            )
            val shareImageDialog = ImageShareDialog(fragment.requireActivity(), "", list[0], channels)
            // sharePopupShowing stays true from show() until the dialog is dismissed.
            shareImageDialog.setOnDismissListener { fragment.sharePopupShowing = false }
            shareImageDialog.show()
            fragment.sharePopupShowing = true
        }
    }

    private class FeedShareDialogListener (val bean : NewFeedBean, val fragment: FeedDetailPresenterFragment) : OnShareDialogClickListener {
        override fun onClick(dialog: ShareDialog?, to: Int, shareData: ShareData?): Boolean {
            ReportHelper.reportFeedOpen(to, bean, null, fragment.activityContext!!)
            // Every channel except 5 and 100 puts the blank page into status 12. onClickSuccess
            // and onClickFail set it back to -3.
            if (to != 5 && to != 100) {
                fragment.detailBlankpage.setStatus(12)
            }
            when (to) {
                /*长图*/
                11 -> {
                    // Activity and container are set only while the helper has no activity. Later
                    // shares reuse the first ones set.
                    if (FeedShareImageHelper.getActivity() == null) {
                        FeedShareImageHelper.setActivity(fragment.requireActivity())
                            .setContainer(fragment.feeddetailRootView)
                    }
                    FeedShareImageHelper.setFeed(bean)
                        .setShareType(1)
                        .setListener((dialog as ShareChannelDialog).createPicCreatedListener())
                        .startShare()

                    // Channel 11 is handled here and returns true. Every other channel returns
                    // false.
                    return true
                }
                else -> return false
            }
        }

        override fun onClickSuccess(dialog: ShareDialog?, to: Int, shareData: ShareData?) {
            fragment.detailBlankpage.setStatus(-3)
        }

        override fun onClickFail(dialog: ShareDialog?, to: Int, shareData: ShareData?) {
            fragment.detailBlankpage.setStatus(-3)
            // Channel 11 failures get their own message. All others show the generic share
            // failure.
            if (to == 11) {
                ToastUtil.showToastByResId(HyApp.n(), R.string.share_feed_error)
            } else {
                ToastUtil.showToastText(fragment.activityContext, StringUtil2.getStringRes(R.string.share_fail))
            }
        }
    }

}
