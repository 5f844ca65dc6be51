package hy.sohu.com.app.timeline.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import unnamed.ApiServiceLocator
import unnamed.AppLaunchReporter
import unnamed.FeedBeanUtils
import unnamed.FeedShareDialogUtil
import unnamed.ReportHelper
import unnamed.RequestSignUtil
import unnamed.ShareChannelDialog
import java.lang.ref.WeakReference

/**
 * The "more" menu of a feed shown outside the feed list (the picture preview): the feed's share
 * channels and its operations, as a feed card offers them. The menu belongs to the page that is in
 * front; when that page goes inactive, an open menu is closed.
 */
object SourceFeedMapper {
    private var menuRef: WeakReference<ShareChannelDialog>? = null

    fun setActive(active: Boolean) {
        if (!active) {
            menuRef?.get()?.dismiss()
            menuRef = null
        }
    }

    fun showMore(view: View, context: Context, feed: NewFeedBean) {
        val activity = context as? FragmentActivity ?: return
        val shareDialog = ShareChannelDialog(activity, "feed")
        val items = FeedShareDialogUtil.buildShareItems(context, feed, "", shareDialog, AppLaunchReporter.getSourcePage(context))
        // Channels whose share data comes from the request below, as a feed card asks for them.
        val channelTypes = listOf(2, 3, 4, 1, 7, 6)
        val request = ShareDataRequest()
        request.type = if (feed.sourceFeed?.stpl == 14) 10 else 5
        request.feed_id = FeedBeanUtils.resolveFeedId(feed)
        val shareData = HyShareData()
        shareData.setChatShareData(feed)
        val params = RequestSignUtil.buildSignedParams(request)
        shareDialog.registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo(params.first, params.second), channelTypes)
            .setShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(dialog: ShareDialog, platform: Int, data: ShareData): Boolean {
                    ReportHelper.reportFeedShare(platform, feed)
                    return false
                }
            })
            .setShareData(shareData)
            .setOnBusinessClickListener(object : OnShareDialogClickListener {
                override fun onClick(dialog: ShareDialog, platform: Int, data: ShareData): Boolean {
                    FeedShareDialogUtil.handleShareItemClick(context, platform, data, feed, { false }, dialog)
                    return false
                }
            })
            .setBusinessItems(items)
        shareDialog.setDefaultShareItems(true)
        shareDialog.setTitle("分享")
        menuRef = WeakReference(shareDialog)
        shareDialog.show()
    }
}
