/*
 * Turns camera frames or a gallery photo into QR code text and opens what it points to. Each
 * camera frame is handed to a worker thread, which copies the luminance plane, decodes it with
 * ZXing and posts any text to a main-looper handler. The handler then calls doQrCodeResult, which
 * checks the URL, expands short links through a network request, runs the action and finishes the
 * activity. A volatile recognizing flag, set under the fragment's monitor, lets one result through
 * at a time. The flag is cleared again on resume, on an invalid URL, or 2500 ms after a failed
 * lookup. A separate 800 ms loop keeps asking the camera to autofocus.
 */
package hy.sohu.com.app.timeline.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.camera.core.ImageProxy
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.ToastUtil
import unnamed.IconBitmapFactory
import event.MediaEvent
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.qrcode.ImageLongClickHelper
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.SchemeUrlData
import hy.sohu.com.app.timeline.bean.UrlParseRequest
import hy.sohu.com.app.timeline.model.QrResolveModel
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrCameraView
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrFloatView
import hy.sohu.com.app.ugc.photo.MediaType2
import hy.sohu.com.app.ugc.photo.PhotoSelectCallback
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.ugc.share.util.UrlValidator
import hy.sohu.com.comm_lib.utils.ActivityStack
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NetworkUtils2
import unnamed.RxSchedulers
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.Hashtable
import java.util.concurrent.Executors

/**
 * 二维码扫描fragment
 */
class ScanQrCodeFragment : BaseFragment() {

    /** 标题栏 */
    private lateinit var mHyNavigation: HyNavigation
    
    /** 动态设置的顶部间隔 */
    private lateinit var topMarginView: View


    /** 相机预览容器 */
    private lateinit var mCamaraContainer: ScanQrCameraView

    /** 二维码解码工具类 */
    private lateinit var mQRCodeReader: QRCodeReader

    /** 二维码覆盖层 */
    private lateinit var mScanQrFloatView: ScanQrFloatView

    /** 是否正在识别 */
    @Volatile
    private var recognizing: Boolean = false

    /** 是否暂停 */
    private var paused: Boolean = false

