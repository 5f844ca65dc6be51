/*
 * Scans QR codes from live camera frames or from a photo the user picks. Each frame's Y plane is
 * cropped into a luminance array and decoded with a reused ZXing QRCodeReader. Non-empty text is
 * posted to a main-looper ScanHandler, which calls handleQrResult. isProcessing lets only one
 * result through at a time, and isPaused stops frame decoding between onPause and onResume. A
 * picked photo arrives through LiveDataBus and is decoded on an IO thread through Rx. Matching
 * URLs open a web page, and short URLs are first resolved by a server request.
 */
package unnamed

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus


import hy.sohu.com.comm_lib.utils.DensityUtils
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
import com.google.zxing.ReaderException
import com.google.zxing.Result as QrScanResult
import com.google.zxing.qrcode.QRCodeReader as QrCodeReader
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.constant.Constants.ActivityEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.SchemeBean
import hy.sohu.com.app.timeline.bean.SchemeRequest
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrCameraView
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrFloatView
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.ui_lib.widgets.HyNavigation
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * 扫二维码界面
 */
class ScanQrCodeFragment : BaseFragment2() {
    /**
     * Set just before a result is posted. It blocks frame decoding until handleQrResult rejects
     * the text, scheduleReset fires or stopScanning runs. It is volatile because the frame
     * callback and main-thread code both read and write it.
     */
    @Volatile
    private var isProcessing: Boolean = false
    /**
     * Set by stopScanning in onPause and cleared by onResumeScan. Both the frame callback and the
     * autofocus runnable check it.
     */
    @Volatile
    private var isPaused: Boolean =  false

    /**
     * Its overrides add nothing to the inherited behavior. The picked image is handled in
     * handleMediaEvent instead.
     */
    class MediaSelectCallback : ListResultListener<Any> {
        override fun onProgress(result: List<Any>?) {
            super.onProgress(result)
        }
        override fun onComplete(result: List<Any>) {
        }
        override fun onCancel() {
            super.onCancel()
        }
    }

    /**
     * 导航栏。
     */
    private lateinit var hyNavigation: HyNavigation
    /**
     * 顶部间隔View。
     */
    private lateinit var viewTopMargin : View
    /**
     * 相机预览的容器
     */
    private lateinit var cameraContainer: ScanQrCameraView

    /**
     * 二维码解析的reader
     */
    private lateinit var qrCodeParserReader : QrCodeReader

    /*
        * 解析二维码结果的handler
        */
    private var uiHandler: ScanHandler = ScanHandler(Looper.getMainLooper(), this)

    /**
     * 显示的浮层。
     */
    private lateinit var floatView: ScanQrFloatView

    /**
     * Binds the layout resource for this screen.
     * 绑定该屏幕的布局资源。
     *
     * @return 布局 Id。
     */
    override fun getRootViewResource(): Int {
       return R.layout.fragment_scan_qrcode
    }

    /**
     * 初始化数据。
     */
    override fun initData() {
        // Each step uses views bound in initView, so initView must run first. initQrReader comes
        // before setupCamera so the reader exists before any frame can be decoded.
        initFloatView()
        setupNavigation()
        initQrReader()
        setupCamera()
    }

    override fun initView() {
        hyNavigation = rootView.findViewById(R.id.title)
        viewTopMargin = rootView.findViewById(R.id.view_top_margin)
        cameraContainer = rootView.findViewById(R.id.camera_view)
        floatView = rootView.findViewById(R.id.scv_scanview)
        // Copying the current params keeps their other fields and changes only the width, which
        // becomes the full screen width in pixels.
        val layoutParams = FrameLayout.LayoutParams(cameraContainer.layoutParams)
        layoutParams.width = (DensityUtils.getScreenWidth(requireContext()))
        cameraContainer.layoutParams = layoutParams
    }

    override fun onPause() {
        super.onPause()
        // Stops the autofocus loop and the flash. stopScanning then drops queued results and
        // pauses frame decoding.
        mHandler.removeCallbacks(scanRunnable)
        floatView.turnOffFlash()
        stopScanning()
    }

    override fun onResume() {
        super.onResume()
        // This clears isPaused and restarts the autofocus loop. The preview callback bound in
        // setupCamera stays in place.
        onResumeScan()
    }

    override fun setListener() {
        LiveDataBus.get(MediaSelectionState::class.java).observe(this, ::handleMediaEvent)
    }

