/*
 * Wraps one shared player (HyVideoPlayer) in a view that stacks a cover image, the player's screen
 * view and inflated overlay layouts. setVideoInfo either adopts a screen view passed in and
 * mirrors the shared player's state through syncPlayState, or resets and, with autoPlay, starts
 * the play path: playWithNetworkCheck, playWithoutNetCheck, startPlay, then postSetupScreen, which
 * waits for layout before configuring the player. Because the player is shared, the control
 * methods and the player callbacks act only while HyVideoPlayer.screenView is this view's
 * mScreenView. onMeasure and onLayout feed computeVideoSize and updateLayout, which size the
 * screen view and the cover, and an activity lifecycle listener pauses, resumes and releases
 * playback.
 */
package hy.sohu.com.app.common.videoview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.RequestListener
import com.sohu.sohuhy.R
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerLoadFailure
import com.valsaro.api.SohuScreenView
import com.valsaro.player.util.NetworkUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.common.constant.Constants.ActivityEvent
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.draglayout.HyViewDragLayout
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout

import unnamed.ActivityEventDispatcher
import unnamed.ActivityEventListener
import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import unnamed.IdCache
import unnamed.ImageLoadUtils
import unnamed.ImageUtils
import unnamed.LifecycleUtils
import unnamed.Logger2
import unnamed.MediaUtils
import unnamed.PlayerMonitorBase
import unnamed.StringUtil2
import unnamed.WindowUtil

/**
 * 视频播放封装
 * 功能点：
 * 1. 是否自动播放+播放视频逻辑
 * 2. 播放器的渲染
 * 3. 播放相关的各种回调
 *
 * 其他：
 * 1. 基于生命周期registerLifecycle,否则使用侧需要在适当的时机调用释放：releasePlayer
 */
