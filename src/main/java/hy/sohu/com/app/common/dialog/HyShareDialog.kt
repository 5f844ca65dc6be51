/*
 * Adds three things to the generic share dialog: share data fetched from the server for each
 * platform, follow-up dialogs for generated share pictures, and the concrete action behind each
 * platform number. A tap goes to clickDialogItem. It first lets mShareListener claim the tap, then
 * either runs the observable registered for that platform or passes the current data straight to
 * handleShareAction. handleShareAction may capture a screenshot, download an image, open the
 * in-app share page, start the contact picker or write to the clipboard. The download and save
 * paths check storage permission before touching files, and each outcome is reported through
 * mShareListener.
 */
package hy.sohu.com.app.common.dialog

import unnamed.FeedBeanUtils
import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sohu.generate.BaseShareActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import android.graphics.Bitmap
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.home.bean.ShareBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.view.FeedPicShareDialog
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import unnamed.PermissionUtils
import unnamed.ActivityUtils
import unnamed.AtSelectHelper
import unnamed.ChainHandler
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.ImageUtils
import unnamed.LifecycleUtils
import unnamed.Logger2
import unnamed.RelationOperationShowDialog
import unnamed.ScreenshotHelper
import unnamed.ShareDataHelper
import unnamed.ShareLinkUtils
import unnamed.StringUtil2
import unnamed.StorageUtils2
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import unnamed.ToastUtil
import hy.sohu.com.app.common.net.BaseResponse
/**
 * 分享弹窗：可按平台注册分享数据源，并执行各平台对应的分享动作
 */
open class HyShareDialog(activity: Activity?, shareSource:String) : ShareDialog(activity) {
    /**
     * Maps a platform number to the observable that loads its share data. Registering a platform
     * again replaces its earlier observable. Platforms with no entry here are shared with the
     * tapped data unchanged.
     */
    private val shareDataObservables = HashMap<Int, Observable<BaseResponse<ShareBean>>>()
    /**
     * Passed to ShareLinkUtils together with fetched share data, and to every picture-share dialog
     * this dialog opens.
     */
    var shareSource = shareSource//分享的来源标志
    @JvmField
    protected var shareCallback: OnShareDialogClickListener? = null//用户分享后续回调
    /** View the dialog was opened from; a dialog opened from this one is handed the same anchor. */
    var anchorView: View? = null
    /**
     * Set by createPicCreatedListener and cleared by dismiss.
     */
    private var picCreateCallback: PicCreatedListener? = null
    companion object {
        /**
         * When the picture listener receives one image with this source, it opens HyPicShareDialog
         * instead of FeedPicShareDialog.
         */
        const val teamUpDetailSource = "team_up_detail"
    }

    /**
     * Binds the same observable to every platform in the list and returns this dialog so calls can
     * be chained. An empty list registers nothing.
     */
    fun registerShareDataSource(shareDataOb: Observable<BaseResponse<ShareBean>>, platformTypes: List<Int>): HyShareDialog {
        platformTypes.forEach {
            shareDataObservables[it] = shareDataOb
        }

        return this
    }

    fun setSharePosition(anchor: View?): HyShareDialog {
        anchorView = anchor
        return this
    }

    /**
     * Exposes the inherited mShareListener. That listener gets the success and failure reports,
     * while shareCallback is only passed on to other dialogs.
     */
    fun getDialogCallback(): OnShareDialogClickListener? = mShareListener

    /**
     * This dialog never calls shareCallback itself. It hands it to each picture-share dialog that
     * createPicCreatedListener opens.
     */
    fun withShareCallback(shareCallback: OnShareDialogClickListener?):HyShareDialog {
        this.shareCallback = shareCallback
        return this
    }

