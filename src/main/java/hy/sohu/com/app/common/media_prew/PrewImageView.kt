/*
 * A RelativeLayout that previews one image from an http URL, a local file path or a drawable
 * resource, holding a single child that is either a PhotoImageView (gifs and ordinary images) or a
 * SubsamplingScaleImageView (long images). Remote URLs are first downloaded to a File, through the
 * PrewImageLoader when one is given or ImageLoadUtils otherwise. The file path then goes through
 * showImage and showLocalFile, which read bounds and EXIF rotation on the io executor, fill
 * imageInfo on the main thread, rebuild or re-lay out the child, and hand it the image. The load
 * steps share url, urlLoadFinish, isloadingAnim and imageInfo, and they hop to the main thread
 * through mHandler. A LoadListener is told of start, progress, success, failure and readiness.
 */
package hy.sohu.com.app.common.media_prew

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.common.util.lifecycle.removeLifecycleObserver
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.image_prew.PhotoImageView

import java.io.File

import unnamed.BitmapSizeUtil
import unnamed.ImageLoadUtils
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource
import unnamed.ImageUtils
import androidx.lifecycle.LifecycleOwner
import unnamed.LifecycleObserverCallback
import unnamed.Logger2
import unnamed.StringUtil2

/**
 * Only the (Context, AttributeSet) constructor exists, so instances come from layout inflation or
 * callers that pass attributes.
 */
class PrewImageView : RelativeLayout {
    /**
     * Stored so each newly created child can be given the same listener in showCurImage, since the
     * child is replaced whenever the image type changes.
     */
    var clickListener: OnClickListener? = null
    var longClickListener: OnLongClickListener? = null

    /**
     * Describes the image currently shown; it is reset on each setImageUrl or setImageRes and
     * refilled from the decoded bounds. Its size, gif flag and mime type decide which child view
     * is built.
     */
    lateinit var imageInfo: ImageInfo2              // 图片信息

    /**
     * The only child this class adds, inserted at index 0; it is null before the first show and is
     * swapped out by createCurImageView.
     */
    var curImageView: View? = null
    var mLoadingAnim: ObjectAnimator? = null

    var resize = false

    /**
     * Bound to the main looper: background decode results and download callbacks are posted here,
     * and tasks already queued are dropped in onDetachedFromWindow.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())

    var loadListener: LoadListener? = null

    // 控制预览图是否需要铺满屏幕宽度
    var scaleWidth = 0

    // 设置预览图从顶部开始显示
    var prewTop = false

    /**
     * When non-null it replaces ImageLoadUtils for downloads; loadImage overwrites it on every
     * call, including with null.
     */
    var imageLoader: PrewImageLoader? = null

    var placeholder: String? = null
    /**
     * The source last requested, a String from setImageUrl or an Int from setImageRes. Download
     * results for any other URL do not notify the listener or change the flags.
     */
    var url: Any? = null
    var errorholer: Any? = null

    /**
     * Set once the current url's file arrives and cleared by setImageUrl; while it is true,
     * further ready files are not displayed.
     */
    var urlLoadFinish = false
    /**
     * Lets only the first start callback of a load post checkUrlLoaded; cleared when the current
     * url succeeds or fails.
     */
    var isloadingAnim = false

    /**
     * Passed unchanged to PrewImageLoader.loadImage, as imageId is to loadImageFitCenterCompress.
     */
    var any: Any? = null
    var imageId: Long = 0

    /**
     * Every method has an empty default body, so callers override only what they need. onProgress
     * is only driven here on the ImageLoadUtils path; a custom loader receives the listener
     * itself.
     */
    interface LoadListener {
        fun onProgress(percentage: Int, bytesRead: Long, totalBytes: Long) {}

        fun onLoadStarted(remoteUrl: String, cacheKey: String? = null) {}

        fun loadedSuccess(remoteUrl: String, cacheKey: String? = null) {}

        fun loadedFailed(remoteUrl: String, cacheKey: String? = null) {}

