/*
 * Turns this executor's public share fields into a share dialog for a JS bridge request. execute
 * answers the callback with 501 unless the context is a FragmentActivity. It then walks
 * channelList, filling one HyShareData slot per named channel, and builds a listener that posts
 * ShareResultEvent codes over RxBus. A non-blank previewImage downloads that image and opens an
 * ImageShareDialog. Otherwise the default channel fills slot 0 and the regular share dialog opens
 * on the UI thread. The fields are read directly by execute, so they must be set before it runs.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.FileTarget
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import io.reactivex.functions.Consumer
import java.io.File
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.webview.bean.JsRequestBean
import hy.sohu.com.app.webview.bean.JsResponseBean
import hy.sohu.com.app.webview.bean.JsResponseEvent
import hy.sohu.com.app.webview.bean.LoadingEvent
import hy.sohu.com.app.webview.view.CommonWebViewActivity
import hy.sohu.com.share_module.AdditionalParam
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareResultEvent
import unnamed.ActivityUtils
import unnamed.BrowserView
import unnamed.ImageShareDialog
import unnamed.Logger2
import unnamed.ReportHelper
import unnamed.RxBus
import unnamed.ShareChannels
import unnamed.ShareDialogBuilder
import unnamed.StringUtil2
import unnamed.ToastUtil

class SocialShareExecutor2 : BridgeBaseExecutor() {

    /**
     * Per-channel share content; any null field is filled from defaultChannel by setShareDataItem.
     */
    open class ChannelBean(
            val type: String? = null,
            val title: String? = null,
            var url: String? = null,
            val thumbUrl: String? = null,
            val desc: String? = null
    )

    /**
     * Calls the no-argument ChannelBean constructor, so the inherited type, title, thumbUrl and
     * desc are always null and come from defaultChannel; only the mutable url can be set
     * afterwards.
     */
    data class TimeLineBean(val imageWidth: Int?,
                            val imageHeight: Int?,
                            val imageStyle: Int?,
                            val circleId: String?,
                            val circleName: String?,
                            val anonymous: String?) : ChannelBean()

    data class DefaultChannel(val url: String?)
    /**
     * defaultChannel.url becomes the slot 11 image URL, and channelList is converted into
     * data.picShareplatfroms on the regular dialog path.
     */
    data class PicGroupBean(val defaultChannel: DefaultChannel?,
                            val channelList: List<String>)

    /**
     * When not blank, execute shows the downloaded image in an ImageShareDialog instead of the
     * regular share dialog.
     */
    var previewImage: String? = null
    /**
     * Gives both the order of dialog items and which channel beans are copied; null leaves
     * shareItems empty and no channel slots filled.
     */
    var channelList: List<String>? = null
    var activityId: String? = null
    var timeline: TimeLineBean? = null
    var wechat: ChannelBean? = null
    var wechatmoments: ChannelBean? = null
    var weibo: ChannelBean? = null
    var qq: ChannelBean? = null
    var copylink: ChannelBean? = null
    var savePic: ChannelBean? = null
    var picGroup: PicGroupBean? = null
    var huyou: ChannelBean? = null
    /**
     * Fallback for every field of every channel, and also written to slot 0 on the regular dialog
     * path.
     */
    var defaultChannel: ChannelBean? = null

    /**
     * Each field is taken from channelBean, then defaultChannel, then "" (type may stay null);
     * e.g. a wechat bean with null title and default title "A" writes "A" as slot 1's title.
     */
    private fun setShareDataItem(shareData: ShareData, channelBean: ChannelBean?, shareType: Int) {
        val type = channelBean?.type ?: defaultChannel?.type
        shareData.setContentType(ShareChannels.getShareTypeCode(type), shareType)

        val title = channelBean?.title ?: defaultChannel?.title ?: ""
        shareData.setTitle(title, shareType)

        val desc = channelBean?.desc ?: defaultChannel?.desc ?: ""
        shareData.setContent(desc, shareType)

        val thumbUrl = channelBean?.thumbUrl ?: defaultChannel?.thumbUrl ?: ""
        shareData.setThumbnailUrl(thumbUrl, shareType)

        val link = channelBean?.url ?: defaultChannel?.url ?: ""
        shareData.setLink(link, shareType)
    }

    companion object {
        const val TYPE_LINK = "link"
        const val TYPE_IMAGE = "image"
        const val TYPE_GROUP = "group"
        const val WECHAT = "wechat"
        const val WECHATMOMENTS = "wechatmoments"
        const val WEIBO = "weibo"
        const val QQ = "qq"
        const val COPYLINK = "copylink"
        const val SAVEPIC = "savePic"
        const val PICGROUP = "picGroup"
        const val HUYOU = "huyou"
        const val TIMELINE = "timeline"
        const val COMPLAIN= "complain"


        /**
         * Uses the huyou title as the chat share title, or the page title when it is empty, or ""
         * when both are null; picture clicks are logged and reported with activityId.
         */
        private fun showShareDialog(socialShareExecutor: SocialShareExecutor2,
                                    ai: BrowserView?,
                                    data: HyShareData,
                                    mContext: Context?,
                                    shareItems: List<Int>,
                                    onShareClick: OnShareDialogClickListener) {
            // fall back to the page title when no huyou title is given
            data.chatShateTitle = (if (TextUtils.isEmpty(socialShareExecutor.huyou?.title)) ai?.title
                    else socialShareExecutor.huyou?.title) ?: ""
            // The cast holds because execute returns early for any other context.
            ShareDialogBuilder(mContext as FragmentActivity)
                    .setOnPicClickListener(object : OnShareDialogClickListener {
                        override fun onClick(shareDialog: ShareDialog, type: Int, shareData: ShareData): Boolean {
                            Logger2.log("zf", "picClick type = $type")
                            ReportHelper.reportActivityClick(type, socialShareExecutor.activityId)
                            return false
                        }
                    })
                    .setShareData(data)
                    .setTitle(mContext.resources.getString(R.string.share_to))
                    .setShareItems(shareItems)
                    .setOnShareClickListener(onShareClick).show()
        }

        /**
         * Posts a LoadingEvent with code -9 before the download and -3 when its callback fires,
         * both keyed by the context's hash code.
         */
        private fun loadPreviewImage(mContext: Context?,
                                     socialShareExecutor: SocialShareExecutor2,
                                     shareItems: List<Int>,
                                     onShareClick: OnShareDialogClickListener) {
            LiveDataBus.post(LoadingEvent(mContext.hashCode(), -9))
            // execute calls this only after isBlankText(previewImage) returned false.
            GlideUtils.downloadFile(mContext as FragmentActivity, socialShareExecutor.previewImage!!, FileTarget(Consumer<File> { file ->
                LiveDataBus.post(LoadingEvent(mContext.hashCode(), -3))
                // The download can finish after the activity is gone; then nothing is shown.
                if (ActivityUtils.isActivityInvalid(mContext as Activity)) {
                    return@Consumer
                }

                // A null or missing file shows no dialog, after the -3 event has already been
                // posted.
                file?.let {
                    if (!it.exists()) {
                        return@Consumer
                    }

                    // The HyShareData built in execute is not passed here; only the downloaded
                    // file path, the share items and onShareClick reach this dialog.
                    ImageShareDialog(
                            mContext, "h5",
                            arrayListOf<DialogShareImage>(
                                    DialogShareImage(it.path, it.path)
                            ),
                            shareItems)
                            .setOnShareClickListener(onShareClick)
                            .show()
                }
            }))
        }
    }


    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean?) {
        super.execute(mContext, webViewAdapter, request)

        // request!! means a null request throws here instead of being answered.
        if (mContext !is FragmentActivity) {
            notifyJsPassive(webViewAdapter, request!!.callbackHandler, JsResponseBean<Any>(501))
            return
        }

        val data = HyShareData()

        // Stays empty when channelList is null, giving a dialog with no items.
        var shareItems: List<Int> = ArrayList()
        channelList?.let { channels ->
            shareItems = ShareChannels.toShareChannelIds(channels) as List<Int>

            // Each name writes to a fixed slot: wechat 1, wechatmoments 2, weibo 3, qq 4, huyou 5,
            // timeline 6, copylink 7, savePic 9, picGroup image 11. Unknown names are skipped, and
            // a repeated name rewrites the same slot.
            for (channelStr in channels) {
                when (channelStr) {
                    TIMELINE -> {
                        setShareDataItem(data, timeline, 6)
                        // Missing timeline values become 0 or "", so slot 6 always gets an
                        // AdditionalParam, even when timeline is null.
                        data.setAdditionalParams(
                                AdditionalParam(timeline?.imageWidth ?: 0,
                                        timeline?.imageHeight ?: 0,
                                        (timeline?.imageStyle ?: 0),
                                        timeline?.circleId ?: "",
                                        timeline?.circleName ?: "",
                                        timeline?.anonymous ?: ""),
                                6)
                    }
                    WECHAT -> {
                        setShareDataItem(data, wechat, 1)
                    }
                    WECHATMOMENTS -> {
                        setShareDataItem(data, wechatmoments, 2)
                    }
                    WEIBO -> {
                        setShareDataItem(data, weibo, 3)
                    }
                    QQ -> {
                        setShareDataItem(data, qq, 4)
                    }
                    COPYLINK -> {
                        setShareDataItem(data, copylink, 7)
                    }
                    SAVEPIC -> {
                        setShareDataItem(data, savePic, 9)
                    }
                    HUYOU -> {
                        setShareDataItem(data, huyou, 5)
                    }
                    // picGroup fills only the slot 11 image URL, falling back to defaultChannel's
                    // url.
                    PICGROUP -> {
                        data.setImageUrl(picGroup?.defaultChannel?.url ?: defaultChannel?.url
                        ?: "", 11)

                    }
                }
            }
        }

        // Shared by both dialog paths.
        val onShareClick = object : OnShareDialogClickListener {

            override fun onClick(shareDialog: ShareDialog, type: Int, shareData: ShareData): Boolean {
                // Only a CommonWebViewActivity records the request under "share_v2" in
                // pendingJsEvents. Types 5 and 7 post result 23 immediately, and type 100 posts
                // 22; other contexts post nothing on click.
                if (mContext is CommonWebViewActivity) {
                    mContext.pendingJsEvents["share_v2"] = JsResponseEvent(request)
                    if (type == 5 || type == 7) {
                        RxBus.getInstance().post(ShareResultEvent(23, type))
                    } else if (type == 100) {
                        RxBus.getInstance().post(ShareResultEvent(22, type))
                    }
                }

                return false
            }

            // Types 9 and 11 report result 23 and every other type reports 20, whatever the
            // context.
            override fun onClickSuccess(shareDialog: ShareDialog, type: Int, shareData: ShareData) {
                //保存成功或者创建图片分享成功
                if (type == 9 || type == 11) {
                    RxBus.getInstance().post(ShareResultEvent(23, type))
                } else {
                    RxBus.getInstance().post(ShareResultEvent(20, type))
                }
            }

            // Every failure posts 21; type 11 shows the picture-creation toast and all other types
            // show the share-failure toast.
            override fun onClickFail(shareDialog: ShareDialog, type: Int, shareData: ShareData) {
                RxBus.getInstance().post(ShareResultEvent(21, type))

                if (type == 11) {
                    ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.pic_created_fail))
                } else {
                    ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.share_fail))
                }
            }
        }

        // This early return skips slot 0 and picShareplatfroms, which only the regular dialog
        // uses.
        if (!StringUtil2.isBlankText(this.previewImage)) {
            runOnUiThread(webViewAdapter, Runnable {
                loadPreviewImage(mContext, this, shareItems, onShareClick)
            })

            return
        }

        // Slot 0 holds the default channel itself, with no per-channel bean to prefer.
        setShareDataItem(data, this.defaultChannel, 0)
        this.picGroup?.let {
            // toShareChannelIds is cast to List<Int> without a check, as is done for shareItems.
            data.picShareplatfroms = ShareChannels.toShareChannelIds(it.channelList) as List<Int>
        }

        // Both dialogs are shown through runOnUiThread, since execute's own thread is not assumed
        // to be the UI thread.
        runOnUiThread(webViewAdapter, Runnable {
            showShareDialog(this, webViewAdapter, data, mContext, shareItems, onShareClick)
        })
    }
}