    private fun handleMediaEvent(ep: MediaSelectionState) {
        Logger2.debug("zf___", "event = " + ep.position)
        val list = ep.mediaList
        // Only events with position 4, a non-empty list and a tag equal to this activity's
        // toString() are handled. Only the first item is decoded.
        if (ep.position == 4
            && list != null) {
            if(list.size > 0 && ep.tag == requireActivity().toString()) {
                Log.d("IReportPageView", "onMediaResourceGet: " +(list[0] as MediaFileBean).absolutePath)
                // Without a mobile or Wi-Fi connection, a toast is shown and the picture is not
                // decoded.
                if(!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    ToastUtil.showToastText(mContext, getString(R.string.scan_qr_net_error))
                } else {
                    floatView.showLoadPicError()
                    val bitmapUrl = (list[0] as MediaFileBean).absolutePath
                    loadQrFromBitmap(bitmapUrl)
                }
            }
        }
    }

    private fun handleScanResult(ux: QrScanResult?) {
        // A null result or an empty text leads to the no-QR toast.
        if (ux != null && !TextUtils.isEmpty(ux.text)) {
            handleQrResult(ux.text)
        } else {
            ToastUtil.showToastText(mContext, getString(R.string.scan_qr_no_qr))
        }
    }

    private fun hideFloatLoading() {
        // The Rx completion can arrive after the fragment is detached, so the float view is only
        // touched while the fragment is added.
        if(isAdded) {
            floatView.showLoading()
        }
    }

    private fun setupCamera() {
        cameraContainer.setLifecycleOwner(this)
        // A camera left running is stopped first, so startCameraAndPolling always starts from a
        // stopped camera.
        if(cameraContainer.isCameraRunning()) {
            cameraContainer.stopCamera()
        }
        startCameraAndPolling()
    }

    private fun setupNavigation() {
        hyNavigation.title = getString(R.string.scan_qrcode_title)
        hyNavigation.setTitleColor(R.color.white)
        hyNavigation.setDefaultGoBackClickListener(activity)
        hyNavigation.setRightText(StringUtil2.getString(R.string.scan_qrcode_dcim))
        hyNavigation.setmIvGoBackBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        // The text color is chosen once at setup. openPhotoWall separately ignores taps while
        // offline.
        if(NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            hyNavigation.setRightTextColor(R.color.white)
        } else {
            hyNavigation.setRightTextColor(R.color.Blk_4)
        }
        hyNavigation.setTextRightVisibility(View.VISIBLE)
        hyNavigation.setTextRightClickListener { v -> openPhotoWall(v) }
        adjustNavigationMargin()
    }

    private fun startCameraAndPolling() {
        cameraContainer.startCamera()
        // bindPreviewCallback returns early when offline. Without a connection at setup, frames
        // are never decoded, but the autofocus loop still runs.
        bindPreviewCallback()
        startPolling()
    }

    private fun openPhotoWall(v: View) {
        if(!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            return
        }
        // Configures single-photo selection with no camera, crop or edit. The cast requires the
        // host context to be a FragmentActivity.
        PhotoWall.create(context as FragmentActivity)
            .setMaxCount(1)
            .setMediaType(MediaType.PHOTO)
            .setShowTakeButton(false)
            .setEnableCrop(false)
            .setEnableEdit(false)
            .setShowOriginal(false)
            .setMultipleSelect(false)
            .setShowCamera(false)
            .setShowCountBadge(false)
            .setOnMediaResourceListener2(MediaSelectCallback())
            .checkAndLaunch()
    }

    private fun handleScanError(e: Throwable) {
        if(!isAdded) {
            return
        }
        // Reached through the Rx error path, for example when decodeUrlQr finds no code in the
        // picked photo.
        floatView.showLoading()
        ToastUtil.showToastText(mContext, getString(R.string.scan_qr_no_qr))
    }