    /**
     * Builds a listener that reacts to generated share images by opening the matching
     * picture-share dialog. Each call replaces the stored listener and returns the new one.
     */
    fun createPicCreatedListener(): PicCreatedListener {
        picCreateCallback = object:PicCreatedListener {
            override fun onPicCreated(shareImages:List<DialogShareImage>?, fromTeamUp:Boolean, source:String) {
                if (ActivityUtils.isActivityFinished(mContext)) {//可能mContext不再存活
                    return
                }
                if (shareImages == null) {//生成图片失败
                    // The outcome is reported under platform code 11 with no share data, both here
                    // and on the success branches below.
                    mShareListener?.onClickFail(this@HyShareDialog, 11, null)
                } else if (shareImages.size == 1) {//合成一张图片
                    mShareListener?.onClickSuccess(this@HyShareDialog, 11, null)
                    var picShareplatforms:List<Int>? = null
                    // Picture-share platforms are read only when the dialog's data is HyShareData.
                    // Otherwise null is passed to the next dialog.
                    if (mData is HyShareData) {
                        val data = mData as HyShareData
                        picShareplatforms = data.picShareplatfroms
                    }
                    // Only the teamUpDetailSource source keeps the whole list. Any other source
                    // passes just the first image to FeedPicShareDialog.
                    if (!TextUtils.isEmpty(source) && source == teamUpDetailSource) {
                        HyPicShareDialog(mContext,shareSource, shareImages, picShareplatforms).withShareCallback(shareCallback).show()
                    }else {
                        FeedPicShareDialog(mContext,shareSource,shareImages[0], picShareplatforms).withShareCallback(shareCallback).show()
                    }
                } else if (shareImages.size >= 2) {//多张图片合成
                    mShareListener?.onClickSuccess(this@HyShareDialog, 11, null)
                    var picShareplatforms:List<Int>? = null
                    if (mData is HyShareData) {
                        val data = mData as HyShareData
                        picShareplatforms = data.picShareplatfroms
                    }
                    if (fromTeamUp) {
                        HyLargeMultiPicShareDialog(mContext,shareSource, shareImages, picShareplatforms).withShareCallback(shareCallback).show()
                    } else {
                        HyMultiPicShareDialog(mContext,shareSource, shareImages, picShareplatforms).withShareCallback(shareCallback).show()
                    }
                }
            }
        }
        return picCreateCallback!!

    }

    /**
     * Returns true on every path, so the caller treats each tap as handled. If
     * mShareListener.onClick returns true, nothing else happens. Otherwise a registered platform
     * fetches fresh data asynchronously before sharing, and any other platform shares the tapped
     * data at once.
     */
    override fun clickDialogItem(platform: Int, data: ShareData): Boolean {
        if (mShareListener != null && mShareListener!!.onClick(this, platform, data)) {
            return true
        }
        if (shareDataObservables.containsKey(platform)) {
            val observable = shareDataObservables[platform]
            // The fetch runs on the network executor, the mapping on the disk executor and the
            // callbacks on the main thread. The chain is bound until the activity's DESTORY event.
            observable?.subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                ?.observeOn(Schedulers.from(HyApp.getAppExecutors().diskIO()))
                ?.compose(LifecycleUtils.bindUntilEvent<BaseResponse<ShareBean>>(mContext, Constants.ActivityEvent.DESTORY))
                ?.map{apiHyShareData->
                            run{
                                // Only a response that passes this check is turned into new share
                                // data. Any other response maps to null.
                                if (ResponseHandler.processResponseFlagOnly<ShareBean>(apiHyShareData, true).isSuccessful) {
                                    //走到这里认为拿到了有效返回参数，做统计上报
                                    ShareLinkUtils.setShareLinkParams(apiHyShareData.data,
                                        shareSource
                                    )
                                    // The assignments below overwrite the new data's fields with
                                    // values taken from the tapped data, so the in-app scene
                                    // objects survive the rebuild.
                                    val newData = ShareDataHelper.buildHyShareData(
                                        apiHyShareData.data,
                                        data
                                    )
                                    //将旧数据中的信息传递给新数据，主要是一些数据场景对象
                                    if (data is HyShareData) {
                                        val oldHyShareData = data as HyShareData
                                        newData.contactId = oldHyShareData.contactId
                                        //分享消息用
                                        newData.mCircleBean = oldHyShareData.mCircleBean
                                        newData.chatShateTitle = oldHyShareData.chatShateTitle
                                        //feed分享数据场景对象
                                        newData.mfeedBean = oldHyShareData.mfeedBean
                                        newData.mCommentBean = oldHyShareData.mCommentBean
                                        newData.mStoryFeedBean = oldHyShareData.mStoryFeedBean
                                        newData.mStoryCircleBean = oldHyShareData.mStoryCircleBean

                                        // Runs after the copies, so it sees the new data with the
                                        // old scene objects already in place.
                                        ShareDataHelper.mergeTagLineShare(
                                            apiHyShareData.data,
                                            data, newData
                                        )
                                    }
                                    newData
                                } else {
                                    null
                                }
                            }
                        }
                ?.observeOn(Schedulers.from(HyApp.getAppExecutors().mainThread()))
                ?.subscribe({shareData->
                                if (shareData!=null){
                                    // Success is reported before the action runs, and it carries
                                    // the fetched data rather than the tapped data.
                                    mShareListener?.onClickSuccess(this@HyShareDialog,platform,shareData)
                                    handleShareAction(platform,shareData)
                                }else {
                                    mShareListener?.onClickFail(this@HyShareDialog, platform, data)
                                }
                            },{
                                // An error anywhere in the fetch or mapping reports failure with
                                // the originally tapped data.
                                Logger2.log("xq", it.toString())
                                mShareListener?.onClickFail(this, platform, data)

                            })
        }else{
            handleShareAction(platform,data)
        }

        return true
    }