    /** 线程池 */
    private val executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())

    /** 使用弱引用的Handler */
    private val handler = FragmentHandler(Looper.getMainLooper(), this)


    override fun getLayoutId(): Int {
        return R.layout.fragment_scan_qrcode
    }

    override fun setupPage() {
        mHyNavigation = rootView.findViewById(R.id.title)
        topMarginView = rootView.findViewById(R.id.view_top_margin)
        mCamaraContainer = rootView.findViewById(R.id.camera_view)
        mScanQrFloatView = rootView.findViewById(R.id.scv_scanview)
        
        //设置摄像头宽度满屏
        var layoutParams = mCamaraContainer.layoutParams
        // Copies the existing params into FrameLayout params so the other layout values are kept,
        // and then widens the preview to the full screen width.
        layoutParams = FrameLayout.LayoutParams(layoutParams)
        layoutParams.width = DensityUtils.getScreenWidth(requireContext())
        mCamaraContainer.layoutParams = layoutParams

    }

    override fun initObservers() {
        LiveDataBus.of(MediaEvent::class.java).observe(this) { event ->
            Logger2.e("zf___" , "event = " + event.getType())
            // Handles only events of type 4 that carry at least one file, and reads only the first
            // file, which matches the single-photo limit set in openGallery.
            if (event.getType() == 4 &&
                event.getMediaList() != null && event.getMediaList()!!.isNotEmpty()) {
                // The tag must equal this activity's toString(), so media picked from another
                // screen is ignored.
                if (event.getActivityTag() == requireActivity().toString()) {
                    Log.d(
                        "IReportPageView",
                        "onMediaResourceGet: ${event.getMediaList()!![0].absolutePath}"
                    )
                    // Without a network the photo is not decoded and only a toast is shown,
                    // because a decoded link would need the network anyway.
                    if(NetworkUtils2.isConnected()) {
                        mScanQrFloatView.showLoadPicError()
                        //解析本地图片
                        recognizeFromFile(event.getMediaList()!![0].absolutePath)
                    }else{
                        ToastUtil.showText(requireContext(), getString(R.string.scan_qr_net_error))
                    }
                }
            }
        }
    }

    override fun initViews() {
        // This page wires its views and listeners in setupPage and loadData.
    }

    override fun loadData() {
        //初始化
        initFloatView()
        // Order matters: the float view gets its camera container first, and the reader must exist
        // before initCamera starts frames, since frames call decodeFrame, which uses the lateinit
        // mQRCodeReader.
        initNavigation()
        initQrReader()
        initCamera()
    }

    /**********************************************************************
     *                区域 - 生命周期相关
     **********************************************************************/
    override fun onResume() {
        super.onResume()
        // Only restarts the focus loop if an earlier onPause set paused; on the first resume the
        // loop started by startCamera is already running.
        resumeScanning()
    }
    
    override fun onPause() {
        super.onPause()
        // Stops the autofocus loop posted on mHandler before scanning is marked paused, so no
        // focus call runs on a paused camera.
        mHandler.removeCallbacksAndMessages(null)
        mScanQrFloatView.turnFlashOff()
        pauseScanning()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // shutdownNow interrupts running decodes and drops any frame tasks still queued.
        executor.shutdownNow()
    }

    /**********************************************************************
     *                区域 - 初始化逻辑
     **********************************************************************/
    private fun initCamera() {
        mCamaraContainer.setLifecycleOwner(this)
        //判断是否需要切换摄像头
        if (mCamaraContainer.isFrontCamera()) {
            // Scanning is meant to use the rear camera, so a front-facing start is switched once
            // here.
            mCamaraContainer.switchCamera()
        }
        //启动摄像头并设置预览回调
        startCamera()
    }

    private fun initQrReader() {
        mQRCodeReader = QRCodeReader()
    }

    private fun initNavigation() {
        //设置标题栏
        mHyNavigation.setTitle(getString(R.string.scan_qrcode_title))
        mHyNavigation.setTitleColor(R.color.white)
        mHyNavigation.setDefaultGoBackClickListener(activity)
        mHyNavigation.setRightText(StringUtils2.getString(R.string.scan_qrcode_dcim))
        mHyNavigation.setmIvGoBackBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        // The gallery entry is greyed out when offline, matching the early return in openGallery.
        if(NetworkUtils2.isConnected()) {
            mHyNavigation.setRightTextColor(R.color.white)
        }else{
            mHyNavigation.setRightTextColor(R.color.Blk_4)
        }
        mHyNavigation.setTextRightVisibility(View.VISIBLE)
        mHyNavigation.setTextRightClickListener {
            openGallery(it)
        }

        //设置标题栏顶部间隔
        applyNavigationMargin()
    }

    private fun initFloatView() {
        mScanQrFloatView.setCameraContainer(mCamaraContainer)
        //关闭闪光灯
        mScanQrFloatView.turnFlashOff()
    }

    /**********************************************************************
     *                区域 - 摄像头相关
     **********************************************************************/

    private fun resumeScanning() {
        if (paused) {
            // Cleared here so that a result blocked before the pause does not keep new frames from
            // being handled.
            recognizing = false
            scheduleNextFrame()
        }
        paused = false
    }

    private fun pauseScanning() {
        handler.removeCallbacksAndMessages(null)
        // Removing all callbacks and messages from handler also drops any undelivered decode
        // result and any pending scheduleRetry reset.
        paused = true
    }

    private fun startCamera() {
        //启动摄像头
        mCamaraContainer.startCamera()
        //设置预览回调，摄像头显示后注册回调
        setupPreviewListener()
        //开始定时识别
        scheduleNextFrame()
    }

    /** 每800ms触发一次摄像头对焦并继续循环 */
    private fun scheduleNextFrame() {
        // Re-posts itself after each autofocus, so the loop runs until callbacks on mHandler are
        // removed.
        mHandler.postDelayed({
            mCamaraContainer.autoFocus()
            scheduleNextFrame()
        }, 800)
    }

    private fun setupPreviewListener() {
        //判断网络情况
        if(!NetworkUtils2.isConnected()) {
            // Without a network no frame callback is registered, so the live preview shows but
            // nothing is decoded until the listener is set again.
            return
        }
        mCamaraContainer.setmPreviewCallback(object : ScanQrCameraView.FrameCallback {
            override fun onFrame(imageProxy: ImageProxy) {
                // A paused frame is still closed, because CameraX delivers no further frames until
                // each ImageProxy is closed.
                if (paused) {
                    imageProxy.close()
                    return
                }
                //提交任务到线程池
                executor.execute(RecognizeRunnable(WeakReference(this@ScanQrCodeFragment), imageProxy))
                Logger2.e("chao", "onNext"+Thread.currentThread().getName())
            }
        })
    }

    /**********************************************************************
     *                区域 - 二维码识别
     **********************************************************************/
    /** 线程执行器，实现在子线程进行图片识别 */
    class RecognizeRunnable(
        weakReference: WeakReference<ScanQrCodeFragment>,
        imageProxy: ImageProxy
    ) : Runnable {
        /**
         * Nullable holders; run() only reads them and never clears them.
         */
        var imageProxy: ImageProxy? = imageProxy
        var fragmentRef: WeakReference<ScanQrCodeFragment>? = weakReference

        override fun run() {
            imageProxy?.let { proxy ->
                val target = fragmentRef?.get()
                // If the fragment has been collected, the frame is closed here because
                // decodeFrame, which normally closes it, will not run.
                if (target == null) {
                    proxy.close()
                    return
                }
                target.let { fragment ->
                    val url = fragment.decodeFrame(proxy)
                    if (!TextUtils.isEmpty(url)) {
                        // Once one frame yields text, later frames are dropped until recognizing
                        // is cleared. It is cleared by doQrCodeResult on an invalid URL, by
                        // scheduleRetry, or on resume.
                        synchronized(fragment) {
                            if(fragment.recognizing){
                                // Returns from run() entirely, so a second frame decoded at the
                                // same moment is dropped without posting a message.
                                return
                            }
                            fragment.recognizing = true
                        }
                        val message = Message.obtain()
                        message.obj = url
                        // Runs doQrCodeResult on the main looper through FragmentHandler, since it
                        // touches views, toasts and activities.
                        fragment.handler.sendMessage(message)
                    }
                    Logger2.e("chao", "RecognizeRunnable:"+Thread.currentThread().getName()+"url:"+url)
                }
            }
        }
    }

    private fun recognizeFromFile(path: String) {
        Observable.create(ObservableOnSubscribe<Result> { emitter ->
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // RGB_565 uses two bytes per pixel instead of four, which lowers memory use for large
            // gallery photos.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val srcBitmap = BitmapFactory.decodeFile(path, options)
            var bitmap = ImageLongClickHelper.decodeQrCode(ImageLongClickHelper.getDecodeSource(srcBitmap))
            if(bitmap == null){
                // A second attempt on the transformed bitmap is made only when the plain bitmap
                // yields no result.
                bitmap = ImageLongClickHelper.decodeQrCode(ImageLongClickHelper.getDecodeSource(ImageLongClickHelper.transformBitmap(srcBitmap)))
            }
            if(bitmap != null){
                emitter.onNext(bitmap)
            }else{
                // A Result with null text stands for "no code found"; the subscriber turns it into
                // the no-QR toast instead of an error.
                emitter.onNext(Result(null, null, null, null))
            }
            emitter.onComplete()
        })
            .compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer { result ->
                if (result == null) return@Consumer

                // Empty text means neither attempt found a code.
                if (TextUtils.isEmpty(result.text)) {
                    ToastUtil.showText(requireContext(), getString(R.string.scan_qr_no_qr))

                } else {
                    doQrCodeResult(result.text)
                }
                Logger2.log("chao", "recognizeQRCodeFromDCIM result = $result")
            }, Consumer<Throwable> { throwable ->
                mScanQrFloatView.showLoading()
                ToastUtil.showText(requireContext(), getString(R.string.scan_qr_no_qr))
            }, Action {
                mScanQrFloatView.showLoading()
                Logger2.log("chao", "recognizeQRCodeFromDCIM result = onComplete")
            })
    }

    private fun decodeFrame(image: ImageProxy): String {
        try {
            val width = image.width
            val height = image.height
            val plane = image.planes[0]
            val buffer = plane.buffer
            val rowStride = plane.rowStride
            val pixelStride = plane.pixelStride

            // Packed means the Y plane has no row padding and holds exactly width*height bytes,
            // e.g. 640x480 with rowStride 640 and 307200 bytes remaining, so it can be copied in
            // one bulk get.
            val isPacked = (rowStride == width) && (pixelStride == 1) && (buffer.remaining() == width * height)
            val data: ByteArray

            Logger2.e("ScanQrCodeFragment", "isPacked: $isPacked")

            if (isPacked) {
                data = ByteArray(width * height)
                buffer.get(data)
            } else {

                // Only plane 0, the luminance plane, is used, because ZXing needs just brightness
                // values.
                data = ByteArray(width * height)
                val totalBytes = buffer.remaining()
                val tempBuffer = ByteArray(totalBytes)
                buffer.get(tempBuffer)

                var srcPos = 0
                var dstPos = 0

                for (row in 0 until height) {
                    var col = 0
                    while (col < width) {
                        // Takes one byte per pixel and skips pixelStride-1 bytes between pixels.
                        data[dstPos] = tempBuffer[srcPos]
                        srcPos += pixelStride
                        col++
                        dstPos++
                    }
                    // Skips row padding. For example, with width 640, pixelStride 1 and rowStride
                    // 704, srcPos has moved 640 by the end of the row and then skips 64 more bytes
                    // to the next row's start.
                    srcPos += (rowStride - width * pixelStride)
                }
            }

            // The crop covers the whole frame, with no horizontal mirroring.
            val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))

            val hints = Hashtable<DecodeHintType, Any>()
            hints[DecodeHintType.POSSIBLE_FORMATS] = BarcodeFormat.QR_CODE

            // Throws a ReaderException subclass when no code is found or it cannot be read; those
            // cases return "" below.
            val result = mQRCodeReader.decode(binaryBitmap, hints)
            val resultContent = result.text
            return resultContent
        } catch (e: com.google.zxing.ReaderException) {
            // 识别失败（无二维码），返回空字符串
            e.printStackTrace()
            // An empty string tells RecognizeRunnable that this frame had nothing, so no message
            // is posted.
            return ""
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // 内存不足，返回空字符串
            return ""
        } catch (e: IllegalStateException) {
            // ImageProxy 已关闭
            Logger2.i("ScanQrCodeFragment", "ImageProxy 已关闭", e)
            // Touching the planes of an already closed ImageProxy throws IllegalStateException;
            // that frame is treated as having no code.
            return ""
        } finally {
            // Resets the reader's state after every attempt, and closes the frame on every path,
            // including a successful return, so the camera can deliver the next one.
            mQRCodeReader.reset()
            // 关闭ImageProxy以释放资源
            try{
                image.close()
            }catch (e: Exception){
                Logger2.i("ScanQrCodeFragment", "关闭 ImageProxy 失败", e)
            }
        }
    }

    /**********************************************************************
     *                区域 - 工具方法
     **********************************************************************/
    /**
     * 设置标题栏顶部间隔
     */
    private fun applyNavigationMargin() {
        // Assumes the navigation bar sits in a LinearLayout; other parent types make this cast
        // throw. The status bar height becomes the top margin.
        val params = mHyNavigation.layoutParams
        (params as LinearLayout.LayoutParams).topMargin = DensityUtils.getStatusBarHeight(requireContext())
    }

    /** 
     * 相册资源选择回调
     */
    class MediaPickCallback : PhotoSelectCallback {
        override fun onMediaSelected(mediaFileBeanList: List<MediaFileBean>) {
        }

    }

    fun scheduleRetry(){
        handler.postDelayed({
            // Runs 2500 ms after a failed short-link lookup, so the same code in front of the
            // camera is not retried and toasted on every frame.
            recognizing = false
        }, 2500)
    }

    fun doQrCodeResult(qrCodeContent: String){
        //判断url是否合法
        if(!UrlValidator.isValidUrl(qrCodeContent)){
            //当前内容可能为二维码，但不是合法的url
            Logger2.e("chao", "doQrCodeResultInvalid:$qrCodeContent")
            recognizing = false
            return
        }
        //判断是否为短链
        if(ImageLongClickHelper.isShortUrl(qrCodeContent)){
            //调用短链还原
            val qrResolveModel: BaseRepository<UrlParseRequest, BaseResponse<SchemeUrlData>> = QrResolveModel()
            val request = UrlParseRequest()
            request.short_url = qrCodeContent
            // The lookup is asynchronous, and recognizing stays true until it returns, so new
            // frames are dropped meanwhile.
            qrResolveModel.processData(request, object : RequestCallback<BaseResponse<SchemeUrlData>>(){
                override fun onSuccess(data: BaseResponse<SchemeUrlData>?) {
                    val schemeUrl = data?.data?.scheme_url
                    if(!TextUtils.isEmpty(schemeUrl)){
                        // A non-empty scheme URL is run as an action and the scanner closes; an
                        // empty one is treated like a failure and re-enables scanning after the
                        // delay.
                        ActionExecutor.execute(context, schemeUrl, null)
                        activity?.finish()
                    } else{
                        ToastUtil.showTextRes(context, R.string.qrcode_recognize_falied)
                        scheduleRetry()
                    }

                }

                override fun onError(throwable: Throwable?) {
                    ToastUtil.showError(context)
                    scheduleRetry()
                }

                override fun onFailure(code: Int, msg: String?) {
                    ToastUtil.showTextRes(context, R.string.qrcode_recognize_falied)
                    scheduleRetry()
                }
            })
        } else{
            // A URL that is not a short link is acted on directly with the activity currently on
            // top of the stack, and then the scanner closes.
            ActionExecutor.execute(ActivityStack.getInstance().getCurrentActivity(), qrCodeContent, null)
            activity?.finish()
        }
    }

    /** 打开相册 */
    private fun openGallery(view: View) {
        // Offline taps do nothing, which matches the greyed-out button text.
        if(!NetworkUtils2.isConnected()) {
            return
        }
        context.let {
            // Single-photo picker with camera, preview, cropping and the original-photo option
            // turned off. The chosen file comes back through the MediaEvent observed in
            // initObservers.
            PhotoWall.create(it as FragmentActivity)
                .setMaxCount(1)                     //最大可选数量
                .setMediaType(MediaType2.PHOTO)     //只选择图片
                .setShowMediaSelector(false)        //是否显示图片or视频选择器，此处不显示
                .setShowOriginalPhotoSelector(false)//是否显示查看原图选项，此处设置关闭
                .setCanTakePhoto(false)             //关闭拍照选项
                .setCanTakeVideo(false)             //关闭录像选项
                .setCanEnterPhotoPreview(false)     //预览不可进入
                .setCropImage(false)
                .setHasFinishBtn(false)
                .setResourceListener(MediaPickCallback())
                .launchWithPermissionCheck()
        }
    }

    class FragmentHandler(
        looper: Looper,
        fragment: ScanQrCodeFragment
    ) : Handler(looper) {

        /**
         * A weak reference, so pending messages on the main looper do not keep the fragment alive
         * after it is gone.
         */
        lateinit var mFragment: WeakReference<ScanQrCodeFragment>

        init {
            mFragment = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message sent to this handler comes from RecognizeRunnable, where obj is always
            // the decoded String.
            val url: String = msg.obj as String
            Logger2.e("chao", "handleMessage"+Thread.currentThread().getName())
            mFragment.get()?.doQrCodeResult(url)
        }
    }
}