        fun onReady(path: String, url: String, cacheKey: String? = null) {}
    }

    @SuppressLint("RestrictedApi")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Only a LifecycleOwner context gets the observer, which recycles a
        // SubsamplingScaleImageView child on destroy and then unregisters itself.
        if (context is LifecycleOwner) {
            context.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory(owner: LifecycleOwner) {
                    //这里通过LifecycleObserver监听onDestroy事件
                    curImageView?.apply {
                        if (this is SubsamplingScaleImageView) {
                            Logger2.debug("zf***", "onDestory SubsamplingScaleImageView recycle")
                            recycle()
                        }
                    }

                    owner.removeLifecycleObserver(this)
                }
            })
        }
        // imageInfo is lateinit and must be assigned here before any load method reads it.
        imageInfo = ImageInfo2()
    }

    fun setImageLoadListener(listener: LoadListener) {
        loadListener = listener
    }

    /**
     * Each axis falls back to the screen size on its own, e.g. before the first layout
     * measuredWidth 0 gives the screen width while measuredHeight 1200 stays 1200.
     */
    private fun getViewSize(): Array<Int> {
        var viewWidth: Int = 0
        var viewHeight: Int = 0
        if (measuredWidth == 0) {
            viewWidth = DensityUtils.getScreenWidth(context)
        } else if (measuredWidth != 0) {
            viewWidth = measuredWidth
        }
        if (measuredHeight == 0) {
            viewHeight = DensityUtils.getScreenHeight(context)
        } else if (measuredHeight != 0) {
            viewHeight = measuredHeight
        }

        return arrayOf(viewWidth, viewHeight)
    }

    /**
     * 根据图片大小和是否是长图信息创建ImageView
     */
    private fun createCurImageView() {
        // Removing the old child first keeps at most one image child in the layout.
        curImageView?.apply {
            removeView(this)
            curImageView = null
        }

        val size = getViewSize()
        // The gif test runs before the long-image test, so a long gif still gets a PhotoImageView.
        if (imageInfo.isGif()) {
            curImageView = PhotoImageView(context)
            addView(curImageView, 0, LayoutParams(size[0], size[1]))
        } else if (imageInfo.isLongImage()) {
            curImageView = SubsamplingScaleImageView(context)
            addView(curImageView, 0, LayoutParams(size[0], size[1]))
        } else {
            curImageView = PhotoImageView(context)
            addView(curImageView, 0, LayoutParams(size[0], size[1]))
        }
    }

    fun isGifImage(): Boolean {
        return imageInfo.isGif()
    }

    fun isScaled(): Boolean {
        val view = curImageView
        // True only when the long-image child has loaded and is zoomed past the minimum scale that
        // applySubsamplingScale set.
        return view is SubsamplingScaleImageView && view.isReady && view.scale > view.minScale
    }

    fun isLongImage(): Boolean {
        return imageInfo.isLongImage()
    }

    fun getMimeType(): String {
        return imageInfo.getMimeType2()
    }

    private fun notifyProgress(remoteUrl: String, isCompleted: Boolean, percentage: Int, bytesRead: Long, totalBytes: Long) {
        loadListener?.onProgress(percentage, bytesRead, totalBytes)
        Logger2.debug("zf", "url = " + remoteUrl)
        Logger2.debug("zf", "percentage = " + percentage + ",bytesRead = " + bytesRead + ",totalBytes = " + totalBytes)
    }

    /**
     * The target's callbacks capture this url argument rather than this.url, so the handlers can
     * later tell whether it is still the current request.
     */
    private fun loadRemoteImage(url: String) {
        val target = object : SimpleTarget<File>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                targetLoadFailed(url)
                Logger2.debug("zf", "onLoadFailed")
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                targetLoadStarted()
                Logger2.debug("zf", "onLoadStarted")
            }

            override fun onResourceReady(file: File, transition: Transition<in File>?) {
                targetResourceReady(url, file)
                Logger2.debug("zf", "onResourceReady")
            }
        }

        // Sent before the request starts; an http error holder passes its own URL here too.
        loadListener?.onLoadStarted(url)
        val loader = imageLoader
        if (loader != null) {
            loader.loadImage(context, url, target, loadListener, any)
        } else {
            ImageLoadUtils.loadImageIntoTargetWithCallback(context, url, target) { isCompleted, percentage, bytesRead, totalBytes ->
                notifyProgress(url, isCompleted, percentage, bytesRead, totalBytes)
            }
        }
    }

    private fun targetLoadStarted() {
        // Repeated start callbacks for the same load are ignored until success or failure clears
        // isloadingAnim.
        if (!isloadingAnim) {
            isloadingAnim = true
            mHandler.post {
                checkUrlLoaded()
            }
            Logger2.debug("kami", "onLoadStarted ")
        }
    }

    private fun checkUrlLoaded() {
        if (urlLoadFinish) {
        }
    }

    private fun targetLoadFailed(url: String) {
        onLoadFailed2(url)
    }

    private fun onLoadFailed2(url: String) {
        // A result for a URL other than the current one is ignored, so a failed http error-holder
        // download does not call showErrorholder again.
        if (url == this.url) {
            loadListener?.loadedFailed(url)
            mHandler.post {
                showErrorholder()
            }
            isloadingAnim = false
            Logger2.debug("kami", "onLoadFailed ")
        }

    }

    private fun showErrorholder() {
        // An http string is downloaded like the main image; a local path string or an Int resource
        // goes straight to showImage with an empty url.
        errorholer?.apply {
            if (errorholer is String && StringUtil2.isHttpUrl(errorholer as String)) {
                this@PrewImageView.loadRemoteImage(errorholer as String)
            } else {
                this@PrewImageView.showImage(errorholer, "")
            }
        }
    }

    private fun targetResourceReady(url: String, file: File) {
        onResourceReady2(url, file)
    }

    private fun onResourceReady2(url: String, file: File) {
        // Display is posted to the main thread, while the listener call and the flag updates run
        // on the callback's thread.
        if (!urlLoadFinish) {
            mHandler.post {
                this.showCachedFile(file, url)
            }
        }
        // Only the current url marks the load finished, so an error-holder file can still be shown
        // after a failure.
        if (url == this.url) {
            loadListener?.loadedSuccess(url)
            urlLoadFinish = true
            isloadingAnim = false
            Logger2.debug("kami", "onResourceReady filepath = " + file.absolutePath)
        }
    }

    private fun showCachedFile(file: File, mUrl: String) {
        showImage(file.absolutePath, mUrl)
    }

    /**
     * The path argument goes into setUrl2 and the url into setPath, so getUrl2 returns the file
     * path that showCurImage loads.
     */
    private fun showLocalFile(mPath: String, mUrl: String) {
        Logger2.debug("PrewImageView", "setImageInfo 开始执行，当前线程: ${Thread.currentThread().name}")
        HyApp.getExecutors().ioExecutor().execute {
            // 后台线程执行耗时操作
            val (opt, rotation) = decodeImageInfo(mPath)

            // 通过 Handler 切换回主线程
            mHandler.post {
                Logger2.debug("PrewImageView", "主线程更新图片信息: ${Thread.currentThread().name}")
                imageInfo.apply {
                    setResId(0)
                    setPath(mUrl)
                    setUrl2(mPath)
                    //解析图像的大小
                    val curMimeType = opt.outMimeType
                    // outMimeType is null when the bounds decode fails, which leaves the earlier
                    // mime type in place.
                    if (curMimeType != null) {
                        setMimeType(curMimeType)
                    }
                    setRotation(rotation)
                    // For 90 or 270 degrees the sides are swapped, e.g. a 4000x3000 file with
                    // rotation 90 is stored as width 3000, height 4000, so the long-image test and
                    // scaling use the displayed orientation.
                    if (imageInfo.getRotation() == 90 || imageInfo.getRotation() == 270) {
                        setHeight(opt.outWidth)
                        setWidth(opt.outHeight)
                    } else {
                        setHeight(opt.outHeight)
                        setWidth(opt.outWidth)
                    }

                    Logger2.debug("PrewImageView", "图片信息更新完成，尺寸: ${getWidth()}x${getHeight()}")
                }

                // The child is checked or rebuilt before showCurImage so that its type matches the
                // newly decoded info.
                layoutCurImageView()

                //setImage调整图片铺设
                showCurImage(imageInfo.getUrl2())
            }

        }
    }

    // 解析图片信息（后台线程）
    private fun decodeImageInfo(path: String): Pair<BitmapFactory.Options, Int> {
        val startTime = SystemClock.elapsedRealtime()
        Logger2.debug("PrewImageView", "后台线程开始解析图片信息: ${Thread.currentThread().name}")

        // 只解析尺寸，不加载到内存
        val opt = BitmapFactory.Options().apply {
            // With bounds-only decoding no bitmap is allocated; only outWidth, outHeight and
            // outMimeType are filled.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, opt)

        val rotation = ImageUtils.readExifRotation(path)
        val tCost = SystemClock.elapsedRealtime() - startTime
        Logger2.debug("PrewImageView", "decodeFile tCost: $tCost")

        Logger2.debug("PrewImageView", "图片解析完成，耗时: ${tCost}ms, path: $path")
        return Pair(opt, rotation)
    }

    /**
     * 图片类型与当前ImageView不匹配时重建，否则按控件尺寸重新布局
     */
    private fun layoutCurImageView() {
        // An ordinary image that arrives while the child is a SubsamplingScaleImageView keeps that
        // child, since neither rebuild test matches it.
        if (curImageView == null) {
            createCurImageView()
            return
        }

        if ((imageInfo.isLongImage() && curImageView !is SubsamplingScaleImageView) ||
                (imageInfo.isGif() && curImageView !is PhotoImageView)) {
            createCurImageView()
            return
        }

        val size = getViewSize()
        // Measured with EXACTLY specs and given matching layout params, e.g. 1080x1920 on both.
        curImageView?.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY))
        // The layout params exist because createCurImageView always adds the child with explicit
        // LayoutParams.
        curImageView?.layoutParams!!.apply {
            width = size[0]
            height = size[1]
        }
        curImageView?.requestLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger2.debug("zf___", "onSizeChanged w = " + w + ",oldw = " + oldw + ": " + this.toString())
        // Only a change to a positive new width re-lays out the child; height-only changes are
        // ignored. post defers the work until the current layout pass ends.
        if (w > 0 && w != oldw) {
            post {
                layoutCurImageView()
            }
        }
    }

    /**
     * Bounds are decoded on the calling thread here, unlike file paths, which are decoded on the
     * io executor.
     */
    private fun setImageInfo(resId: Int) {
        val opt = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(resources, resId, opt)
        imageInfo.setResId(resId)
        imageInfo.setPath("")
        imageInfo.setUrl2("")
        imageInfo.setHeight(opt.outHeight)
        imageInfo.setWidth(opt.outWidth)
        val curMimeType = opt.outMimeType
        imageInfo.setMimeType(curMimeType ?: "")
    }

    fun setImageUrl(any: Any) {
        // Routes through loadImage, so any previously set imageLoader is cleared to null.
        loadImage(any, null, null, null)
    }

    /**
     * 默认是远程链接并用placeholder修饰
     */
    fun loadImage(any: Any, placeholder: String?, errorholer: Any?, imageLoader: PrewImageLoader?) {
        this.imageLoader = imageLoader
        // Inputs that are neither String nor Int are ignored.
        if (any is String) {
            setImageUrl(any, placeholder, errorholer)
        } else if (any is Int) {
            setImageRes(any)
        }
    }

    fun setImageUrl(url: String, placeholder: String? = null, errorholer: Any? = null) {
        this.url = url
        this.placeholder = placeholder
        this.errorholer = errorholer
        urlLoadFinish = false
        imageInfo.reset()
        if (StringUtil2.isHttpUrl(url)) {
            // A null or local placeholder goes to showImage, where null does nothing. An http
            // placeholder is not downloaded here; it reaches loadImageFitCenterCompress through
            // the field.
            if (placeholder == null || !StringUtil2.isHttpUrl(placeholder)) {
                showImage(placeholder, "")
            }
            loadRemoteImage(url)
        } else {
            // A non-http url is shown directly as a local file path.
            showImage(url, "")
        }
    }

    private fun showImage(path: Any?, url: String) {
        // Int paths are laid out and shown synchronously; String paths are decoded in the
        // background first.
        if (path != null) {
            if (path is Int) {
                setImageInfo(path)
                layoutCurImageView()
                showCurImage(imageInfo.getResId())
            } else if (path is String) {
                Logger2.debug("PrewImageView", "setImageAndShow 开始处理本地文件: $path")
                showLocalFile(path, url)
            }
        }
    }

    /**
     * 需要手动调用setGif设置是否为动图
     */
    fun setImageRes(imgRes: Int) {
        // Storing the Int makes pending String download results stop matching url.
        url = imgRes
        imageInfo.reset()
        setImageInfo(imgRes)
        // Always rebuilds the child, unlike showImage, which only rebuilds when the type no longer
        // fits.
        createCurImageView()
        showCurImage(imageInfo.getResId())
    }

    fun setGif(gif: Boolean) {
        // reset does not clear this flag, so it applies to later loads until it is set again.
        imageInfo.setGif2(gif)
    }

    // 按控件宽高或指定宽度计算长图的缩放比例
    private fun applySubsamplingScale(prewImageView: PrewImageView, scaleView: SubsamplingScaleImageView) {
        scaleView.setMinimumScaleType(3)
        var viewWidth = prewImageView.measuredWidth
        var viewHeight = prewImageView.measuredHeight
        if (viewWidth == 0) {
            viewWidth = DensityUtils.getScreenWidth(prewImageView.context)
        }
        if (viewHeight == 0) {
            viewHeight = DensityUtils.getScreenHeight(prewImageView.context)
        }
        // E.g. a 1080 wide view and a 720 wide image give 1.5. A positive scaleWidth of 540 gives
        // 0.75 and applies prewTop. A scaleWidth of -1 fits the height. prewTop alone keeps the
        // width fit.
        var scale = viewWidth.toFloat() / prewImageView.imageInfo.getWidth()
        val prewScale = prewImageView.scaleWidth
        if (prewScale > 0) {
            scale = prewScale.toFloat() / prewImageView.imageInfo.getWidth()
            scaleView.setPrewTop(prewImageView.prewTop)
        } else if (prewScale == -1) {
            scale = viewHeight.toFloat() / prewImageView.imageInfo.getHeight()
        } else if (prewImageView.prewTop) {
            scaleView.setPrewTop(prewImageView.prewTop)
        } else {
            scale = viewWidth.toFloat() / prewImageView.imageInfo.getWidth()
        }
        scaleView.setMinScale(scale)
        // The maximum zoom is four times the minimum, e.g. 1.5 gives 6.0.
        scaleView.setMaxScale(scale * 4.0f)
    }

    private fun showCurImage(image: Any?) {
        curImageView?.apply {
            if (this is SubsamplingScaleImageView) {
                applySubsamplingScale(this@PrewImageView, this)
                if (image is String) {
                    this.setImage(ImageSource.uri(image))
                } else if (image is Int) {
                    this.setImage(ImageSource.resource(image))
                }
                // onReady fires right after setImage is called, before the image finishes
                // decoding.
                loadListener?.onReady(imageInfo.getPath(), imageInfo.getUrl2())
            } else if (this is PhotoImageView) {
                // Wide images may zoom up to their aspect ratio, e.g. 3000x1000 gives a max scale
                // of 3.0.
                if (BitmapSizeUtil.isWideImage(imageInfo.getWidth(), imageInfo.getHeight())) {
                    setMaxScale(imageInfo.getWidth() / imageInfo.getHeight().toFloat())
                }

                // Clears any zoom left over from the previous image before the new one loads.
                resetMatrix()
                val mPatter = this as View
                val mTarget = mPatter as PhotoImageView
                mTarget.scaleType = ImageView.ScaleType.FIT_CENTER

                if (image is String) {
                    // 调用标准glide方法加载用户图片
                    ImageLoadUtils.loadImageFitCenterCompress(this as PhotoImageView, imageId, placeholder, image, imageInfo.getWidth(), imageInfo.getHeight(),
                            imageInfo.getRotation(), isGifImage(), null)
                } else if (image is Int) {
                    // 调用本地的glide方法加载本地资源
                    ImageLoadUtils.loadResourceId(this as PhotoImageView, image)
                }
                loadListener?.onReady(imageInfo.getPath(), imageInfo.getUrl2())
            }
        }

        // The child may have just been created, so the stored listeners are set on it at each
        // show.
        curImageView?.setOnClickListener(clickListener)
        curImageView?.setOnLongClickListener(longClickListener)
    }

    @SuppressLint("RestrictedApi")
    override fun setOnClickListener(l: OnClickListener?) {
        // Kept so the same listener is applied to both this layout and its current child.
        clickListener = l
        super.setOnClickListener(l)
    }

    @SuppressLint("RestrictedApi")
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        longClickListener = l
        super.setOnLongClickListener(l)
    }

    // 设置预览图是否需要铺满屏幕宽度
    fun setPrewScale(realWidth: Int) {
        // A positive width fixes the long-image scale to it, -1 fits the height and 0 fits the
        // view width; it takes effect at the next showCurImage.
        scaleWidth = realWidth
    }

    // 设置预览图从顶部开始显示
    fun setPrewfromTop(top: Boolean) {
        prewTop = top
    }

    companion object

    /**
     * Width and height are -1 until an image's bounds are decoded.
     */
    class ImageInfo2 {
        private var resId: Int = 0
        private var path: String = ""
        private var url: String = ""
        private var width: Int = -1
        private var height: Int = -1
        private var gif: Boolean = false


        private var mimeType: String = ""
        private var rotation = 0

        fun getResId() = resId

        fun getPath() = path

        fun getUrl2() = url

        fun getWidth() = width

        fun getHeight() = height

        fun getMimeType2() = mimeType

        fun getRotation() = rotation

        fun setResId(resId: Int) {
            this.resId = resId
        }

        fun setPath(path: String) {
            this.path = path
        }

        fun setUrl2(url: String) {
            this.url = url
        }

        fun setWidth(width: Int) {
            this.width = width
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setGif2(gif: Boolean) {
            this.gif = gif
        }

        fun setMimeType(mimeType: String) {
            this.mimeType = mimeType
        }

        fun setRotation(orientation: Int) {
            this.rotation = orientation
        }

        /**
         * setGif2()设置为true或mimeType为image/gif时，按gif加载；默认为false。
         */
        fun isGif(): Boolean {
            // Either the manual flag or a decoded gif mime type is enough.
            return gif || mimeType == "image/gif"
        }


        /**
         * 根据Image尺寸判断是否是新长图
         */
        fun isLongImage(): Boolean {
            // Computed only from width and height by BitmapSizeUtil, so it is meaningful only
            // after bounds are decoded.
            return BitmapSizeUtil.isLongImage(width, height)
        }

        /**
         * Clears every field except gif, which only setGif2 changes.
         */
        fun reset() {
            path = ""
            url = ""
            resId = 0
            width = -1
            height = -1
            mimeType = ""
            rotation = 0
        }
    }
}
