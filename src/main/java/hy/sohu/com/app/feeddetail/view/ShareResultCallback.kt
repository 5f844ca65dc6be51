/*
 * Handles share-dialog clicks for one feed. Every click first goes to
 * FeedActionUtil.performAction, and the blank page status is set around it. Action 11 also shares
 * the feed through the FeedActions builder and reports the click as handled. Failures show a toast
 * and reset the status to -3, as successes do.
 */
package hy.sohu.com.app.feeddetail.view

import unnamed.ToastUtil
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.app.feedoperation.util.FeedActions
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.share_module.ShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareInfo

class ShareResultCallback(
    private val feedBean: NewFeedBean,
    private val fragment: FeedDetailFragment
) :
    ShareClickListener {
    override fun onClick(dialog: ShareDialog?, action: Int, shareInfo: ShareInfo?): Boolean {
        FeedActionUtil.performAction(action, feedBean, null, fragment.mContext)
        // Every action except 5 and 100 sets status 12; those two leave the status unchanged.
        if (action != 5 && action != 100) {
            fragment.detailBlankpage.status = 12
        }
        if (action == 11) {
            // The activity and root layout are registered only when FeedActions has no root layout
            // yet, so an existing one is kept.
            FeedActions.getRootLayout()
                ?: FeedActions.withActivity(fragment.requireActivity())
                    .setLayout(fragment.feeddetailRootView)
            FeedActions.withFeed(feedBean)
                .withType(1)
                .withDialog((dialog as HyShareDialog).shareInfo)
                .share()
            return true
        }
        return false
    }

    override fun onClickFail(dialog: ShareDialog?, action: Int, shareInfo: ShareInfo?) {
        fragment.detailBlankpage.status = -3
        // Action 11 failures toast share_feed_error through the application context; other actions
        // use the fragment context and share_fail.
        if (action == 11) {
            ToastUtil.showToastRes(HyApp.getAppContext(), R.string.share_feed_error)
        } else {
            ToastUtil.showToast(fragment.mContext, StringUtils2.getString(R.string.share_fail))
        }
    }

    override fun onClickSuccess(dialog: ShareDialog?, action: Int, shareInfo: ShareInfo?) {
        fragment.detailBlankpage.status = -3
    }
}
