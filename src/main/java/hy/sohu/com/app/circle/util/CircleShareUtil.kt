/*
 * Builds a pair of share card images for a circle, caches them, and reports them to a
 * caller-supplied callback within a ten-second timeout. Callers configure this singleton with the
 * with* methods. loadCircleDetail then either replays cached images whose files still exist or
 * fetches the circle detail. An open circle gets a hidden screenshot view bound to it, a QR
 * request yields mini and h5 URLs, and two image observables are merged once both results arrive
 * for the same URLs. Every failure or timeout goes through resetAndNotify, which reports null
 * images and drops half-merged results.
 */
package hy.sohu.com.app.circle.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleDetailRequest
import hy.sohu.com.app.circle.bean.CircleShareQrResponse
import hy.sohu.com.app.circle.bean.CircleShareRequest
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.common.util.lifecycle.removeLifecycleObserver
import io.reactivex.Observable
import java.io.File
import unnamed.ActivityUtils
import unnamed.CircleDetailRepository
import unnamed.CircleScreenshotView
import unnamed.CircleShareRepository
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import unnamed.Logger2
import unnamed.LifecycleObserverCallback
import unnamed.ResultCallback
import unnamed.ShareChannelDialog
import unnamed.StorageUtils2
import unnamed.ToastUtil

object CircleShareUtil {
    /**
     * 卡片截图视图父容器
     */
    private var parentContainer: ViewGroup? = null
    /**
     * Used only to construct the screenshot view; cleared by removeShareView.
     */
    private var context: Context? = null
    internal var activity: FragmentActivity? = null
    internal var fragment: Fragment? = null

    internal var shareView: CircleScreenshotView? = null
    private var circle: CircleBean? = null
    /**
     * Chooses which section's type goes into both the QR request and the cache key; an
     * out-of-range index makes the QR request send section type 0.
     */
    private var sectionIndex = 0
    private var selectedIndex : Int = 0
    /**
     * Cleared by removeShareView, so callbacks stop after the host pauses.
     */
    internal var listener: ShareListener? = null

    internal var textBuilder = StringBuilder()

    /**
     * 最终生成的分享图
     */
    private var shareCallback: ShareChannelDialog.PicCreatedCallback? = null

    /**
     * 缓存分享图
     */
    private var shareImageCache = mutableMapOf<String,ArrayList<DialogShareImage>>()

    /**
     * 分享回调
     */
    abstract class ShareListener{
        // Called from resetAndNotify on every failure, closed circle, or timeout.
        abstract fun onReset()
        // Called after the circle detail confirms the circle is open, just before the panel is
        // shown.
        abstract fun onLoaded()
        // Called only when cached images are replayed instead of regenerated.
        abstract fun onImagesReady()
        open fun onShowPanel(){}
    }

    /**
     * Binds the host lifecycle so the view is added on resume and removeShareView runs on pause.
     * Because pause also clears the listener, circle, callback and container, the with*
     * configuration has to be applied again before the next load.
     */
    fun withActivity(context:FragmentActivity):CircleShareUtil{
        this.context = context
        this.activity = context
        if (context is FragmentActivity) bindLifecycle(context)
        return this
    }

    fun withListener(listener:ShareListener):CircleShareUtil{
        this.listener = listener
        return this
    }
    fun withCircle(circle:CircleBean?):CircleShareUtil{
        this.circle = circle
        return this
    }
    fun withParentContainer(container:ViewGroup):CircleShareUtil{
        this.parentContainer = container
        return this
    }
    fun withSectionIndex(index:Int):CircleShareUtil{
        this.sectionIndex = index
        return this
    }
    /**
     * A null callback lets the pipeline run silently; images are still cached by mergeShareResult.
     */
    fun withCallback(callback:ShareChannelDialog.PicCreatedCallback?):CircleShareUtil{
        this.shareCallback = callback
        return this
    }


    private val circleDetailLoader = CircleDetailRepository()
    private val qrCodeLoader = CircleShareRepository()

    private fun showCachedOrFetch(request:CircleDetailRequest,index:Int){
        circle?.let{
            val cacheKey = buildCacheKey(it)
            val shareList = shareImageCache[cacheKey]
            // The cache is reused only if both entries' show and share files are still on disk, so
            // images deleted by deleteCachedImages or the system force a fresh fetch.
            if (shareList!=null && shareList.size == 2
                && File(shareList[0].showImage).exists()
                && File(shareList[0].shareImage).exists()
                && File(shareList[1].showImage).exists()
                && File(shareList[1].shareImage).exists()
            ){
                cancelTimeout()
                listener?.onImagesReady()
                // The false flag and empty string match what the freshly generated path passes, so
                // callers cannot tell a cache hit apart except through onImagesReady.
                shareCallback?.onPicCreated(shareImageCache[cacheKey], false, "")
                return
            }
        }
        // A null circle skips the cache check and goes straight to the network.
        circleDetailLoader.processData(request,CircleDetailCallback(index))
    }