    /**
     * 根据平台类型执行对应的分享动作
     */
    open fun handleShareAction(type: Int, data:ShareData):Unit {
        // Platform numbers not listed here do nothing. Branches that read HyShareData fields throw
        // IllegalArgumentException when given any other ShareData.
        when (type) {
            1 -> {
                // On platform 1, content type 2 needs an icon. If a feed bean is present, a
                // screenshot of the feed becomes the icon and sharing continues inside the capture
                // callback. Otherwise sharing continues at once.
                if (data.getContentType(type) == 2) {
                    if (data !is HyShareData) {
                        throw IllegalArgumentException("your Sharedata must be HyShareData!!")
                    }
                    if (data.mfeedBean != null) {
                        ScreenshotHelper.INSTANCE.withFeedBean(data.mfeedBean!!).postCapture(Consumer<Bitmap> {
                            if (ActivityUtils.isActivityFinished(mContext)) {//可能mContext不再存活
                                return@Consumer
                            }
                            if (it != null) {
                                mShareListener?.onClickSuccess(this@HyShareDialog, type, data)
                                ShareDataHelper.setIconFromBitmap(mContext, data, it)
                                continueShare(data, type)
                            } else {
                                mShareListener?.onClickFail(this@HyShareDialog, type, data)
                            }
                        })
                        // Returning here means the share continues only from the capture callback,
                        // so continueShare does not run twice.
                        return
                    }
                    // A null bitmap makes setIconFromBitmap use the app's default share image.
                    ShareDataHelper.setIconFromBitmap(mContext, data, null)
                    continueShare(data,type)
                } else {
                    continueShare(data, type)
                }
            }
            // Types 2, 3 and 4 go straight to continueShare with the data unchanged.
            2, 3, 4 -> {
                continueShare(data,type)
            }
            5 -> {//好友
                if (data !is HyShareData) {
                    throw IllegalArgumentException("your Sharedata must be HyShareData!!")
                }
                val shareItem:RelationOperationShowDialog
                // The first match in this order picks the message dialog: feed (with or without
                // its comment), circle, tag, chat title. A comment bean without a feed bean is
                // ignored. If none is set, an exception is thrown.
                if (data.mfeedBean != null) {
                    if (data.mCommentBean != null) {
                        shareItem = RelationOperationShowDialog(mContext, data.mCommentBean,data.mfeedBean)
                    } else {
                        shareItem = RelationOperationShowDialog(mContext, "", "", data.mfeedBean, "", "")
                    }
                } else if (data.mCircleBean != null) {
                    shareItem = RelationOperationShowDialog(mContext, data.mCircleBean)
                } else if (data.mTagShareBean != null) {
                    shareItem = RelationOperationShowDialog(mContext, data.mTagShareBean)
                }else if (data.chatShateTitle != null) {
                    shareItem = RelationOperationShowDialog(mContext, "", "", null, data.chatShateTitle, data.getLink(type))
                } else {
                    throw IllegalArgumentException("your Sharedata must set ChatShareData!!!")
                }

                // The contact list opens with the message dialog as its next step.
                val chain = AtSelectHelper(mContext, mContext.resources.getString(R.string.send_to))
                // The message dialog is linked as the step after the contact picker, and the
                // "sent" toast is attached as the chain's callback.
                chain.setNextHandler(shareItem)
                chain.openAtList(null, null, 9)
                chain.setCallback(ChainHandler.Callback2 { _, _ ->
                            ToastUtil.show(mContext, mContext.resources.getString(R.string.sent))
                        })
            }
            6 -> {//动态
                val contentType = data.getContentType(type)
                // Content type 0 opens the in-app share page with the platform-6 link, text, title
                // and thumbnail. A fixed title is used when none is set.
                if (contentType == 0) {
                    BaseShareActivityLauncher.Builder()
                        .setMFromType(1104)
                        .setUrl(data.getLink(6))
                        .setDescription(data.getContent(6))
                        .setTitle(if (data.getTitle(6) != null) data.getTitle(6) else "分享链接")
                        .setThumbUri(data.getThumbnailUrl(6))
                        .setIsBackToTimeline(false)
                        .lunch(mContext, InnerShareFeedActivity::class.java)
                } else if (contentType == 1) {
                    // Content type 1 treats the link as an image URL. The downloaded file is then
                    // posted as a single-image share.
                    val activity = mContext as FragmentActivity
                    val downLoadUrl = data.getLink(type)
                    //先下载再分享
                    downloadThenConsume(activity,downLoadUrl,Consumer{imageFile ->
                                                                          onImageDownloadedForShare(imageFile, type, data)
                                                      })
                } else if (contentType == 4) {
                    // Content type 4 fills a CircleBean from the story feed and story circle when
                    // they are present. Otherwise an empty bean and an empty story id are sent.
                    val circleBean = CircleBean()
                    var storyId = ""
                    var storyTitle = ""
                    if (data is HyShareData) {
                        val storyFeedBean = data.mStoryFeedBean
                        if (storyFeedBean != null) {
                            storyTitle = FeedBeanUtils.getCircleName(storyFeedBean)?: ""
                            circleBean.circleName = storyTitle
                            circleBean.circleId = FeedBeanUtils.getCircleId(storyFeedBean)?:""
                            storyId = FeedBeanUtils.resolveFeedId(storyFeedBean)
                        }
                        if (data.mStoryCircleBean != null) {
                            // The board list is copied only when it is non-empty, so an empty list
                            // leaves the new CircleBean's own list in place.
                            if (data.mStoryCircleBean?.boardList != null&& !data.mStoryCircleBean?.boardList!!.isEmpty()) {
                                circleBean.boardList = data.mStoryCircleBean?.boardList!!
                            }
                            circleBean.anonymous = data.mStoryCircleBean!!.anonymous
                            circleBean.circleBoardRequired = data.mStoryCircleBean!!.circleBoardRequired
                        }
                    }

                    BaseShareActivityLauncher.Builder()
                        .setMFromType(608)
                        .setUrl(data.getLink(6))
                        .setDescription(data.getContent(6))
                        .setTitle(if (data.getTitle(6) != null) data.getTitle(6) else "分享链接")
                        .setStoryId(storyId)
                        .setCircleBean(circleBean)
                        .setThumbUri(data.getThumbnailUrl(6))
                        .setIsBackToTimeline(false)
                        .lunch(mContext, InnerShareFeedActivity::class.java)
                }

            }
            7 -> {//复制链接
                // When a tag share bean is present, its description and a space go before the
                // link. For example, the description "Hiking" with link L becomes "Hiking L".
                var link = data.getLink(7)
                if (data is HyShareData ) {
                    if (data.mTagShareBean!=null){
                        link = data.mTagShareBean!!.description + " " + link
                    }
                }
                ClickGuard.copyToClipboard(mContext, link)
                ToastUtil.showToastByResId(mContext, R.string.copy_link_success)
            }
            9 -> {//保存到手机
                var downLoadUrl:String? = null
                val mContext = mContext
                // Saving needs a FragmentActivity for the permission flow and the download. Any
                // other context reports failure at once.
                if (mContext !is FragmentActivity) {
                    if (mShareListener != null) mShareListener!!.onClickFail(this, type, data)
                    return
                }
                downLoadUrl = data.getLink(type)
                downloadThenConsume(mContext,downLoadUrl,Consumer{imageFile->
                                                                      onImageFileReady(imageFile, type, data)
                                                                  })
            }
            else -> {
            }
        }
    }



