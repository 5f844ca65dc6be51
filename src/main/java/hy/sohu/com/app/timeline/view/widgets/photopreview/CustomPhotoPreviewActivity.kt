/*
 * Runs a media preview screen that lets the viewer save the current feed image to the gallery, by
 * a server-watermarked URL, a locally drawn watermark, a plain copy or a re-encoded live photo. A
 * click on the download view passes a fast-click guard, a network check and the storage
 * permission, then downLoad reads the current option's feed bean and checkDownloadPrivilege
 * decides whether saving is allowed for the author. startPhotoDownload sends wide or long images
 * to the server-watermark path and the rest to saveToGallery, which branches into the live-photo
 * and plain paths. Most save steps run on an RxJava io thread and report on the main thread
 * through companion helpers that toast and end the attempt. The downloading flag is shared by
 * every path: it is set once per attempt and must be cleared by whichever step ends it, or later
 * clicks are ignored.
 */
package hy.sohu.com.app.timeline.view.widgets.photopreview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.media_prew.MultiPrewMediaActivity
import hy.sohu.com.app.common.media_prew.PrewImageFragment
import hy.sohu.com.app.common.media_prew.PrewImageView
import hy.sohu.com.app.common.media_prew.option_prew.PrewImageOption
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.livephoto.core.model.PlayInfo
import hy.sohu.com.livephoto.sdk.LivePhotoEngine
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.BaseDialogFragment
import unnamed.BitmapSizeUtil
import unnamed.ChatImageSaver
import unnamed.ClickGuard
import unnamed.CollectionUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DialogHelper2
import unnamed.ExtractedPaths
import unnamed.ImageLoadUtils
import unnamed.ImageUtils
import unnamed.LivePhotoCache
import unnamed.LivePhotoViewModel
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.PermissionUtils
import hy.sohu.com.app.timeline.viewmodel.DownloadPictureViewModel
import unnamed.PrewVideoFragment
import unnamed.QrCodeUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxSchedulers
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import unnamed.CachePathUtil
import unnamed.ToastUtil

/**
 * 自定义图片预览
 */
open class CustomPhotoPreviewActivity : MultiPrewMediaActivity(), View.OnClickListener, PrewImageView.LoadListener {

    /**
     * Delivers the extracted image and video paths for processLivePhoto; its result observer is
     * replaced on every call to that method.
     */
    private lateinit var mLivePhotoPrewViewModel: LivePhotoViewModel

    private lateinit var downloadHelper: ChatImageSaver
    private lateinit var mViewLoading: LoadingViewSns
    /**
     * Null when the layout has no such view; downLoad then returns early for any argument, since a
     * non-null view never equals null.
     */
    private var downloadView: View? = null
    /**
     * True from startDownloading until resetDownloadState; while set, checkDownloadPrivilege drops
     * new requests.
     */
    private var downloading = false
    /**
     * Privacy of the current page's author, taken from the first entry of a successful response;
     * reset to null when paging to another author so an older author's answer is never applied.
     */
    private var userPrivacy: ProfileUserPrivacyBean? = null

    private lateinit var mPhotoViewModel: DownloadPictureViewModel

    private val TAG = CustomPhotoPreviewActivity::class.java.simpleName

    /**
     * The four %f slots take, in order, the relative width, the relative height and the x and y
     * margins; buildWatermarkUrl fills them.
     */
    private val watermarkTemplate = "o_watermark,t_pic,d_0,g_br,rw_%f,rh_%f,x_-%f,y_-%f,{sns-pic:watermark.png}"
    private val textWatermarkTemplate = "o_watermark,t_text,red_255,green_255,blue_255,g_br,sdsize_5,sdred_122,sdblue_123,sdgreen_127,x_-120,y_-120{我是用户名}"
    private val bigImageStyle = "s_big"
    private val fileSuffix = "-sohuhy"

    /**
     * 服务器水印的宽和高，以及右边距和下边距
     */
    private val watermarkWidth = 132
    private val watermarkHeight = 48
    private val watermarkMargin = 20

    /**
     * Ids in the order loadedSuccess reports them; an id reported twice is stored twice.
     */
    private val loadedIds = ArrayList<String>()