    /**
     * Created on the looper of whichever thread first touches it; the non-null assertion throws if
     * that thread has no looper, so the first use must come from the main or another looper
     * thread.
     */
    internal val handler by lazy{ TimeoutHandler(Looper.myLooper()!!) }


    /**
     * 创建View，用于截图
     */
    fun addShareView() {
        // Either host must be set, which in practice means withActivity ran since the last pause.
        if (fragment == null && activity == null){
            Logger2.e("页面不能为空")
            return
        }
        if (parentContainer == null){
            Logger2.e("父容器不能为空")
            return
        }
        // The view is created once and inserted at index 0 as GONE, so it stays behind the
        // container's other children and invisible until the panel is shown.
        if (shareView == null){
            shareView = CircleScreenshotView(context!!)
            parentContainer?.addView(shareView,0)
            shareView?.visibility = View.GONE
        }
    }

    /**
     * 清空View
     */
    fun removeShareView() {
        // The view is detached only if it is actually attached to a parent and the container is
        // known; otherwise the field keeps its reference.
        if (shareView?.parent != null && parentContainer != null) {
            shareView?.removeCallbacks(null);
            parentContainer?.removeView(shareView)
            shareView = null
        }
        // The share cache and pending pairs survive this call; only release or resetAndNotify
        // clears the pairs.
        listener = null
        parentContainer = null
        context = null
        activity = null
        fragment = null

        cancelTimeout()
        circle = null
        shareCallback = null
    }

    /**
     * 重置
     */
    internal fun resetAndNotify(){
        // The order matters: the timeout is cancelled first so a late timer cannot fire a second
        // reset.
        cancelTimeout()
        shareCallback?.onPicCreated(null, false, "")
        listener?.onReset()
        // Cleared last, so a result arriving after the reset cannot complete the merge with a
        // stale half.
        clearPendingPairs()
    }

    /**
     * 加载分享数据
     */
    fun loadCircleDetail(index:Int){
        // Without a circle, or with an empty circle id, nothing starts and no timeout is armed.
        if (circle == null){
            return
        }
        val request =  CircleDetailRequest()
        request.circle_id = circle?.circleId?:""
        if (TextUtils.isEmpty(request.circle_id)){
            return
        }
        // The timer is armed before the cache check; a cache hit cancels it at once.
        restartTimeout()
        showCachedOrFetch(request,index)
    }

    /**
     * 加载小程序二维码
     */
    internal fun requestQrCode(qrcode_types:String){
        val request =  CircleShareRequest()
        request.circle_id = circle?.circleId?:""
        request.board_id = circle?.selectedBoard?.boardId?:""
        request.qrcode_types = qrcode_types
        // Example: sectionIndex 1 with two sections sends sections[1].sectionType; sectionIndex 5
        // or a null list sends 0.
        val section = circle?.run {
            if (sections != null && sectionIndex>=0 && sectionIndex < sections!!.size) sections!![sectionIndex].sectionType else 0
        }?:0
        request.section_type = section
        Logger2.log("lh","------------> getQrCode begin qrcodeType = $qrcode_types:$section")
        qrCodeLoader.processData(request,QrCodeCallback(qrcode_types))
    }

    /**
     * Written from the observable subscriber and read during the merge, so each read sees the
     * latest pair.
     */
    @Volatile
    private var miniPair: Pair<String, ShareResult>? = null
    @Volatile
    private var h5Pair: Pair<String, ShareResult>? = null

    /**
     * 加载生成分享图
     */
    private fun loadShareImages(miniUrl: String, h5Url: String) {
        val miniObservable = createShareObservable(miniUrl, "mini")
        val h5Observable = createShareObservable(h5Url, "h5")
        // concat subscribes to the h5 observable only after the mini one completes, so the mini
        // result always arrives first.
        val combined = Observable.concat(miniObservable, h5Observable)
        combined.subscribe(
            { result ->
                Logger2.log("lh", "------------> result = $result")
                // Results are dropped once both hosts are null, for example after a pause.
                if (activity!=null ){
                    mergeShareResult(result,miniUrl,h5Url)
                }else if (fragment!=null ){
                    mergeShareResult(result,miniUrl,h5Url)
                }
            },
            { e ->
                resetAndNotify()
                // Any error from either image source aborts the whole pair through resetAndNotify.
                Logger2.log("lh", "------------> error = ${e.message}")
            }
        )
    }