    fun handleQrResult(result: String) {
        // Text that does not match is dropped without a toast. isProcessing is cleared so the next
        // frame can be decoded at once.
        if (!UrlPatternMatcher.matchesFirstPattern(result)) {
            Logger2.debug("chao", "doQrCodeResultInvalid:$result")
            isProcessing = false
            return
        }
        // A short URL is first resolved by the server into a scheme URL. Every failure path calls
        // scheduleReset, so scanning resumes after 2.5 s. Success finishes the activity.
        if(QrCodeUtils.isShortUrl(result)) {
            val schemeRepository = SchemeRepository()
            val request = SchemeRequest()
            request.short_url = result
            schemeRepository.processData(
                request,
                object : ResultCallback<BaseResponse<SchemeBean>> {
                    override fun onStatus(status: Int, msg: String?) {
                        ToastUtil.showToastByResId(context, R.string.qrcode_recognize_falied)
                        scheduleReset()
                    }

                    override fun onSuccess(t: BaseResponse<SchemeBean>?) {
                        if(!TextUtils.isEmpty(t?.data?.scheme_url)) {
                            WebPageLauncher.openWithBundle(context, t?.data?.scheme_url, null)
                            activity?.finish()
                        } else {
                            ToastUtil.showToastByResId(context, R.string.qrcode_recognize_falied)
                            scheduleReset()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastUtil.showRetryToast(context)
                        scheduleReset()
                    }
                })
        } else {
            // Other matching URLs open directly from the top activity. isProcessing stays true
            // because this activity finishes.
            WebPageLauncher.openWithBundle(ActivityStack.getInstance().getTopActivity(), result, null)
            activity?.finish()
        }
    }

    private fun closeProxy(imageProxy: ImageProxy) {
        try {
            imageProxy.close()
        } catch (e: Exception) {
            Logger2.error("ScanQrCodeFragment", "关闭 ImageProxy 失败", e)
        }
    }

    /**
     * Returns the decoded text, or "" for an empty crop rect, no code found (ReaderException) or
     * any other error. The finally block runs on every path, including the early return, so the
     * reader is always reset and the proxy always closed.
     */
    private fun decodeFrame(imageProxy: ImageProxy): String {
        var finalText = ""
        try {
            // 1. 获取裁剪区域
            val rect = imageProxy.cropRect
            val width = rect.width()
            val height = rect.height()
            if (width <= 0 || height <= 0) return ""

            val planes = imageProxy.planes
            if (planes.isNotEmpty()) {
                // 2. 获取 Y 平面的缓冲区 (亮度数据)
                val yPlane = planes[0]
                val yBuffer = yPlane.buffer

                // 3. 提取并裁剪亮度数据到一个新的 byte[] 中
                val luminanceData = extractLuminance(
                    yBuffer,
                    rect.left, rect.top, width, height,
                    yPlane.rowStride, yPlane.pixelStride
                )
                // 4. 对亮度数据进行解码
                val rawResult =
                    QrCodeUtils.decodeRawData(luminanceData, width, height, qrCodeParserReader)
                if (rawResult?.text != null && !rawResult.text.isEmpty()) {
                    finalText = rawResult.text
                }
            }
        } catch (e: ReaderException) {
            // 没找到，正常情况
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            Logger2.error("ScanQrCodeFragment", "预览解码异常", e)
        } finally {
            // The same reader instance serves every frame, so its state is cleared after each
            // attempt.
            qrCodeParserReader.reset()
            closeProxy(imageProxy)
        }
        return finalText
    }

    /**
     * 初始化二维码解析Reader
     */
    fun initQrReader() {
        qrCodeParserReader = QrCodeReader()
    }

    /**
     * 初始化界面浮层。
     */
    fun initFloatView() {
        floatView.setCameraContainer(cameraContainer)
        floatView.turnOffFlash()
    }

    // 处理解码结果的Handler
    class ScanHandler(looper: Looper, fragment : ScanQrCodeFragment) :
        Handler(looper) {
        /**
         * A weak reference lets a destroyed fragment be collected while messages are still queued.
         * In that case the message is simply dropped.
         */
        lateinit var fragmentRef: WeakReference<ScanQrCodeFragment>
        init {
            fragmentRef = WeakReference(fragment)
        }
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only bindPreviewCallback sends messages here, and it always puts a String in obj.
            val parseResult: String = msg.obj as String
            Logger2.debug("chao", "handleMessage" + Thread.currentThread().name);

            fragmentRef?.get()?.handleQrResult(parseResult)
        }
    }

    /**
     * 从 ImageProxy 的亮度平面中提取数据（自带裁剪）
     *
     * @param buffer      ImageProxy 中亮度平面的缓冲区。
     * @param cropLeft    裁剪区域的左边界。
     * @param cropTop     裁剪区域的上边界。
     * @param width       期望输出的宽度。
     * @param height      期望输出的高度。
     * @param rowStride   亮度行的步长。
     * @param pixelStride 亮度像素的步长。
     * @return 一个代表裁剪区域的 byte[] 数组。
     */
    fun extractLuminance(
        buffer: ByteBuffer, cropLeft: Int, cropTop: Int,
        width: Int, height: Int, rowStride: Int, pixelStride: Int
    ): ByteArray {
        // The output holds width*height bytes. Example: a 2x2 crop at left 1, top 1 with rowStride
        // 4 and pixelStride 1 starts at offset 1*4+1=5. It copies indices 5,6 and then 9,10.
        val capacity = width * height
        val data = ByteArray(capacity)

        // 使用复制的 buffer 读取原始数据，不影响原始 buffer 的状态
        val originalBuffer = buffer.duplicate()
        (originalBuffer as Buffer).rewind()

        // 优化路径：如果不需要复杂的步长处理和裁剪，直接 get()
        if (cropLeft == 0 && cropTop == 0 && pixelStride == 1 && rowStride == width && originalBuffer.remaining() >= capacity) {
            originalBuffer[data]
            return data
        }

        // 通用路径：处理 rowStride 和 cropping
        val rawData = ByteArray(originalBuffer.remaining())
        originalBuffer[rawData]

        // 计算源数据中裁剪区域的起始位置
        var sourceOffset = cropTop * rowStride + cropLeft * pixelStride
        var destOffset = 0
        for (y in 0 until height) {
            var currentSourcePos = sourceOffset
            for (x in 0 until width) {
                // If the source runs short, copying stops and the rest of the output stays zero
                // instead of throwing.
                if (destOffset >= capacity || currentSourcePos >= rawData.size) return data
                data[destOffset++] = rawData[currentSourcePos]
                currentSourcePos += pixelStride
            }
            // 移动到源数据的下一行起始位置
            sourceOffset += rowStride
        }
        return data
    }