    /**
     * 下载远程图片到本地
     * */
    fun downloadImageFile(mContext:FragmentActivity,downLoadUrl: String, consumer:Consumer<File>) {
        // FileTarget is given the consumer, which receives the downloaded file.
        GlideUtils.downloadFile(mContext, downLoadUrl, FileTarget(consumer))
    }

    /**
     * 下载图片到本地，consumer接收文件信息
     *
     * @param consumer  接收文件信息的回调，文件为null是加载失败，
     */
    protected fun downloadThenConsume(mContext:FragmentActivity,downLoadUrl: String, consumer:Consumer<File>) {
        //检查是否含有存储权限
        if (!PermissionUtils.checkStoragePermission(mContext, true)) {//检测未通过，进一步处理
            // A refusal or a denied permission hands null to the consumer, as a failed download does.
            DialogHelper2.showPermissionDialog(mContext, mContext.resources.getString(R.string.permission_storage_media), object : PermissionUtils.AgreeListener {
                override fun onAgree() {
                    PermissionUtils.requestStoragePermissionSimple(mContext, object : PermissionUtils.PermissionCallback {
                        override fun onAllow() {
                            downloadImageFile(mContext, downLoadUrl, consumer)
                        }

                        override fun onDeny() {
                            consumer.accept(null)
                        }
                    })
                }

                override fun onRefuse() {
                    consumer.accept(null)
                }
            })
        } else {//检测权限已经通过,进一步处理
            downloadImageFile(mContext,downLoadUrl,consumer)
        }
    }