    /**
     * 创建生成分享图
     */
    private fun createShareObservable(url: String, type: String): Observable<ShareResult> {
        return Observable.create(QrImageSubscriber(url,type))
    }


    /**
     * Each result is stored together with the URL it was made for. Completion needs both halves to
     * match the URLs of this call, so a pair left from an earlier QR response with different URLs
     * cannot finish the merge.
     */
    private fun mergeShareResult(result: ShareResult,miniUrl: String, h5Url: String) {
        if (result.type == "mini") miniPair = Pair(miniUrl, result)
        else if (result.type == "h5") h5Pair = Pair(h5Url ,result)

        val key1 = miniPair?.first
        val key2 = miniPair?.second?.image
        val key3 = h5Pair?.first
        val key4 = h5Pair?.second?.image
        // The !isNotWaiting check rejects results that arrive after the ten-second timer has
        // already fired and reset the flow.
        if (miniPair != null && miniUrl == key1 && h5Pair != null && h5Url == key3
            && key2 != null && key4 != null && !isNotWaiting) {
            cancelTimeout()
            circle?.let {
                // Stored as h5 first, then mini, which is the order showCachedOrFetch later hands
                // back.
                shareImageCache[buildCacheKey(it)] = arrayListOf(key4, key2)
                shareCallback?.onPicCreated(arrayListOf(key4, key2), false, "")

            }

            clearPendingPairs()
        }
    }
    private fun clearPendingPairs() {
        miniPair = null
        h5Pair = null
    }

    /**
     * True when the handler holds no timeout message (what 1). The merge step
     * treats this as "the timeout has already fired".
     */
    val isNotWaiting get() = !handler.hasMessages(1)

    /**
     * The files are removed from disk before the map is cleared; an empty cache is a no-op.
     */
    fun deleteCachedImages(){
        if (shareImageCache.isNotEmpty()){
            shareImageCache.values.forEach { item ->
                item.forEach {
                    if (File(it.showImage).exists())File(it.showImage).delete()
                    if (File(it.shareImage).exists())File(it.shareImage).delete()
                }
            }
            shareImageCache.clear()
        }
    }
    /** Stops the pending timeout and drops half-merged share results when the share layout leaves the window. */
    fun release() {
        cancelTimeout()
        clearPendingPairs()
    }