    fun loadQrFromBitmap(bitmapUrl: String) {
        // ioToMain runs the file decode on an IO thread and delivers results on the main thread.
        // The subscription ends at the DESTORY event.
        val obs = Observable.create { emitter: ObservableEmitter<QrScanResult> ->
            decodeUrlQr(bitmapUrl, emitter)
        }
        obs.compose(RxSchedulers.ioToMain())
            .compose(LifecycleUtils.bindFragmentUntilEvent(this, ActivityEvent.DESTORY) as ObservableTransformer<QrScanResult, QrScanResult>)
            .subscribe({
                handleScanResult(it as QrScanResult)
                       }, {
                handleScanError(it)
            }, {
                hideFloatLoading()
            })
    }

    fun scheduleReset() {
        // Waiting 2500 ms before re-enabling keeps the same code from being rescanned and
        // re-toasted at once. stopScanning cancels this pending reset.
        uiHandler?.postDelayed(Runnable {
            isProcessing = false
        }, 2500)
    }

    /**
     * 根据系统动态调整导航栏的上边距。
     */
    fun adjustNavigationMargin() {
        val layoutParams = hyNavigation.layoutParams as LinearLayout.LayoutParams
        // The margin equals the status bar height, so the navigation sits just below it.
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(mContext)
    }

    fun onResumeScan() {
        isPaused = false
        // The check avoids touching cameraContainer before it is bound.
        if(this::cameraContainer.isInitialized)startPolling()
    }

    /**
     * The runnable triggers autofocus and reschedules itself every 800 ms until it is paused or
     * removed.
     */
    private val scanRunnable : Runnable = object : Runnable{
        override fun run() {
            if(this@ScanQrCodeFragment::cameraContainer.isInitialized && !isPaused) {
                cameraContainer.startAutoFocus()
                mHandler.postDelayed(this, 800)
            }
        }
    }

    fun startPolling() {
        // Removing first keeps repeated calls, from setupCamera and from onResume, from running
        // two loops.
        mHandler.removeCallbacks(scanRunnable)
        mHandler.postDelayed(scanRunnable, 800)
    }

    fun bindPreviewCallback() {
        if(!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            return
        }
        cameraContainer.setmPreviewCallback(object : ScanQrCameraView.FrameCallback{
            override fun onFrame(k1: ImageProxy) {
                // Skipped frames must still be closed, or the camera stops delivering new ones.
                if(isPaused || isProcessing) {
                    closeProxy(k1)
                    return
                }
                val finalText: String? = decodeFrame(k1)
                // The state is checked again after the slow decode, because a pause or another
                // result may have come in meanwhile.
                if(!isPaused && isAdded && !isProcessing && !TextUtils.isEmpty(finalText)) {
                    isProcessing = true
                    val parseResult = Message.obtain()
                    parseResult.obj = finalText
                    // 发送解码的结果到uihandler， 通知解码的结果。
                    uiHandler.sendMessage(parseResult)
                }
            }
        })
    }

    fun stopScanning() {
        // Drops queued results and the delayed reset, then clears isProcessing directly.
        uiHandler.removeCallbacksAndMessages(null)
        isPaused = true
        isProcessing = false
    }

    private fun decodeUrlQr(url: String, emitter: ObservableEmitter<QrScanResult>) {
        var result: QrScanResult? = null
        result = QrCodeUtils.decodeFile(url)
        // On success it emits once and then completes. When nothing is found, it signals an error
        // only if the subscriber is still attached.
        if(result != null) {
                emitter.onNext(result)
                emitter.onComplete()
        } else if (!emitter.isDisposed) {
            emitter.onError(Throwable("has not qrcode result"))
        }
    }
}