abstract class BaseVideoView(
    context: Context,
    attributeSet: AttributeSet?,
    defaultStyle: Int
) : FrameLayout(context, attributeSet, defaultStyle) {

    // 需要在底部留出导航栏高度的覆盖层布局
    private val overlapIds: MutableSet<Int> = mutableSetOf()

    /**
     * Full volume when hasSound is true, muted otherwise; applyVolume pushes it to the player, and
     * onPrepared sends it again.
     */
    open val volume: Float
        get() = if (hasSound) 1f else 0f

    /**
     * 上次测量的宽度 spec
     */
    var widthMeasureSpec = 0

    /**
     * 上次测量的高度 spec
     */
    var heightMeasureSpec: Int = 0

    /**
     * Read by setVideoInfo only when no screen view is passed in; there it posts
     * playWithNetworkCheck.
     */
    open var autoPlay = false

    /**
     * Only stored and returned by setFullScreenState and isFullScreen; no layout in this class
     * reads it.
     */
    private var fullScreen: Boolean = false


    /**
     * Copied into dragLayout.touchEnabled only inside initViews, which runs from the constructor,
     * so later changes are not pushed to the drag layout by this class.
     */
    var canDrag = false//判断是否能拖动退出

    /**
     * While true, each setVideoInfo call re-registers the activity lifecycle listener;
     * disableLifecycle sets it to false and unregisters.
     */
    var hasInnerLifecycle = true
    /**
     * Replaced on every setVideoInfo call. Its vid keys the saved playback position in IdCache and
     * its path decides isRemoteSource.
     */
    var mVideoInfo = VideoInfo2()

    /**
     * Built from the current title, vid and path on each read, so it changes whenever mVideoInfo
     * is replaced.
     */
    val sourceKey: String
        get() = HyVideoPlayer.concatSignature(mVideoInfo.title, "${mVideoInfo.vid}", mVideoInfo.path)

    /**
     * Set by initViews from the inflated base_video_view layout; the views below are looked up
     * inside it and code such as updateCover and addOverlays unwraps them with !!.
     */
    var rootLayout: View? = null
    /**
     * Holds only the player's SohuScreenView; attachScreenView clears it before adding the view
     * again.
     */
    var videoCantainer: LinearLayout? = null
    var dragLayout: HyViewDragLayout? = null
    var roundContainer: HyRoundConorLayout? = null
    var coverImage: ImageView? = null
    var overLapContainer: FrameLayout? = null


    /**
     * Sole input of volume; changing it has no effect until applyVolume runs or the player reaches
     * onPrepared.
     */
    var hasSound = true
    /**
     * One of the VideoScaleType values; computeVideoSize branches on it, and any other value
     * leaves videoW and videoH unchanged.
     */
    var scaleType = VideoScaleType.CENTER_INSIDE


    /**
     * Set by setVideoScaleType and cleared in onLayout, which then posts updateLayout(true) even
     * if the bounds did not change.
     */
    var forceLayout = false

    private var requestListener: RequestListener<Any>? = null

    //视频大小
    var videoW: Int = 0
    /**
     * Rendered video size in pixels from computeVideoSize; it sizes the screen view, the cover
     * image and mScreenRect. Zero means not yet computed, and attachScreenView then falls back to
     * MATCH_PARENT.
     */
    var videoH: Int = 0


    /**
     * Stored by setRadius along with the round container; onRadiusChanged is an empty hook and
     * setRadius does not call it.
     */
    var roundRadius = 0f

    // 屏幕中心处的视频区域
    var mScreenRect: Rect? = null

    /**
     * Optional outside monitor; every player callback and syncPlayState forwards to it after
     * running the local hook, and only for the current screen view.
     */
    private var listener: PlayerMonitorBase? = null


    /**
     * Overlay layout ids in the order they were added; addOverlays inflates them in that order, so
     * later ids are drawn above earlier ones.
     */
    var resLayouts: ArrayList<Int> = ArrayList()

    /**
     * The current activity event listener, kept so unregisterLifecycle can remove it;
     * registerLifecycle replaces it.
     */
    var lifecycleObserver: ActivityEventListener? = null



    /**
     * 是否循环播放
     */
    open var mRestart = false

    // 0 准备中，1 已准备，2 播放，3 停止，4 暂停，5 完成，6 加载失败，7 出错，8 缓冲
    var playState: Int = 3

    var shareSound = true
    /**
     * The player surface shown in videoCantainer. It is either passed in through setVideoInfo or
     * made lazily by createScreenView in postSetupScreen, and comparing it with
     * HyVideoPlayer.screenView decides whether this view owns the shared player.
     */
    open var mScreenView: SohuScreenView? = null

    /**
     * 播放器 view 宽高为0时的重试次数，只重试一次
     */
    var tryTimes = 0

    /**
     * Last orientation seen by updateLayout. Starting at portrait means a first layout in portrait
     * does not call onOrientationChanged.
     */
    var ori: Int? = Configuration.ORIENTATION_PORTRAIT

    init {
        // initViews runs from the base constructor, before a subclass's own property initializers.
        // The fields it touches, including resLayouts and overlapIds, are declared above this
        // block and are already set when it runs.
        initViews()
    }

    /** Names an overlay layout, as addOverlay does; a subclass calls it before super.initViews(). */
    fun inflateLayout(layoutId: Int) {
        addOverlay(layoutId)
    }

    open fun initViews() {
        // Inflating with this as the root attaches the layout directly to the FrameLayout and
        // returns this view, so rootLayout refers to the BaseVideoView itself.
        rootLayout =
            LayoutInflater.from(context).inflate(R.layout.base_video_view, this)
        dragLayout = rootLayout!!.findViewById(R.id.drag_layout)
        dragLayout!!.touchEnabled = canDrag
        roundContainer = rootLayout!!.findViewById(R.id.round_container)
        videoCantainer = rootLayout!!.findViewById(R.id.video_view_container)
        coverImage = rootLayout!!.findViewById(R.id.cover_image)
        overLapContainer = rootLayout!!.findViewById(R.id.overlap_container)
        /**
         * 初始化覆盖层ui
         */
        addOverlays()

        // Called after the overlays are inflated and after onInit, so subclasses can find views
        // inside the overlays here.
        onInflated()
    }


    open fun onInflated() {

    }



    /**
     * 添加覆盖层布局，needSpecControlSoundInDetail 为 true 时底部留出导航栏高度
     */
    open fun addOverlay(layoutId: Int, needSpecControlSoundInDetail: Boolean = false) {
        // Only records the id. Inflation happens in addOverlays, which only initViews calls, so
        // ids added after initViews has run are never inflated by this class.
        resLayouts.add(layoutId)
        if (needSpecControlSoundInDetail) {
            overlapIds.add(layoutId)
        }
    }

    private fun addOverlays() {
        // Each overlay fills the overlap container; ids flagged in overlapIds get the navigation
        // bar height as a bottom margin so they sit above that bar.
        if (resLayouts.size > 0) {
            resLayouts.forEach {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                if (overlapIds.contains(it)) {
                    params.bottomMargin = WindowUtil.getNavigationBarHeight(context)
                    Logger2.debug("zf-addOverlap", "bottomMargin = ${params.bottomMargin}")
                }
                overLapContainer!!.addView(View.inflate(context, it, null), params)
            }
        }
        // Runs even when there are no overlays, before onInflated.
        onInit()
    }

    open fun onInit() {
    }

    fun disableLifecycle() {
        hasInnerLifecycle = false
        unregisterLifecycle()
    }

    open fun updateCover() {
        // The placeholder is set first so the cover is never blank while the image from
        // mVideoInfo.extra loads at the current videoW by videoH size.
        coverImage?.setImageResource(placeHolderRes)
        ImageLoadUtils.loadImageAdaptiveSize(
            coverImage!!, mVideoInfo.extra,
            placeHolderRes, videoW, videoH, requestListener
        )
    }

    fun releaseCover() {
        ImageLoadUtils.clearImage(context, coverImage)
    }

    fun setRequestListener(listener: RequestListener<Any>) {
        requestListener = listener
    }

    fun setListener(listener: PlayerMonitorBase?) {
        this.listener = listener
    }

    fun setFullScreenState(state: Boolean) {
        fullScreen = state
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    open fun setRadius(radius: Float) {
        roundRadius = radius
        roundContainer?.setRadius(radius)
    }

    /**
     * 设置videoInfo并根据update的mScreenView是否存在判断是否播放
     */
    open fun setVideoInfo(
        info: VideoInfo2,
        videosp: SohuScreenView?
    ) {
        // Replaces the video info and then picks a play path. With a screen view passed in, the
        // view is taken from its old parent and the state is copied from the shared player.
        // Without one, the view resets to stopped (3) and may start playing on its own.
        Logger2.debug("kami---", "setVideoInfo bean = $info")
        mVideoInfo = info
        // Registers a new listener, replacing the previous one, on every call while hasInnerLifecycle is true. disableLifecycle
        // turns this off and unregisters.
        if (hasInnerLifecycle) registerLifecycle()
        // Posted so measuredWidth and measuredHeight come from a finished measure pass;
        // updateLayout(true) then forces the new size onto the screen view and the cover.
        post {
            updateScreenRect(measuredWidth, measuredHeight)
            updateLayout(true)
        }
        if (videosp != null) {
            mScreenView = videosp
            // A view can have only one parent, so the screen view is removed from its previous
            // container before syncPlayState adds it to videoCantainer.
            if (mScreenView?.parent != null && mScreenView?.parent is ViewGroup) (mScreenView?.parent as ViewGroup).removeView(
                mScreenView
            )
            syncPlayState()
        } else {
            mScreenView = null
            playState = 3
            resetState("setVideoInfo")
            if (autoPlay) {
                // Posted so playback starts after the layout above has been queued.
                post { playWithNetworkCheck() }
            }
        }
    }

    /**
     * Fills in a missing width or height from a local file first, so computeVideoSize can keep the
     * aspect ratio. A local video is probed for its size, and a local image has only its bounds
     * decoded. Remote paths keep zeros, which makes computeVideoSize use the render size.
     */
    fun updateScreenRect(width: Int, height: Int) {
        // 宽高未知时从本地文件读取
        if ((mVideoInfo.width == 0 || mVideoInfo.height == 0) && ImageLoadUtils.isLocalPath(mVideoInfo.extra)) {
            if (MediaUtils.isVideo(mVideoInfo.extra)) {
                val size = MediaUtils.getVideoSize(mVideoInfo.extra)
                if (size != null) {
                    mVideoInfo.width = size[0]
                    mVideoInfo.height = size[1]
                }
            } else if (MediaUtils.isImage(mVideoInfo.extra)) {
                val options = ImageUtils.readImageBounds(mVideoInfo.extra)
                mVideoInfo.width = options.outWidth
                mVideoInfo.height = options.outHeight
            }
        }
        computeVideoSize(width, height)
        // Centers a rect of the rendered size on the screen. For example, a 1080 by 2340 screen
        // and a 1080 by 607 video give center (540, 1170) and, with integer halves of 540 and 303,
        // the rect (0, 867, 1080, 1473).
        val screenX = DensityUtils.getScreenWidth(context) / 2
        val screenY = DensityUtils.getScreenHeight(context) / 2
        mScreenRect = Rect(
            screenX - videoW / 2, screenY - videoH / 2,
            screenX + videoW / 2, screenY + videoH / 2
        )
    }

    open fun computeVideoSize(width: Int, height: Int) {
        // Used when the media size is unknown or for FitXY: the video simply takes the whole
        // render area.
        fun useRenderSize() {
            videoW = width
            videoH = height
        }
        when (scaleType) {
            //固定长宽输出
            VideoScaleType.FitXY -> {
                useRenderSize()
            }
            //缩放并裁剪以填满渲染区域
            VideoScaleType.CENTER_CROP -> {
                // Fills the area by matching the side that overflows. Example: render 1080 by 1920
                // (ratio 0.5625) and video 1920 by 1080 (1.78), so the render ratio is smaller and
                // the else branch sets videoH to 1920 and videoW to 1920 / 1080 * 1920, which is
                // 3413, wider than the area.
                if (mVideoInfo.width > 0 && mVideoInfo.height > 0) {
                    val renderAspectRatio = width * 1f / height
                    val videoAspectRatio = mVideoInfo.width * 1f / mVideoInfo.height
                    if (renderAspectRatio > videoAspectRatio) {
                        videoW = width
                        videoH = (1f * width / mVideoInfo.width * mVideoInfo.height).toInt()
                    } else {
                        videoH = height
                        videoW = (1f * height / mVideoInfo.height * mVideoInfo.width).toInt()
                    }
                } else {
                    useRenderSize()
                }
            }
            //缩放以完整显示在渲染区域内
            VideoScaleType.CENTER_INSIDE -> {
                // Fits inside the area by matching the limiting side. With the same numbers,
                // render 1080 by 1920 and video 1920 by 1080, the else branch sets videoW to 1080
                // and videoH to 1080 / 1920 * 1080 = 607.5, truncated to 607.
                if (mVideoInfo.width > 0 && mVideoInfo.height > 0) {
                    val renderAspectRatio = width * 1f / height
                    val videoAspectRatio = mVideoInfo.width * 1f / mVideoInfo.height
                    if (renderAspectRatio > videoAspectRatio) {
                        videoH = height
                        videoW = (1f * height / mVideoInfo.height * mVideoInfo.width).toInt()
                    } else {
                        videoW = width
                        videoH = (1f * width / mVideoInfo.width * mVideoInfo.height).toInt()
                    }
                } else {
                    useRenderSize()
                }
            }
            else -> {

            }
        }
    }


    /**
     * Brings a screen view that was already playing elsewhere into this view. It applies the
     * volume, re-parents the screen view, sets this view's monitor on the player, and copies
     * HyVideoPlayer.playStatus, which uses the same codes as playState. Each case runs the same
     * local hook and listener call as the matching player callback. Other status values, such as
     * buffering (8), leave playState unchanged and fire nothing.
     */
    open fun syncPlayState() {
        applyVolume()
        attachScreenView()
        HyVideoPlayer.playerMonitor(playerListener)
        when (HyVideoPlayer.playStatus) {
            0 -> {
                playState = 0
                onPreparing2()
                listener?.onPreparing()
            }
            1 -> {
                playState = 1
                onPrepared2()
                listener?.onPrepared()
            }
            2 -> {
                playState = 2
                coverImage?.visibility = View.INVISIBLE
                onPlay2()
                listener?.onPlay()
            }
            3 -> {
                playState = 3
                // Stop and complete show the cover again; complete also clears the saved position,
                // so the next play starts from zero.
                resetState("setVideoInfoOutside stop")
                onStop2()
                listener?.onStop()
            }
            4 -> {
                playState = 4
                coverImage?.visibility = View.INVISIBLE
                onPause2()
                listener?.onPause()
            }
            5 -> {
                playState = 5
                resetState("setVideoInfoOutside complete", true)
                onComplete2()
                listener?.onComplete()
            }
            6 -> {
                playState = 6
                onLoadFail2(null)
                listener?.onLoadFail(null)
            }
            7 -> {
                playState = 7
                onError2(null)
                listener?.onError(null)
            }
        }
    }


    fun playWithNetworkCheck() {
        // Resumes only when the shared player is on this screen view and this view is paused (4).
        // Any other case starts a fresh play.
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView && playState == 4) {
            HyVideoPlayer.resume()
        } else {
            // Only a remote source on a mobile network, with the process-wide StaticMemory.enabled
            // flag set, asks for confirmation. This branch casts context to FragmentActivity, so
            // the view must be created with one.
            if (isRemoteSource && NetworkUtil.isMobile(context) && StaticMemory.enabled) {
                DialogHelper2.showTwoButtonDialog(
                    context as FragmentActivity,
                    context.getString(R.string.video_play_mobile_net),
                    "取消", "继续播放",
                    object : BaseDialogFragment.DialogListener {
                        override fun onConfirm(baseDialogFragment: BaseDialogFragment?) {
                            // Confirming clears the shared flag, so later plays anywhere in the
                            // process skip the dialog; cancelling does nothing.
                            StaticMemory.enabled = false
                            playWithoutNetCheck()
                        }

                        override fun onCancel(baseDialogFragment: BaseDialogFragment?) {
                        }
                    })
            } else {
                playWithoutNetCheck()
            }
        }
    }

    /**
     * Same resume-or-start choice as playWithoutNetCheck, without the mobile-network dialog; the
     * activity RESUME event uses it.
     */
    open fun resumePlayback() {
        Logger2.info("kami---", "resume ")
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView && playState == 4) {
            HyVideoPlayer.resume()
        } else {
            playWithoutNetCheck()
        }
    }

    open fun pauseIfCurrent() {
        Logger2.info("kami---", "pause ")
        // Pauses only if this view owns the shared player and it is playing, so a view that lost
        // the player cannot pause another view's video.
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView && HyVideoPlayer.isPlaying) {
            HyVideoPlayer.pause2()
        }
    }

    fun releasePlayer() {
        Logger2.info("kami---", "relase ")
        // Release and stop are skipped when another view owns the shared player.
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
            HyVideoPlayer.release()
        }
    }

    fun stopPlayer() {
        Logger2.info("kami---", "stop ")
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
            HyVideoPlayer.stopPlayback()
        }
    }

    fun playWithoutNetCheck() {
        Logger2.info("kami---", "playWithoutNetCheck")
        if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView && playState == 4) {
            HyVideoPlayer.resume()
        } else {
            startPlay()
        }
    }

    open fun applyVolume() {
        val volum = volume
        HyVideoPlayer.applyVolume(HyApp.getInstance(), volum)
        onVolumeChanged(volum)
    }

    open fun onVolumeChanged(value: Float) {
    }


    /**
     * Called right after the player is started, before any callback arrives, so playState reads as
     * preparing (0) straight away.
     */
    open fun markStartPlay() {
        playState = 0
        Logger2.info("kami---", "startPlay vid=${mVideoInfo.vid}")
    }

    /**
     * Each read builds a new monitor object. Every callback first checks that the shared player's
     * screen view is this view's mScreenView, so events meant for another view are ignored. It
     * then updates playState, runs the local hook and forwards to listener, in that order.
     */
    val playerListener: PlayerMonitorBase
        get() = object : PlayerMonitorBase() {
            override fun onPlayerEvent() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    resetState("onReset")
                    onReset()
                    listener?.onPlayerEvent()
                }
            }

            override fun onBuffering(i: Int) {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    // Buffering (8) is set only here. syncPlayState has no case for it.
                    playState = 8
                    onBufferingProgress(i)
                    listener?.onBuffering(i)
                }
            }

            override fun onBuglyReport(str: String) {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    reportBugly(str)
                    listener?.onBuglyReport(str)
                }
            }

            override fun onComplete() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 5
                    resetState("onComplete", true)
                    onComplete2()
                    listener?.onComplete()
                }
            }

            override fun onDisplay() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    coverImage?.visibility = View.INVISIBLE
                    onDisplay2()
                    listener?.onDisplay()
                }
            }

            override fun onError(sohuPlayerError: SohuPlayerError) {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 7
                    onError2(sohuPlayerError)
                    listener?.onError(sohuPlayerError)
                }
            }

            override fun onLoadFail(sohuPlayerLoadFailure: SohuPlayerLoadFailure?) {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 6
                    onLoadFail2(sohuPlayerLoadFailure)
                    listener?.onLoadFail(sohuPlayerLoadFailure)
                }
            }

            override fun onPause() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 4
                    onPause2()
                    listener?.onPause()
                }
            }

            override fun onPlay() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 2
                    onPlay2()
                    listener?.onPlay()
                }
            }

            override fun onPrepared() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    HyVideoPlayer.applyVolume(HyApp.getInstance(), this@BaseVideoView.volume)
                    playState = 1
                    onPrepared2()
                    listener?.onPrepared()
                }
            }

            override fun onPreparing() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 0
                    onPreparing2()
                    listener?.onPreparing()
                }
            }

            override fun onProgressUpdated(currentPosition: Int, duration: Int) {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    // Saves the position under the video's vid; postSetupScreen reads it back as
                    // the start position, so playback continues where it stopped. resetState with
                    // clearSp puts it back to zero.
                    IdCache.INSTANCE.putInt(mVideoInfo.vid, currentPosition)
                    onProgressUpdated2(currentPosition, duration)
                    listener?.onProgressUpdated(currentPosition, duration)
                }
            }

            override fun onStop() {
                if (HyVideoPlayer.screenView != null && HyVideoPlayer.screenView == mScreenView) {
                    playState = 3
                    resetState("onStop")
                    onStop2()
                    listener?.onStop()
                }
            }
        }

    open fun updateLayout(forceLayout: Boolean) {
        val configuration = resources.configuration

        Logger2.debug("kami", "forceLayout = $forceLayout")


        // The screen view is resized only when the orientation changed or the call is forced. The
        // cover below is resized and reloaded on every call.
        if (ori == null || ori != configuration.orientation || forceLayout) {
            // 方向变化
            if (ori == null || ori != configuration.orientation) {
                ori = configuration.orientation
                onOrientationChanged()
            }

            // 视频模式
                mScreenView?.apply {
                    val params = layoutParams
                    params.apply {
                        width = videoW
                        height = videoH
                    }
                    layoutParams = params
                }
        }
        Logger2.debug("kami", "ori = $ori")
        Logger2.debug(
            "kami",
            "measuredWidth = $measuredWidth,measuredHeight = $measuredHeight"
        )
        Logger2.debug("kami", "videoW = $videoW, videoH = $videoH")

        // 封面
        coverImage?.apply {
            val params = layoutParams
            params.apply {
                width = videoW
                height = videoH
            }
            layoutParams = params
            updateCover()
        }
    }

    open fun onOrientationChanged() {
    }

    /**
     * Makes the cover visible again over the video; the play and pause paths hide it.
     */
    open fun resetState(tag: String, clearSp: Boolean = false) {
        Logger2.info("kami---", "reset : $tag vid=${mVideoInfo.vid}: $this")
        coverImage?.visibility = View.VISIBLE
        if (clearSp) {
            IdCache.INSTANCE.putInt(mVideoInfo.vid, 0)
        }
    }

    open fun startPlay() {
        // Every branch ends in postSetupScreen; a remote source with a non-zero vid goes through
        // postSetupIfPresent first.
        if (isRemoteSource) {
            if (mVideoInfo.vid != 0L) {
                postSetupIfPresent(mVideoInfo.vid)
            } else {
                postSetupScreen()
            }
        } else {
            postSetupScreen()
        }

    }

    fun postSetupIfPresent(vid: Long?) {
        if (vid == null) return
        postSetupScreen()
    }

    /**
     * Needs two posts. The first waits until videoCantainer has been laid out, then creates the
     * screen view if needed and attaches it. The second waits until the screen view itself has a
     * size, because the player needs the screen view's width and height. Playback is skipped if
     * the view has left the window or has no visible part.
     */
    fun postSetupScreen() {
        videoCantainer?.let { container ->
            container.post {
                Logger2.debug("kami--", "kami contaniner w = ${container.width},h = ${container.height}")
                if (mScreenView == null) {
                    mScreenView = createScreenView()
                    mScreenView!!.setAdapterType(3)
                }
                attachScreenView()
                // 必须要等view渲染时才能进行播放，否则无法拿到mScreenView的宽高
                mScreenView!!.post {
                    Logger2.debug("kami--", "mScreenView = $mScreenView")
                    mScreenView?.let {
                        Logger2.debug("kami--", "kami post w = ${width},h = ${height}")
                        val w = it.width
                        val h = it.height
                        Logger2.debug("kami--", "kami post w = ${w},h = ${h}")
                        Logger2.debug("kami--", "kami 1post :$it")
                        if (it.width != 0 && it.height != 0) {
                            if (!it.isAttachedToWindow) {
                                return@let
                            }
                            if (!isViewVisible(it)) {
                                return@let
                            }
                            // Configures the shared player in one chain: channel, buffering, start
                            // position from the saved progress, source, this screen view, a new
                            // monitor, looping from mRestart and volume. It then prepares and
                            // starts feed playback.
                            HyVideoPlayer.setChannel(mVideoInfo.position)
                                .setBufferDuration(mVideoInfo.quality)
                                .setStartPosition(IdCache.INSTANCE.getIntValue(mVideoInfo.vid)) //开始播放时间
                                .setSource(mVideoInfo.path, mVideoInfo.vid) //设置要播放的视频
                                .setScreenView(mScreenView!!) //设置显示在SohuScreenView上
                                .playerMonitor(playerListener) //设置播放器监听回调
                                .setLoop(mRestart)
                                .applyVolume(HyApp.getInstance(), volume)
                                .prepareWithCache(true)
                                .playFeed(mVideoInfo.title)
                            markStartPlay()
                            Logger2.info("kami---", "play this $this ,mScreenView = $mScreenView")
                        } else {
                            // A zero size means layout has not reached the screen view. A single
                            // retry is posted: tryTimes becomes 1 before the retried
                            // postSetupScreen runs its own posts, so a second zero size schedules
                            // nothing more.
                            requestLayout()
                            if (tryTimes == 0) {
                                post {
                                    postSetupScreen()
                                    tryTimes++
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * getLocalVisibleRect overwrites the rect it is given with the visible part of the view, so
     * the screen bounds put in first do not limit the result. It returns true when any part of the
     * view is visible.
     */
    fun isViewVisible(view: View): Boolean {
        val screenWidth = DensityUtils.getScreenWidth(context)
        val screenHeight = DensityUtils.getWindowHeight(context)
        val rectf = Rect(0, 0, screenWidth, screenHeight)
        return view.getLocalVisibleRect(rectf)
    }

    open fun onPostBind() {}

    /**
     * 直接设置整个videoview的背景，播放界面不受该属性影响
     */
    open fun setVideoBackgroundColor(color: Int) {
        dragLayout?.setBackgroundColor(ContextCompat.getColor(context, color))
    }

    /**
     * Marks forceLayout so the next onLayout posts updateLayout(true) even if the bounds stay the
     * same.
     */
    fun setVideoScaleType(@VideoScaleType scaleType: Int) {
        this.scaleType = scaleType
        forceLayout = true
        requestLayout()
    }

    fun setRoundModel(model: Int) {
        this.roundContainer?.setRoundModel(model)
    }

    open fun onDisplay2() {
        Logger2.info("kami---", "onDisplay vid=${mVideoInfo.vid}")
    }

    open fun onPreparing2() {
        Logger2.info("kami---", "preparing vid=${mVideoInfo.vid}")
    }

    open fun onPrepared2() {
        Logger2.info("kami---", "prepared vid=${mVideoInfo.vid}")
    }

    open fun onPlay2() {
        Logger2.info("kami---", "onPlay vid=${mVideoInfo.vid}")
    }

    open fun onStop2() {
        Logger2.info("kami---", "stop vid=${mVideoInfo.vid}")
    }

    open fun onPause2() {
        Logger2.info("kami---", "pause vid=${mVideoInfo.vid}")
    }

    open fun onComplete2() {
        Logger2.info("kami---", "onComplete vid=${mVideoInfo.vid}")
    }

    open fun onError2(e: SohuPlayerError?) {
        Logger2.info("kami---", "onError vid=${mVideoInfo.vid}")
    }

    open fun onLoadFail2(e: SohuPlayerLoadFailure?) {
        Logger2.info("kami---", "onLoadFail vid=${mVideoInfo.vid}")
    }

    open fun onProgressUpdated2(cp: Int, duration: Int) {
        Logger2.debug(
            "kami---",
            "onProgressUpdated vid=${mVideoInfo.vid}" + "currentPosition = " + cp + ",duration = " + duration
        )
    }

    open fun onReset() {
        Logger2.info("kami---", "onReset vid=${mVideoInfo.vid}")
    }

    open fun reportBugly(sohuPlayerError: String?) {
        try {
            // The result of the check is discarded, so nothing is reported here; subclasses
            // override this to handle the string.
            TextUtils.isEmpty(sohuPlayerError)
        } catch (e: Exception) {
        }
    }

    open fun onBufferingProgress(i: Int) {
        Logger2.info("kami---", "onBuffering vid=${mVideoInfo.vid},progress = $i")
    }

    open fun onSetup() {
    }

    open val placeHolderRes: Int
        get() = R.color.Blk_1

    /**
     * 创建video播放器view
     * 主要用于各自替换自己的video控件
     */
    open fun createScreenView(): SohuScreenView {
        // A transparent background lets the cover or the container background show through until
        // frames arrive.
        val view = SohuScreenView(context)
        view.setBackgroundColor(0)
        view.id = R.id.feed_video_view
        return view
    }

    /**
     * Blank paths count as remote, as do paths starting with http, which covers https too. Only
     * other non-blank paths are treated as local.
     */
    val isRemoteSource: Boolean
        get() {
            if (StringUtil2.isBlankText(mVideoInfo.path)) {
                return true
            }
            return mVideoInfo.path.startsWith("http")
        }

    fun getViewPlayState(): Int {
        // Reconciles the stored state with the shared player. A view that owns the player takes
        // its status; a view that does not own it, or has no screen view, reports stopped (3).
        if (mScreenView != null) {
            if (mScreenView == HyVideoPlayer.screenView) {
                if (playState != HyVideoPlayer.playStatus) {
                    playState = HyVideoPlayer.playStatus
                }
            } else {
                playState = 3
            }
        } else {
            playState = 3
        }
        return playState
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window stops the shared player only if this view owns it, but this view
        // always resets its own state and shows the cover.
        stopPlayer()
        playState = 3
        resetState("onDetachedFromWindow")
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger2.debug("kami", "onLayout changed = $changed,forceLayout = $forceLayout")
        // 尺寸变化或强制布局时重新布局
        if (changed || forceLayout) {
            // Copied before the field is cleared, because the posted update runs after this method
            // returns and would otherwise read false.
            val force = forceLayout
            post { updateLayout(force) }
            forceLayout = false
        } else {
            return
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips the work when the specs match the previous measure pass, so repeated layouts do
        // not reread file sizes or redo the computation.
        if (this.widthMeasureSpec == widthMeasureSpec && this.heightMeasureSpec == heightMeasureSpec) {
            return
        }
        this.widthMeasureSpec = widthMeasureSpec
        this.heightMeasureSpec = heightMeasureSpec
        updateScreenRect(measuredWidth, measuredHeight)
    }

    open fun onRadiusChanged(roundRadius: Float) {
    }

    open fun attachScreenView() {
        videoCantainer?.run {
            removeAllViews()
            val params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            // Uses the computed video size when there is one and fills the container otherwise;
            // the center gravity keeps a fitted video centered.
            if (videoW > 0 && videoH > 0) {
                params.width = videoW
                params.height = videoH
            }
            addView(mScreenView, params)
        }
    }


    fun registerLifecycle() {
        // Removes any earlier listener first, so repeated setVideoInfo calls keep one listener
        // registered.
        unregisterLifecycle()
        lifecycleObserver = LifecycleListener()
        LifecycleUtils.addListener(context, lifecycleObserver!!)
    }

    fun unregisterLifecycle() {
        // The field keeps its old listener after removal; registerLifecycle replaces it.
        if (context != null && lifecycleObserver != null) {
            LifecycleUtils.removeListener(context, lifecycleObserver!!)
        }

    }

    open fun onPaused() {

    }

    open fun onResumed() {

    }

    open fun onDestroyed() {

    }

    /**
     * Reacts only while this view owns the shared player. Resume continues playback only from
     * paused (4), pause pauses it, and destroy releases the shared player. The matching subclass
     * hook runs in each case, whether or not the view owns the player.
     */
    inner class LifecycleListener : ActivityEventListener {
        override fun onActivityEvent(
            weakRef: ActivityEventDispatcher,
            event: ActivityEvent
        ) {
            when (event) {
                ActivityEvent.RESUME -> {
                    val playerMScreenView = HyVideoPlayer.screenView
                    if (playerMScreenView != null && mScreenView != null && playerMScreenView == mScreenView) {
                        Logger2.info("zf", "ON_RESUME resume $mScreenView")
                        if (playState == 4) {
                            resumePlayback()
                        }
                    }
                    onResumed()

                }
                ActivityEvent.PAUSE -> {
                    val playerMScreenView = HyVideoPlayer.screenView
                    if (playerMScreenView != null && mScreenView != null && playerMScreenView == mScreenView) {
                        Logger2.info("zf", "ON_PAUSE pause $mScreenView")
                        pauseIfCurrent()
                    }
                    onPaused()
                }
                ActivityEvent.DESTORY -> {
                    val playerMScreenView = HyVideoPlayer.screenView
                    if (playerMScreenView != null && mScreenView != null && playerMScreenView == mScreenView) {
                        Logger2.info("zf", "ON_DESTROY releasePlayer $mScreenView")
                        HyVideoPlayer.release()
                    }
                    onDestroyed()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Describes one media item. Equality uses only vid and path, and hashCode combines the same
     * two fields, so equal items hash alike.
     */
    class VideoInfo2 {
        var title: String = ""
        var vid: Long = 0
        var extra: String = ""
        var position: Int = 0

        var path: String = ""
        var sourceType: Int = 0

        /** 说明：质量设置  */
        var quality: Int = 0

        /**
         * 是否循环
         */
        var loop = false

        /**
         * 媒体元素资源大小
         */
        var width: Int = 0
        var height: Int = 0

        /** Length in seconds. */
        var duration: Int = 0

        /** The video's own size and length (ms) and its playable address, as the preview entry gives them. */
        var videoWidth: Int = 0
        var videoHeight: Int = 0
        var durationMs: Long = 0
        var playPath: String = ""

        override fun equals(other: Any?): Boolean {
            if (other is VideoInfo2) {
                return other.vid == vid && other.path == path
            } else {
                return false
            }
        }

        override fun hashCode(): Int {
            return vid.toInt() + path.hashCode()
        }
    }

    /**
     * Kept at runtime and used to mark the Int values of scaleType; the three constants are the
     * only cases computeVideoSize handles.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class VideoScaleType {
        companion object {
            const val CENTER_CROP = 0
            const val CENTER_INSIDE = 1
            const val FitXY = 2
        }
    }

}