    /**
     * Author whose privacy was last requested; onPageSelectedExtra compares against it so paging
     * within one author's images does not refetch.
     */
    private var pendingUserId = ""
    private var pendingUserName = ""
    private var pendingFeedId = ""

    /**
     * Both view models are scoped to this activity. The observers are added after the first fetch
     * starts; LiveData hands its latest value to a new observer, so an early response is still
     * applied.
     */
    override fun initData() {
        super.initData()
        downloadHelper = ChatImageSaver(this)
        mPhotoViewModel = ViewModelProvider(this).get(DownloadPictureViewModel::class.java)
        mLivePhotoPrewViewModel = ViewModelProvider(this).get(LivePhotoViewModel::class.java)

        getCurrentOption()?.apply {
            this.any?.let {
                if (it is NewSourceFeedBean) {
                    // Throws if a feed bean has no userId. Privacy is first fetched here, for the
                    // option current at start-up.
                    pendingUserId = it.userId!!
                    mPhotoViewModel.fetchUserPrivacy(pendingUserId)
                }
            }
        }

        // Only a successful, non-empty response changes userPrivacy; otherwise it keeps its
        // current value, which may be null.
        mPhotoViewModel.profileLiveData.observe(this) {
            onPhotoDataLoaded(it)
        }

        // Answer to a confirmed request from the permission dialog; a toast shows only for an OK
        // status and nothing is shown otherwise.
        mPhotoViewModel.downloadLiveData.observe(this) {
            showDownloadSuccess(this, it)
        }
    }

    /**
     * The overlap layout id is registered before super.initView(); the download and loading views
     * are looked up afterwards, and updateDownloadButton sets the button's visibility for the
     * first page.
     */
    override fun initView() {
        addOverlapResId(getLayoutId())
        super.initView()

        downloadView = findDownloadView()
        setLoadingView(findLoadingView())
        updateDownloadButton()
    }

    override fun setListener() {
        super.setListener()
        downloadView?.setOnClickListener(this)
    }

    /**
     * Hands the cached path to QR recognition; the flag says whether the current option is a
     * PrewImageOption that allows download from the long-press menu, and the callback starts the
     * same download flow as the button.
     */
    override fun onImageLongClickIntercept(view: View, url: String, path: String): Boolean {
        val prewImageOption = getCurrentOption()
        QrCodeUtils.recognizeFromUrl(
            this,
            path,
            prewImageOption != null && prewImageOption is PrewImageOption
                && prewImageOption.supportLongClickDownload,
            view
        ) {
            // Passing downloadView lets the call pass downLoad's check that the view is the
            // download button.
            downloadFromMenu(this)
        }
        return super.onImageLongClickIntercept(view, url, path)
    }