    /**
     * Any earlier timer is removed first, so repeated loads extend the deadline to ten seconds
     * from the latest call instead of stacking resets.
     */
    fun restartTimeout(){
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1,10000L)
    }

    fun cancelTimeout() {
        handler.removeMessages(1)
        // This alone removes every message and posted callback on this handler; the line above is
        // covered by it.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 展示分享面板
     */
    private fun showSharePanel() {
        // The view goes from GONE to INVISIBLE, so it is laid out and drawable for capture without
        // being seen. QrCodeCallback later makes it VISIBLE.
        listener?.onShowPanel()
        shareView?.setupViews()
        shareView?.visibility = View.INVISIBLE
        shareView?.bindCircle(circle, ShareResultConsumer())
    }
    /**
     * 保存文件到文件夹
     */
    internal fun saveViewToFile(view: View): String {
        // The file is named by the current time in milliseconds inside the app cache directory.
        // The bitmap is recycled right after saving, so only the path outlives the call.
        val bitmap = captureView(view)
        val outputPath =
            StorageUtils2.getCacheDirPath(HyApp.getAppContext()) + File.separator + System.currentTimeMillis() + ".jpeg"
        ImageFileUtil.saveBitmap(outputPath, bitmap)
        bitmap.recycle()
        return outputPath
    }
    /**
     * The view must already be laid out with a nonzero width and height, because
     * Bitmap.createBitmap rejects zero sizes. RGB_565 drops alpha, so transparent areas render
     * black.
     */
    private fun captureView(view: View): Bitmap {
        // 用 view的 width 和 height 来设置 bitmap 的高宽
        val bitmap: Bitmap? = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap!!)
        view.draw(canvas)
        // Detaches the bitmap from the canvas before it is returned and later recycled.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * Example: circle id "abc" with sectionIndex 0 and a first section whose type is 2 gives
     * "abc2". The same circle with sectionIndex -1 or a null list gives "abc".
     */
    private fun buildCacheKey(bean: CircleBean):String{
        val cacheKey = StringBuilder()
        cacheKey.append(bean.circleId)
        if (bean.sections!=null && sectionIndex < bean.sections!!.size && sectionIndex != -1){
            val sectionId = bean.sections?.get(sectionIndex)?.sectionType?:0
            cacheKey.append(sectionId)
        }
        return cacheKey.toString()
    }



    /**
     * The observer is only registered if a lifecycle owner can be resolved from the context;
     * otherwise the view is never added automatically.
     */
    private fun bindLifecycle(context: Context){
        if (ActivityUtils.getLifecycleOwner(context) != null) {
            ActivityUtils.getLifecycleOwner(context)!!.run {
                addLifecycleObserver(this, object : LifecycleObserverCallback {

                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume(owner: LifecycleOwner) {
                        addShareView()
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    fun onPause(owner: LifecycleOwner) {
                        removeShareView()
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestory(owner: LifecycleOwner){
                        // Removes itself on destroy so the singleton does not keep observing a
                        // dead host.
                        owner.removeLifecycleObserver(this)
                    }
                })
            }
        }
    }

    /**
     * 获取二维码
     */
    private class QrCodeCallback(private val qrcodeType:String): ResultCallback<Any?> {
        /**
         * Replies are ignored while the fragment's or activity's host is finishing, without a
         * reset, so the timeout still decides the outcome.
         */
        override fun onSuccess(data: Any?) {
            val rep = data as BaseResponse<*>?
            Logger2.log("lh", "------------> getQrCode onSuccess qrcodeType = $qrcodeType")
            if (fragment!=null && fragment?.activity!=null && fragment?.activity?.isFinishing == true){
                return
            }
            if (activity != null){
                if (activity!!.isFinishing){
                    return
                }
            }

            // A null or non-OK response ends the flow at once instead of waiting for the timeout.
            if (rep==null || !rep.isStatusOk()){
                resetAndNotify()
                return
            }

            // Visible from here so the capture steps that follow draw real content.
            shareView?.visibility = View.VISIBLE
            Logger2.log("lh", "------------> setQr begin qrcodeType = $qrcodeType")
            val qData = rep.data as CircleShareQrResponse?
            if (qData!=null ){
                // A response with OK status but no data leaves the flow pending until the timeout
                // fires.
                loadShareImages(qData.qrCodeMiniUrl,qData.qrCodeUrl)
            }
        }

        override fun onError(e: Throwable) {
            resetAndNotify()
        }

        override fun onStatus(status: Int, msg: String?) {
            resetAndNotify()
        }

    }

    /**
     * 获取圈子详情
     */
    private class CircleDetailCallback(private val index:Int): ResultCallback<Any?>{
        /**
         * Both host branches do the same thing; with neither host set, the reply is dropped and
         * the timer handles cleanup. A non-OK response also just waits for the timeout.
         */
        override fun onSuccess(data: Any?) {
            val rep = data as BaseResponse<*>?
            if (activity!=null ){
                if (rep!=null && rep.isStatusOk()){
                    val data = rep.data as CircleBean
                    // Only circleStatus 1 counts as open; any other value shows a toast and
                    // resets.
                    if (data.circleStatus==1){
                        selectedIndex = index
                        listener?.onLoaded()
                        showSharePanel()
                    }else{
                        ToastUtil.showToastText(HyApp.getAppContext(),"操作失败，圈子已关闭")
                        resetAndNotify()
                    }
                }
            }else if (fragment!=null ){
                if (rep!=null && rep.isStatusOk()){
                    val data = rep.data as CircleBean
                    if (data.circleStatus==1){
                        selectedIndex = index
                        listener?.onLoaded()
                        showSharePanel()
                    }else{
                        ToastUtil.showToastText(HyApp.getAppContext(),"操作失败，圈子已关闭")
                        resetAndNotify()
                    }
                }
            }
        }

        /**
         * The reset runs before the base handling, so the caller is told of the failure first.
         */
        override fun onError(e: Throwable) {
            resetAndNotify()
            super.onError(e)
            Logger2.log("lh", "------------> 生成卡片失败")
        }

        override fun onStatus(status: Int, msg: String?) {
            resetAndNotify()
            super.onStatus(status, msg)
            Logger2.log("lh", "------------> 生成卡片失败")
        }

    }

    /**
     * The only message it acts on is what 1, the ten-second share deadline posted by
     * restartTimeout.
     */
    internal class TimeoutHandler(looper: Looper) : Handler(looper){
        override fun handleMessage(msg: Message) {
            if (msg.what == 1){
                resetAndNotify()
            }
        }
    }

    /**
     * 分享结果
     */
    class ShareResult{
        /**
         * Null means the source produced no image, and mergeShareResult then never completes the
         * pair.
         */
        var image: DialogShareImage? = null
        val isMini: Boolean
        /**
         * mergeShareResult matches this against "mini" and "h5"; any other value is stored
         * nowhere.
         */
        var type:String

        constructor(image: DialogShareImage?, isMini: Boolean, type: String) {
            this.image = image
            this.isMini = isMini
            this.type = type
        }

    }
}