    /**
     * Drops the dialog's references to both callbacks before the base dismiss. A listener already
     * returned by createPicCreatedListener keeps working for whoever holds it.
     */
    override fun dismiss() {
        shareCallback = null
        picCreateCallback = null
        super.dismiss()
    }

    /**
     * Returns true only when copying into the camera folder finishes without an IOException. The
     * copy keeps the source file's name. A null path returns false.
     */
    private fun isFileSaved(filePath:String?):Boolean{
        if(filePath == null)
            return false
        return try {
            ImageUtils.copyImageToGallery(filePath, StorageUtils2.getCameraPath() + File.separator + File(filePath).name)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Runs after a download for saving. A null or missing file reports failure. Otherwise the file
     * path goes through a second permission check before it is copied.
     */
    private fun onImageFileReady(newfile:File?, sharePlatform:Int, `object`:ShareData) {
        if (ActivityUtils.isActivityFinished(mContext)) {//可能mContext不再存活
            return
        }
        if (newfile==null|| !newfile.exists()){
            mShareListener?.onClickFail(this, sharePlatform, `object`)
            return
        }
        val mFragContext = mContext as FragmentActivity
        val downLoadPath = newfile.path
        saveWithStoragePermission(mFragContext, downLoadPath, this, sharePlatform, `object`)
    }

    private fun saveWithStoragePermission(
        activity: FragmentActivity,
        downLoadPath: String,
        dialog: ShareDialog,
        sharePlatform: Int,
        `object`: ShareData
    ) {
        //检查是否含有存储权限
        if (!PermissionUtils.checkStoragePermission(activity, true)) {//检测未通过，进一步处理
            // Only agreement is handled in this lambda. SharePermissionCallback carries the path,
            // dialog, platform and data needed to finish the save once the request returns.
            DialogHelper2.showPermissionDialog(activity, activity.resources.getString(R.string.permission_storage_media)) {
                PermissionUtils.requestStoragePermissionSimple(
                    activity,
                    SharePermissionCallback(this, downLoadPath, dialog, sharePlatform, `object`, activity)
                )
            }
        } else {//检测权限已经通过,进一步处理
            //复制图片
            saveImageThenShare(downLoadPath, dialog, sharePlatform, `object`)
        }
    }

    /**
     * Copies the file on the disk executor and passes the boolean result to onSaveResult on the
     * main thread.
     */
    fun saveImageThenShare(downLoadPath: String?, dialog: ShareDialog, sharePlatform: Int, data: ShareData) {
        //后台复制图片，完成后回到结果处理
        Observable.fromCallable { isFileSaved(downLoadPath) }
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().diskIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> onSaveResult(this, sharePlatform, data, result) }
    }

    /**
     * On success it shows a toast, reports success and closes the dialog. On failure it shows a
     * toast and reports failure, leaving the dialog open.
     */
    private fun onSaveResult(dialog: HyShareDialog, sharePlatform: Int, `object`: ShareData, result: Boolean) {
        if (result) {
            ToastUtil.show(dialog.mContext, StringUtil2.getStringRes(R.string.tip_save_success_sns))
            dialog.mShareListener?.onClickSuccess(dialog, sharePlatform, `object`)
            dialog.dismiss()
        } else {
            ToastUtil.show(dialog.mContext, StringUtil2.getStringRes(R.string.tip_save_fail))
            dialog.mShareListener?.onClickFail(dialog, sharePlatform, `object`)
        }
    }
    /**
     * 分享图片
     * */
    private fun onImageDownloadedForShare(newfile: File?, sharePlatform: Int, `object`: ShareData) {
        // Runs after a download for sharing as a feed post. A null or missing file reports failure
        // before any page opens.
        if (ActivityUtils.isActivityFinished(mContext)) {//可能mContext不再存活
            return
        }
        if(newfile==null||!newfile.exists()){
            mShareListener?.onClickFail(this, sharePlatform, `object`)
            return
        }
        // Success is reported before the share page opens.
        mShareListener?.onClickSuccess(this, sharePlatform, `object`)
        // Only the image bounds are read from the file. The same width and height fill every size
        // pair of the single media item.
        val options = ImageUtils.readImageBounds(newfile.path)
        val mlistGivenNum = ArrayList<MediaFileBean>()
        val m = MediaFileBean(newfile.path)
        m.type = 1
        m.width =options.outWidth
        m.height =options.outHeight
        m.bw =options.outWidth
        m.bh =options.outHeight
        m.tw =m.bw
        m.th =m.bh
        mlistGivenNum.add(m)
        BaseShareActivityLauncher.Builder()
            .setMFromType(306)
            .setMMediaList(mlistGivenNum)
            .lunch(mContext, InnerShareFeedActivity::class.java)
    }

    /*****************接口区****************/
    interface PicCreatedListener {
        /**
         * The empty default body means implementations may override only what they need. The
         * default values let callers leave out fromTeamUp and source.
         */
        fun onPicCreated(
            imageNails:List<DialogShareImage>?,
            fromTeamUp:Boolean = false,
            source:String = ""
        ) {
        }
    }




}