    /**
     * Helpers written as functions or extensions of the activity, so they can read its private
     * fields and call its methods from the Rx and LiveData callbacks.
     */
    companion object {

        /**
         * Error path of the server-watermark save: shows the load-failure toast and ends the
         * attempt.
         */
        private fun CustomPhotoPreviewActivity.onLoadImageFailed(it: Throwable) {
            ToastUtil.showToastByResId(this, R.string.chat_toast_error_load_image)
            resetDownloadState()
        }

        private fun downloadFromMenu(activity: CustomPhotoPreviewActivity) {
            activity.downLoad(activity.downloadView)
        }

        /**
         * The pair is cached under the image key first, so a later save of the same item skips
         * extraction in processVideoDownload and goes straight to encoding.
         */
        private fun saveVideoFromPair(
            url: String,
            activity: CustomPhotoPreviewActivity,
            option: PrewImageOption?,
            userName: String,
            fallbackPath: String,
            dcimFile: File,
            dcimPath: String,
            it: Pair<String, String>
        ) {
            val imagePath = it.first
            val videoPath = it.second
            LivePhotoCache.INSTANCE.putCachedPair(url, imagePath, videoPath)
            activity.encodeAndSaveLivePhoto(imagePath, videoPath, option, userName, fallbackPath, dcimFile, dcimPath)
        }

        /**
         * Any failure in encoding falls back to a plain image save from fallbackPath; the
         * throwable is not inspected.
         */
        private fun CustomPhotoPreviewActivity.fallbackSaveAfterError(userName: String, fallbackPath: String, file: File, dcimPath: String, it: Throwable) {
            saveImageLocally(userName, fallbackPath, file, dcimPath)
        }

        private fun onImageSaveFailed(activity: CustomPhotoPreviewActivity, it: Throwable) {
            ToastUtil.showToastByResId(activity, R.string.chat_toast_error_load_image)
            activity.resetDownloadState()
        }

        /**
         * With a failed status, null data or an empty list, userPrivacy keeps its current value.
         */
        private fun CustomPhotoPreviewActivity.onPhotoDataLoaded(it: BaseResponse<List<ProfileUserPrivacyBean>>) {
            if (it.isStatusOk()) {
                val response = it.data
                if (response != null && !CollectionUtils2.isEmpty(response)) {
                    userPrivacy = response[0]
                }
            }
        }

        /**
         * Extraction errors, including the 15 second timeout, fall back to a plain image save.
         */
        private fun CustomPhotoPreviewActivity.fallbackSaveOnError(userName: String, fallbackPath: String, file: File, dcimPath: String, it: Throwable) {
            saveImageLocally(userName, fallbackPath, file, dcimPath)
        }

        /**
         * Builds the watermark URL, downloads the result and copies it to the gallery, emitting
         * whether the copy produced a file. An exception thrown here reaches onError, and thus
         * onLoadImageFailed, because Observable.create forwards it.
         */
        private fun addServerWatermark(
            activity: CustomPhotoPreviewActivity,
            isWide: Boolean,
            url: String?,
            scaleMargin: Float,
            savePath: String,
            emitter: ObservableEmitter<Boolean>
        ) {
            // 水印宽度与屏幕宽度之比
            val scaleW = activity.watermarkWidth / DensityUtils.getScreenWidth(activity).toFloat()
            // 水印高度与屏幕高度之比
            val scalH = activity.watermarkHeight / DensityUtils.getScreenHeight(activity).toFloat()
            // Example on a 1080 x 2340 screen: scaleW is 132/1080, about 0.122222, and scalH is
            // 48/2340, about 0.020513; when isWide is false rh gets 0.020513, and with scaleMargin
            // 0.5 both offsets print as 10.000000.
            val tempScale = if (isWide) scaleW else scalH
            Logger2.log(activity.TAG, "addWatermarkServer watermarkpic scale:$scaleW")
            // The width slot always gets scaleW; only the height slot depends on isWide.
            val watermarkUrl = activity.buildWatermarkUrl(url, scaleW, tempScale, scaleMargin)
            Logger2.log(activity.TAG, "addWatermarkServer watermarkpic url:$watermarkUrl")
            val watermarkFile = ImageLoadUtils.downloadFilePath(activity, watermarkUrl, 0, 0)
            val savedFile = ImageUtils.copyImageToGallery(watermarkFile, savePath)
            emitter.onNext(savedFile != null)
            emitter.onComplete()
        }

        /**
         * Only hides the loading view; the downloading flag stays set until resetDownloadState.
         */
        private fun hideLoadingIfShown(activity: CustomPhotoPreviewActivity) {
            if (activity.downloading) {
                LoadingUtils.hide(activity.getLoadingView())
            }
        }

        /**
         * Without an extracted video the live photo is saved as a plain image from path; with one
         * it is encoded together with the extracted still.
         */
        private fun saveLivePhotoSource(
            activity: CustomPhotoPreviewActivity,
            userName: String,
            path: String,
            dcimFile: File,
            dcimPath: String,
            option: PrewImageOption?,
            it: ExtractedPaths
        ) {
            val videoPath = it.videoPath
            if (videoPath == null) {
                activity.saveImageLocally(userName, path, dcimFile, dcimPath)
            } else {
                activity.encodeAndSaveLivePhoto(it.imagePath, videoPath, option, userName, path, dcimFile, dcimPath)
            }
        }

        /**
         * Emits true only when a gallery file was written; any exception or OutOfMemoryError is
         * caught and emits false, which onImageSaveResult turns into the failure toast.
         */
        private fun saveWatermarkedImage(
            activity: CustomPhotoPreviewActivity,
            path: String,
            userName: String,
            dcimPath: String,
            dcimFile: File,
            emitter: ObservableEmitter<Boolean>
        ) {
            var saved = false
            try {
                // When isCurrentItemReady() is false the image is decoded and watermarked; when
                // true the file is copied unchanged, matching the .gif name picked in
                // startPhotoDownload.
                if (!activity.isCurrentItemReady()) {
                    val bitmap = BitmapFactory.decodeFile(path)
                    val config = Bitmap.Config.ARGB_8888
                    // decodeFile gives an immutable bitmap, or null on failure; the mutable
                    // ARGB_8888 copy can be drawn on, and a null result throws here and is caught
                    // below.
                    val bitmapjg = bitmap.copy(config, true)
                    ImageUtils.addWatermark(
                        BitmapFactory.decodeResource(
                            activity.resources,
                            R.drawable.ic_watermark_normal
                        ).copy(config, true),
                        bitmapjg,
                        DensityUtils.getScreenWidth(activity),
                        "@$userName",
                        20,
                        20
                    )
                    // Saved under dcimFile's name inside dcimPath, the same path whose existence
                    // startPhotoDownload checked.
                    saved = ImageUtils.saveBitmapToGallery(
                        bitmapjg,
                        dcimPath,
                        dcimFile.name
                    )
                } else {
                    val file = ImageUtils.copyImageToGallery(path, dcimPath)
                    if (file != null) {
                        saved = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (ex: OutOfMemoryError) {
                ex.printStackTrace()
            }
            emitter.onNext(saved)
            emitter.onComplete()
        }

        /**
         * Downloads the still via ImageLoadUtils and copies the file named by fileName, read as a
         * local path, into the network cache dir under a timestamped name, overwriting any file of
         * that name.
         */
        private fun extractVideo(activity: CustomPhotoPreviewActivity, url: String, fileName: String): Pair<String, String> {
            val imagePath = ImageLoadUtils.downloadFilePath(activity, url, 0, 0)
            val videoFile = File(LivePhotoCache.INSTANCE.getNetCacheDir(activity), "${System.currentTimeMillis()}${activity.fileSuffix}.mp4")
            File(fileName).copyTo(videoFile, true)
            return imagePath to videoFile.absolutePath
        }

        /**
         * On failure the attempt is not ended here; the plain-save fallback runs and its result
         * handler resets the state.
         */
        private fun onPhotoSaveResult(
            activity: CustomPhotoPreviewActivity,
            userName: String,
            fallbackPath: String,
            dcimFile: File,
            dcimPath: String,
            it: Boolean
        ) {
            if (it) {
                ToastUtil.showToastByResId(activity, R.string.chat_photo_toast_save)
                activity.resetDownloadState()
            } else {
                activity.saveImageLocally(userName, fallbackPath, dcimFile, dcimPath)
            }
        }

        private fun showDownloadSuccess(activity: CustomPhotoPreviewActivity, it: BaseResponse<*>) {
            if (it.isStatusOk()) {
                ToastUtil.showToastText(activity, activity.getString(R.string.download_call_sucess))
            }
        }

        /**
         * The callback carries the clicked view so downLoad can recheck it after permission is
         * granted.
         */
        private fun requestStoragePermission(activity: CustomPhotoPreviewActivity, view: View?) {
            PermissionUtils.requestStoragePermissionSimple(activity, DownloadPermissionCallback(activity, view))
        }

        /**
         * Encodes into the local cache dir, copies the output to the gallery and emits whether the
         * copy produced a file; exceptions and OutOfMemoryError emit false, which
         * onPhotoSaveResult turns into a plain-save fallback.
         */
        private fun encodeLivePhoto(
            option: PrewImageOption?,
            activity: CustomPhotoPreviewActivity,
            imagePath: String,
            videoPath: String,
            dcimPath: String,
            emitter: ObservableEmitter<Boolean>
        ) {
            var saved = false
            try {
                // When there is no option, or durationMs is not positive, the duration defaults to
                // 500 ms and the start to 0.
                val livePhotoInfo = PlayInfo(
                    startTimeUs = if (option != null) option.startTimeMs else 0,
                    durationUs = if (option != null && option.durationMs > 0) option.durationMs else 500
                )
                val outputDir = LivePhotoCache.INSTANCE.getLocalCacheDir(activity)
                val outputFile = File(outputDir, "${System.currentTimeMillis()}${activity.fileSuffix}.jpg")
                val encodeResult = LivePhotoEngine.create().encodeForCurrentDevice(
                    context = activity,
                    staticPhoto = File(imagePath),
                    sourceVideo = File(videoPath),
                    playInfo = livePhotoInfo,
                    outFile = outputFile
                )
                val savedFile = ImageUtils.copyImageToGallery(encodeResult.file.absolutePath, dcimPath)
                if (savedFile != null) {
                    saved = true
                }
                // The encoded temp file is removed whether or not the copy worked; an exception
                // before this line leaves it in the cache dir.
                encodeResult.file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (ex: OutOfMemoryError) {
                ex.printStackTrace()
            }
            emitter.onNext(saved)
            emitter.onComplete()
        }

        /**
         * Final step of the plain save path: a toast for either outcome, then the attempt ends.
         */
        private fun onImageSaveResult(activity: CustomPhotoPreviewActivity, it: Boolean) {
            if (it) {
                ToastUtil.showToastByResId(activity, R.string.chat_photo_toast_save)
            } else {
                ToastUtil.showToastByResId(activity, R.string.chat_toast_error_load_image)
            }
            activity.resetDownloadState()
        }

        /**
         * Same outcome handling for the server-watermark path.
         */
        private fun onServerSaveResult(activity: CustomPhotoPreviewActivity, it: Boolean) {
            if (it) {
                ToastUtil.showToastByResId(activity, R.string.chat_photo_toast_save)
            } else {
                ToastUtil.showToastByResId(activity, R.string.chat_toast_error_load_image)
            }
            activity.resetDownloadState()
        }
    }

    /**
     * Refetches privacy only when the new page's author differs from pendingUserId; the
     * initialization check skips the fetch while the view model has not been created yet.
     */
    override fun onPageSelectedExtra(position: Int) {
        super.onPageSelectedExtra(position)
        // 滑动到新图片时，更新下载按钮显隐
        updateDownloadButton()
        (getCurrentOption()?.any as? NewSourceFeedBean)?.userId?.let {
            if (it != pendingUserId && ::mPhotoViewModel.isInitialized) {
                pendingUserId = it
                // Until the new response arrives, a download of another user's photo finds no
                // privacy and ends silently in checkDownloadPrivilege.
                userPrivacy = null
                mPhotoViewModel.fetchUserPrivacy(it)
            }
        }
    }

    override fun refresh() {
        super.refresh()
        downloadView?.visibility = View.GONE
    }

    open fun getLayoutId(): Int {
        return R.layout.activity_custom_preview
    }

    /**
     * Throws if called before setLoadingView, which initView calls.
     */
    fun getLoadingView(): LoadingViewSns = mViewLoading

    /**
     * Order: fast-click guard, then network check, then permission; a denied permission changes no
     * state because downloading has not been set yet.
     */
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showRetryToast(this)
            return
        }//网络处理

        if (PermissionUtils.checkStoragePermission(this, true)) {
            // 已有权限，直接下载
            downLoad(v)
        } else {
            // An explanatory dialog comes first; its callback starts the system permission
            // request.
            DialogHelper2.showPermissionDialog(this, this.resources.getString(R.string.permission_storage_media)) {
                requestStoragePermission(this, v)
            }
        }
    }

    private class DownloadPermissionCallback(private val activity: CustomPhotoPreviewActivity, private val view: View?) :
        PermissionUtils.PermissionCallback {
        override fun onAllow() {
            activity.downLoad(view)
        }

        /**
         * Nothing to undo: no download state exists before downLoad runs.
         */
        override fun onDeny() {
        }
    }

    /**
     * Clicks from views other than downloadView are ignored. A feed bean with a null userId or
     * userName throws here; a null feedId ends without downloading or reporting.
     */
    fun downLoad(v: View?) {
        if (v == null || v != downloadView) return
        val option = getCurrentOption()
        if (option != null) {
            val any = option.any ?: return
            if (any is NewSourceFeedBean) {
                val userId = any.userId!!
                val userName = any.userName!!
                val feedId = any.feedId
                if (feedId != null) {
                    checkDownloadPrivilege(userId, feedId, userName)
                    ReportManager.getInstance()?.reportEvent(202, 0, feedId, "")
                }
            }
        }
    }

    /**
     * The own-user path skips the privacy check. For other users, canSavePhoto equal to 1 allows a
     * direct save; any other value shows a dialog that asks the server for the photo, and null
     * privacy ends silently.
     */
    fun checkDownloadPrivilege(userId: String, feedId: String, userName: String) {
        if (downloading) {
            Logger2.log(TAG, "downloadPhotoClick is downloading")
            return
        }

        // Set before any branch, so every branch below must end with resetDownloadState or a save
        // path that ends with it.
        startDownloading()

        if (UserManager2.getInstance().isCurrentUser(userId)) {
            Logger2.log(TAG, "downloadPhotoClick: logined user")
            startPhotoDownload(userName)
        } else {
            pendingUserId = userId
            pendingUserName = userName
            pendingFeedId = feedId
            val privacy = userPrivacy
            if (privacy != null) {
                if (privacy.canSavePhoto == 1) {
                    startPhotoDownload(userName)
                } else {
                    // Confirming asks the server through downloadPicture, whose answer arrives on
                    // downloadLiveData; cancelling does nothing.
                    DialogHelper2.showTwoButtonDialog(this, getString(R.string.download_photo_dialog_title), getString(R.string.dialog_cancel_left), getString(R.string.download_photo_dialog_permission), object : BaseDialogFragment.DialogListener {
                        override fun onConfirm(dialog: BaseDialogFragment) {
                            mPhotoViewModel.downloadPicture(userId, feedId)
                            ReportManager.getInstance()?.reportEvent(203)
                        }

                        override fun onCancel(dialog: BaseDialogFragment) {

                        }
                    })
                    // The attempt ends as soon as the dialog is shown, not when it is answered.
                    resetDownloadState()
                }
            } else {
                resetDownloadState()
            }
        }
    }

    /**
     * 开始图片拉取和 可能存在的水印制作拼接
     */
    fun startPhotoDownload(userName: String) {
        val fileSuffix = this.fileSuffix
        // 图片后缀 如果是gif 则改为gif
        val imgSuffix = if (isCurrentItemReady()) "$fileSuffix.gif" else "$fileSuffix.jpg"
        // 保存路径
        val dcimPath = CachePathUtil.getImagePath("${System.currentTimeMillis() / 60L * 1000L}$imgSuffix")
        val dcimFile = File(dcimPath)

        // An existing file counts as already saved and shows the success toast without writing
        // again.
        if (dcimFile.exists()) {
            ToastUtil.showToastByResId(this, R.string.chat_photo_toast_save)
            resetDownloadState()
            return
        }

        var largePic = false
        var isWide = false
        // 图片尺寸与屏幕尺寸之比，用于缩放水印边距
        var scaleMargin = 0f
        // With no image callback, both flags stay false and scaleMargin stays 0, which the clamp
        // below raises to 0.4.
        getCurrentImageCallback()?.let {
            isWide = BitmapSizeUtil.isLongImage(it.getWidth(), it.getHeight())
            largePic = BitmapSizeUtil.isWideImage(it.getWidth(), it.getHeight()) || BitmapSizeUtil.isLongImage(it.getWidth(), it.getHeight())
            Logger2.log(TAG, "downloadPhotoClick  large pic:$largePic")

            // Example: an image 540 wide on a 1080 wide screen gives 0.5; 300 wide gives about
            // 0.28, clamped to 0.4; 2160 wide gives 2, clamped to 1.
            scaleMargin = if (BitmapSizeUtil.isLongImage(it.getWidth(), it.getHeight())) {
                //长图
                it.getHeight() / DensityUtils.getScreenHeight(this).toFloat()
            } else {
                it.getWidth() / DensityUtils.getScreenWidth(this).toFloat()
            }
        }

        // The clamp keeps the server margin, scaleMargin times 20, between 8 and 20.
        if (scaleMargin > 1) scaleMargin = 1f
        if (scaleMargin < 0.4f) scaleMargin = 0.4f

        // Only wide or long images take the server-watermark path; all others are saved from the
        // loaded image.
        if (largePic) {
            addWatermarkAndSave(getCurrentOption()?.url, dcimPath, scaleMargin, isWide)
        } else {
            saveToGallery(userName, dcimFile, dcimPath)
        }
    }

    /**
     * 保存时加水印
     */
    fun addWatermarkAndSave(
        url: String?,
        dcimPath: String,
        scaleMargin: Float,
        widePhoto: Boolean
    ) {
        // The current option's URL is used even when it is null; buildWatermarkUrl then also
        // returns null.
        Observable.create<Boolean> { addServerWatermark(this, widePhoto, url, scaleMargin, dcimPath, it) }
            .compose(RxSchedulers.ioToMainThread())
            .subscribe(
                { onServerSaveResult(this, it) },
                { onLoadImageFailed(it) }
            )
    }

    /**
     * Only the "s_big" style segment of the URL is swapped for the watermark template. A URL
     * without it comes back unchanged, and a null URL gives null. %f prints six decimals in the
     * US locale, and the template prefixes the x/y offsets with a minus sign.
     */
    fun buildWatermarkUrl(
        url: String?,
        scaleW: Float,
        scalH: Float,
        scaleMargin: Float
    ): String? = url?.replace(
        bigImageStyle,
        String.format(
            Locale.US,
            watermarkTemplate,
            scaleW,
            scalH,
            scaleMargin * watermarkMargin,
            scaleMargin * watermarkMargin
        )
    )

    /**
     * Uses the URL given by the current image callback; when it is missing or empty the attempt
     * ends with the failure toast.
     */
    fun saveToGallery(userName: String, dcimFile: File, dcimPath: String) {
        val imgUrl = getCurrentImageCallback()?.getUrl2()
        if (imgUrl.isNullOrEmpty()) {
            ToastUtil.showToastByResId(this, R.string.chat_toast_error_load_image)
            resetDownloadState()
            return
        }

        if (isLivePhotoOption()) {
            // When isCurrentItemScaled() is true the pair from getCurrentPairInfo is used; a
            // missing image or video path falls back to a plain save.
            if (isCurrentItemScaled()) {
                val videoInfo = getCurrentPairInfo()
                val imagePath = videoInfo?.first
                val videoPath = videoInfo?.second
                if (!imagePath.isNullOrEmpty() && !videoPath.isNullOrEmpty()) {
                    val option = getCurrentOption() as? PrewImageOption
                    processVideoDownload(imagePath, videoPath, option, userName, imgUrl, dcimFile, dcimPath)
                } else {
                    saveImageLocally(userName, imgUrl, dcimFile, dcimPath)
                }
            } else {
                // Otherwise the live photo is loaded through the view model, which supplies the
                // image and video paths.
                processLivePhoto(imgUrl, userName, dcimFile, dcimPath)
            }
        } else {
            saveImageLocally(userName, imgUrl, dcimFile, dcimPath)
        }
    }

    fun isLivePhotoOption() =
        (getCurrentOption() as? PrewImageOption)?.isLivePhoto == true

    /**
     * Checks the cache before extracting; extraction runs on io with a 15 second timeout and any
     * error falls back to a plain save from fallbackPath.
     */
    fun processVideoDownload(
        imageUrl: String,
        videoUrl: String,
        option: PrewImageOption?,
        userName: String,
        fallbackPath: String,
        dcimFile: File,
        dcimPath: String
    ) {
        val cachedPair = LivePhotoCache.INSTANCE.getCachedPair(imageUrl)

        // 检查缓存
        if (cachedPair != null) {
            encodeAndSaveLivePhoto(cachedPair.first, cachedPair.second, option, userName, fallbackPath, dcimFile, dcimPath)
        } else {
            Observable.fromCallable { extractVideo(this, imageUrl, videoUrl) }
                .timeout(15, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMainThread())
                .subscribe(
                    { saveVideoFromPair(imageUrl, this, option, userName, fallbackPath, dcimFile, dcimPath, it) },
                    { fallbackSaveOnError(userName, fallbackPath, dcimFile, dcimPath, it) }
                )
        }
    }

    fun saveImageLocally(userName: String, path: String, dcimFile: File, dcimPath: String) {
        Observable.create<Boolean> { saveWatermarkedImage(this, path, userName, dcimPath, dcimFile, it) }
            .compose(RxSchedulers.ioToMainThread())
            .subscribe(
                { onImageSaveResult(this, it) },
                { onImageSaveFailed(this, it) }
            )
    }

    /**
     * Old observers are removed first; otherwise each earlier call would keep its observer, and
     * one result would start a save for every stale set of arguments.
     */
    fun processLivePhoto(path: String, userName: String, dcimFile: File, dcimPath: String) {
        val option = getCurrentOption() as? PrewImageOption
        val extractedImagePath = option?.livePhotoExtractedImagePath
        val playUrl = option?.playUrl

        mLivePhotoPrewViewModel.result.removeObservers(this)
        mLivePhotoPrewViewModel.result.observe(this) {
            saveLivePhotoSource(this, userName, path, dcimFile, dcimPath, option, it)
        }
        mLivePhotoPrewViewModel.loadLivePhoto(this, this, path, extractedImagePath, playUrl)
    }

    /**
     * Encodes and saves off the main thread; a false result or an error both fall back to a plain
     * save, so the attempt always ends through saveImageLocally or a success toast.
     */
    fun encodeAndSaveLivePhoto(
        imagePath: String,
        videoPath: String,
        option: PrewImageOption?,
        userName: String,
        fallbackPath: String,
        dcimFile: File,
        dcimPath: String
    ) {
        Observable.create<Boolean> { encodeLivePhoto(option, this, imagePath, videoPath, dcimPath, it) }
            .compose(RxSchedulers.ioToMainThread())
            .subscribe(
                { onPhotoSaveResult(this, userName, fallbackPath, dcimFile, dcimPath, it) },
                { fallbackSaveAfterError(userName, fallbackPath, dcimFile, dcimPath, it) }
            )
    }

    /**
     * The only place that clears downloading; every path that ends an attempt must reach it.
     */
    fun resetDownloadState() {
        downloading = false
        getLoadingView().hide()
    }

    fun setLoadingView(loadingView: LoadingViewSns) {
        mViewLoading = loadingView
    }

    /**
     * Null when the current page is not a PrewImageFragment.
     */
    fun getCurrentImageMedia(): PrewImageFragment? {
        val fragment = getCurrentFragment()
        return fragment as? PrewImageFragment
    }

    fun startDownloading() {
        downloading = true
        scheduleDismissLoading()
    }

    /**
     * After 1000 ms the loading view is hidden if the attempt is still running; mHandler comes
     * from the parent activity.
     */
    fun scheduleDismissLoading() {
        mHandler.postDelayed({ hideLoadingIfShown(this) }, 1000L)
    }

    /**
     * 更新下载按钮显隐：有关联数据且当前页不是视频时显示
     */
    fun updateDownloadButton() {
        val option = getCurrentOption()
        val hasFeed = option?.any != null
        // Example: a feed image page shows the button; a video page or an option without linked
        // data hides it.
        val shouldShow = getCurrentFragment() !is PrewVideoFragment && hasFeed
        if (shouldShow) {
            downloadView?.visibility = View.VISIBLE
        } else {
            downloadView?.visibility = View.GONE
        }
    }

    /**
     * Open so a subclass with another layout can return its own view, or null to hide downloading.
     */
    open fun findDownloadView(): View? {
        return findViewById<View>(R.id.iv_download)
    }

    open fun findLoadingView(): LoadingViewSns {
        return findViewById<LoadingViewSns>(R.id.loading_view)
    }

    override fun onLoadStarted(remoteUrl: String, cacheKey: String?) {
        super.onLoadStarted(remoteUrl, cacheKey)
    }

    override fun onProgress(progress: Int, current: Long, total: Long) {
        super.onProgress(progress, current, total)
    }

    override fun onReady(url: String, path: String, id: String?) {
        Logger2.log(TAG, "onReady : $url , path : $path , id : $id")
    }

    override fun loadedFailed(url: String, id: String?) {
        Logger2.log(TAG, "act loadedFailed : $url, id : $id")
    }

    /**
     * Only a non-null id is recorded.
     */
    override fun loadedSuccess(url: String, id: String?) {
        Logger2.log(TAG, "act loadedSuccess : $url, id : $id")
        if (id != null) loadedIds.add(id)
    }
}
