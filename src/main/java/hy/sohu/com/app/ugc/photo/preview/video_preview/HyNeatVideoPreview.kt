/*
 * Shows a video full screen on top of other content: it animates the screen view from a given
 * on-screen position into a centred container, then animates it back and hands it over when
 * closed. show stores the location, sets the black background, passes the bean and view to
 * setInfo, runs the entry animation only when a view is given, and lets the activity follow the
 * rotation sensor. goBack reverses the offsets and scale saved by the entry animation, gives the
 * view to VideoChangeManager.videoInListener, restores portrait and notifies the closed listener.
 * Each tap on the container shows the UI and schedules a hide callback 3000 ms later through a
 * handler that holds the view weakly.
 */
package hy.sohu.com.app.ugc.photo.preview.video_preview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valsaro.api.SohuScreenView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import hy.sohu.com.app.common.media_prew.BottomBarView
import hy.sohu.com.app.common.media_prew.PrewVideoView
import hy.sohu.com.app.timeline.view.widgets.video.VideoChangeBean
import hy.sohu.com.app.timeline.view.widgets.video.VideoChangeManager
import hy.sohu.com.app.timeline.view.widgets.video.VideoMemCache
import hy.sohu.com.comm_lib.utils.FileUtil
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.VideoLoadingBar
import java.lang.ref.WeakReference

class HyNeatVideoPreview : PrewVideoView {

    /**
     * Called with true by hideUI when a delayed HIDE_UI message is handled.
     */
    private var onHideUIListener: hy.sohu.com.comm_lib.a.a_2<Boolean>? = null
    /**
     * Ratio of the screen width to the screen view's width, set by the entry animation and
     * inverted by goBack. It stays 0 until addViewWithAnimation runs, and goBack then falls back
     * to a scale of 1.
     */
    private var animRatio: Float = 0F
    /**
     * Offset from the view's centre to the screen's centre. setAnimDeltaY adds to it, so the exit
     * animation goes back to a shifted place.
     */
    private var animDeltaY: Float = 0F
    private var animDeltaX: Float = 0F
    /**
     * Holds only the width and height the screen view had before the entry animation switched it
     * to MATCH_PARENT. goBack restores them, but not the margins or gravity.
     */
    private var cacheParams: LinearLayout.LayoutParams? = null
    lateinit var progressLayout: View
    private lateinit var videoViewContainer: LinearLayout
    private lateinit var videoLoadingBar:VideoLoadingBar
    lateinit var gradientView: View
    private lateinit var ivFirstFrame: ImageView
    /**
     * Top-left (x, y) of the source view on screen. It sets the start margins and goes into the
     * VideoChangeBean; null means no entry animation and (0, 0) in the bean.
     */
    private var location: IntArray? = null
    private var onClosedListener: hy.sohu.com.comm_lib.a.a_2<Boolean>? = null
    /**
     * Set by every createScreenView call and cleared at the end of goBack. goBack runs the exit
     * animation only while it is false.
     */
    private var isCreated: Boolean = false
    private var videoViewClickListener: View.OnClickListener?=null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)


    /**
     * The first-frame image starts hidden and the root is made transparent; show later gives it
     * the black drawable. gradientView defaults to root_view, and the entry fade targets whichever
     * view setGradientBgView last set.
     */
    override fun init() {
        super.init()

        mRootView?.apply {
            videoViewContainer = findViewById(R.id.video_view_container)
            progressLayout = findViewById<BottomBarView>(R.id.layout_progressbar)
            ivFirstFrame = findViewById(R.id.source_video_one_image)
            ivFirstFrame.visibility = View.GONE
            videoLoadingBar = findViewById(R.id.video_loading_bar)
            gradientView = findViewById<RelativeLayout>(R.id.root_view)
            findViewById<RelativeLayout>(R.id.root_view).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun setListener() {
        super.setListener()
        // A tap restarts the auto-hide timer through showUI and is then passed on to the outside
        // click listener, if one is set.
        videoViewContainer.setOnClickListener(object:OnClickListener{
            override fun onClick(v: View?) {
                showUI()
                videoViewClickListener?.onClick(v)
            }
        })
    }

    /**
     * The location is kept so generateVideoChangeBean can report it on close. Without a view,
     * nothing is animated and the preview's visibility is not changed here.
     */
    fun show(bean: PrewVideoView.c, view: SohuScreenView? = null, location: IntArray? = null) {
        this.location = location
        gradientView.setBackgroundResource(R.drawable.bg_video_black_normal)
        setInfo(bean, view)
        if (view != null) {
            addViewWithAnimation(location)
        }
        toFullScreen(context as Activity, true)
    }

    fun showFirstFrame() {
        ivFirstFrame.visibility = View.VISIBLE
    }

    fun hideFirstFrame() {
        ivFirstFrame.visibility = View.GONE
    }

    fun setGradientBgView(view: View) {
        gradientView = view
    }

    /**
     * Writes 0 to VideoMemCache under videoInfo.d().
     */
    fun clearCachePlayProgress() {
        VideoMemCache.write(videoInfo.d(),0)
    }

    /**
     * Worked example: a 1080x1920 screen and a 540x300 view at (100, 400) give animRatio 2.0, a
     * first-frame height of 601, animDeltaX 540 - 370 = 170 and animDeltaY 960 - 550 = 410.
     */
    private fun addViewWithAnimation(location: IntArray?, listener: Animator.AnimatorListener? = null) {
        if (location == null) return

        val displayMetrics = context.resources.displayMetrics
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        // Requires mScreenView to be non-null with LinearLayout.LayoutParams, or this cast throws.
        val params = mScreenView?.layoutParams as LinearLayout.LayoutParams
        params.gravity = Gravity.NO_GRAVITY

        cacheParams = LinearLayout.LayoutParams(params.width, params.height)

        // With no gravity, the margins put the view exactly where the source view sits, so the
        // translations start from that spot.
        params.setMargins(location[0], location[1],
                0, 0)
        mScreenView?.layoutParams = params

        // The container is emptied so the screen view is its only child.
        videoViewContainer.removeAllViews()
        videoViewContainer.addView(mScreenView)

        var viewHeight = mScreenView?.height ?: 0
        var viewWidth = mScreenView?.width ?: 0
        var realHeight = 0
        realHeight = location[1]
        animRatio = width.toFloat() / viewWidth.toFloat()
        // height of the first frame once scaled to the full screen width
        realHeight = (animRatio * viewHeight + 1).toInt()
        // The translations are applied before scaling and move the view's centre onto the screen's
        // centre. Scaling happens about the view's pivot.
        animDeltaY = (height / 2 - (location[1] + viewHeight / 2)).toFloat()
        animDeltaX = (width / 2 - (location[0] + viewWidth / 2)).toFloat()

        videoViewContainer.gravity = Gravity.NO_GRAVITY
        val animatorY = ObjectAnimator.ofFloat(mScreenView, "translationY", 0f, animDeltaY)
        val animatorX = ObjectAnimator.ofFloat(mScreenView, "translationX", 0f, animDeltaX)
        val animatorX2 = ObjectAnimator.ofFloat(mScreenView, "scaleX", 1f, animRatio)
        val animatorY2 = ObjectAnimator.ofFloat(mScreenView, "scaleY", 1f, animRatio)

        // The background fades in over the same 200 ms while the view moves and grows.
        val animatorAlpha = ObjectAnimator.ofFloat(gradientView, "alpha", 0f, 1f)
        val randAnim = AnimatorSet()
        randAnim.play(animatorY).with(animatorX).with(animatorAlpha).with(animatorX2).with(animatorY2)
        randAnim.duration = 200
        randAnim.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // The preview itself becomes visible only once the animation starts.
                    visibility = View.VISIBLE
                    listener?.onAnimationStart(p0)
                }

                // The animated transform is replaced by a real centred MATCH_PARENT layout. The
                // first-frame image is given the scaled height first, for example 601, so
                // loadImage fills it at full-screen size.
                override fun onAnimationEnd(p0: Animator) {
                    videoViewContainer.gravity = Gravity.CENTER
                    if (realHeight > 0) {
                        ivFirstFrame.layoutParams.height = realHeight
                    }

                    loadImage()
                    mScreenView?.translationY = 0F
                    mScreenView?.translationX = 0F
                    mScreenView?.scaleX = 1F
                    mScreenView?.scaleY = 1F
                    val params = mScreenView?.layoutParams as LinearLayout.LayoutParams
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.setMargins(0, 0, 0, 0)
                    params.gravity = Gravity.CENTER
                    mScreenView?.layoutParams = params

                    // The caller's listener hears the end only after the view's layout has been
                    // reset.
                    listener?.onAnimationEnd(p0)
                }

                override fun onAnimationCancel(p0: Animator) {
                    listener?.onAnimationCancel(p0)
                }

                override fun onAnimationRepeat(p0: Animator) {
                    listener?.onAnimationRepeat(p0)
                }
            }
        )
        randAnim.start()
    }


    /**
     * Marks that the screen view came from this class rather than from show's argument, which
     * moves goBack onto the immediate teardown.
     */
    override fun createScreenView():SohuScreenView {
        isCreated = true
        return super.createScreenView()
    }
    /**
     * Adds to the offset instead of replacing it, so repeated calls add up.
     */
    fun setAnimDeltaY(y: Float) {
        animDeltaY += y
    }

    /**
     * A path that FileUtil reports as starting with content is resolved on the disk IO executor
     * and replaced with the resulting file's absolute path. super.play then runs on the main
     * thread, so playback starts asynchronously; any other path plays at once.
     */
    override fun play() {
        if (FileUtil.isStartsWithContent(videoInfo.b())) {
            HyApp.getExecutors().diskIO().execute {
                videoInfo.b(hy.sohu.com.app.ugc.share.d.d.f(videoInfo.b()).absolutePath)
                HyApp.getExecutors().mainThread().execute {
                    super.play()
                }
            }
        }else{
            super.play()
        }
    }


    /**
     * Both paths first hide the first frame and restore portrait. The animated return runs only if
     * the view is still visible; if it is hidden, nothing else happens and no listener is called.
     */
    fun goBack() {

        hideFirstFrame()
        toFullScreen(context as Activity, false)
        if (!isCreated && mScreenView != null) {
            if (visibility == View.VISIBLE) {
                // Reuses the entry offsets with the sign flipped and scales by 1/animRatio; an
                // animRatio of 2 shrinks the view to 0.5.
                val animatorY = ObjectAnimator.ofFloat(mScreenView, "translationY", 0f, -animDeltaY)
                val animatorX = ObjectAnimator.ofFloat(mScreenView, "translationX", 0f, -animDeltaX)


                val animatorX2 = ObjectAnimator.ofFloat(mScreenView, "scaleX", 1f, if (animRatio > 0) 1f / animRatio else 1f)
                val animatorY2 = ObjectAnimator.ofFloat(mScreenView, "scaleY", 1f, if (animRatio > 0) 1f / animRatio else 1f)


                val randAnim = AnimatorSet()
                randAnim.play(animatorY).with(animatorX).with(animatorX2).with(animatorY2)
                randAnim.duration = 200
                randAnim.addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator) {
                        }

                        // The view is reset and removed from the container before it is handed to
                        // videoInListener. An Android view can have only one parent, so the
                        // receiver can then attach it elsewhere, with its original size restored.
                        override fun onAnimationEnd(p0: Animator) {
                            mScreenView?.translationX = 0F
                            mScreenView?.translationY = 0F
                            mScreenView?.scaleX = 1F
                            mScreenView?.scaleY = 1F
                            videoViewContainer.removeView(mScreenView)
                            if (cacheParams != null) mScreenView?.layoutParams = cacheParams
                            VideoChangeManager.videoInListener?.onViewChange(mScreenView, generateVideoChangeBean(videoInfo))
                            progressLayout.visibility = View.VISIBLE
                            visibility = View.GONE
                            isCreated = false
                            onClosedListener?.onCallback(true)
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        // The background is cleared and the progress bar hidden as the view starts
                        // shrinking, so the content underneath shows through.
                        override fun onAnimationStart(p0: Animator) {
                            gradientView.setBackgroundColor(Color.TRANSPARENT)
                            progressLayout.visibility = View.GONE
                        }

                    }
                )
                randAnim.start()
            }
            return
        }

        // Immediate teardown: the preview is hidden, HyVideoPlayer.a() is called and the container
        // is cleared. videoInListener receives a null view, so nothing is handed back.
        visibility = View.GONE
        HyVideoPlayer.a()
        videoViewContainer.removeAllViews()
        VideoChangeManager.videoInListener?.onViewChange(null, generateVideoChangeBean(videoInfo))
        onClosedListener?.onCallback(true)
        isCreated = false
    }

    /**
     * Copies fields from videoInfo into a new bean, passes null as the sixth argument, and uses
     * the stored location or (0, 0) when none was given. Width and height come from videoInfo.i()
     * and j().
     */
    private fun generateVideoChangeBean(videoInfo: PrewVideoView.c): VideoChangeBean {
        var loc: IntArray
        if (location != null) {
            loc = location!!
        } else {
            loc = IntArray(2)
            loc[0] = 0
            loc[1] = 0
        }

        val changeBean = VideoChangeBean(videoInfo.a(),
                videoInfo.b(),
                videoInfo.c(),
                videoInfo.d(),
                videoInfo.e(),
                null,
                loc,
                videoInfo.g())
        changeBean.width = videoInfo.i()
        changeBean.height = videoInfo.j()
        return changeBean
    }

    /**
     * 进入或退出全屏
     */
    private fun toFullScreen(activity: Activity, enable: Boolean) {
        if (enable) {
            setFullScreen(activity)
        } else {
            cancelFullScreen(activity)
        }
    }

    fun setOnClosedListener(closedListener: hy.sohu.com.comm_lib.a.a_2<Boolean>) {
        onClosedListener = closedListener
    }
    fun setOnVideoViewClickListener(videoViewClickListener:View.OnClickListener){
        this.videoViewClickListener = videoViewClickListener
    }

    private fun setFullScreen(activity: Activity) {
        openSensor(activity)
    }

    private fun cancelFullScreen(activity: Activity) {
        closeSensor(activity)
    }

    /**
     * Reads the system auto-rotate setting, treating a missing value as 0. Only a value of 1 makes
     * the activity follow the sensor; otherwise its orientation is left unchanged.
     */
    private fun openSensor(activity: Activity) {
        val sensor = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        if (sensor == 1) {
            //用户开启了使用加速度感应， 屏幕能够横屏

            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    private fun closeSensor(activity: Activity) {
        // Forces portrait, and any exception thrown while setting it is ignored.
        try {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
    }

    /**
     * With ori 2, the height is set to the short side and the width follows the aspect ratio,
     * capped at the long side. With ori 1, the width is set to the short side and the height is
     * capped the same way. For example, a 1080x2340 screen and a 1920x1080 video give 1080x607 for
     * ori 1 and 1920x1080 for ori 2. Any other ori leaves the sizes unchanged.
     */
    override fun calculateVideoWH(ori: Int) {
        // wB is the smaller and hB the larger of the screen width and height.
        var wB = 0
        var hB = 0
        if (videoInfo.i() > 0 && videoInfo.j() > 0) {
            if (DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context)) {
                hB = DensityUtils.getScreenWidth(context)
                wB = DensityUtils.getScreenHeight(context)
            } else {
                wB = DensityUtils.getScreenWidth(context)
                hB = DensityUtils.getScreenHeight(context)
            }

            when (ori) {
                2 -> {
                    videoH = wB
                    videoW = ((videoH * 1.0f / videoInfo.j()) * videoInfo.i()).toInt()
                    if (videoW > hB) {
                        videoW = hB
                    }
                }
                1 -> {
                    videoW = wB
                    videoH = ((videoW * 1.0f / videoInfo.i()) * videoInfo.j()).toInt()
                    if (videoH > hB) {
                        videoH = hB
                    }
                }
            }
        } else {
            // With no known video size, the view's own size is used, or the screen size when it has
            // not been laid out.
            if (width > 0) {
                videoW = width
            } else {
                videoW = DensityUtils.getScreenWidth(context)
            }
            if (height > 0) {
                videoH = height
            } else {
                videoH = DensityUtils.getScreenHeight(context)
            }
        }
    }

    /**
     * Clearing the flag makes setVideoView re-add the screen view after the cover image is
     * updated.
     */
    override fun resize(ori: Int) {
        setVideoView = false
        setCoverImage(ori)
        setVideoView()
    }


    /**
     * Guarded by the setVideoView flag, so repeated calls do nothing until resize clears it. A
     * missing screen view is created through this class's createScreenView, which sets isCreated.
     */
    override fun setVideoView() {
        if (setVideoView) return
        if (mScreenView == null) {
            mScreenView = this.createScreenView()
        }

        findViewById<LinearLayout>(R.id.video_view_container).removeAllViews()
        findViewById<LinearLayout>(R.id.video_view_container).addView(mScreenView)
        setVideoView = true
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the preview. The weak reference keeps a pending message from holding the view, and
     * only HIDE_UI is handled.
     */
    class VideoHandler : Handler
    {
        private var reference: WeakReference<HyNeatVideoPreview>
        companion object{
            const val HIDE_UI = 1
        }

        constructor(reference:WeakReference<HyNeatVideoPreview>){
            this.reference = reference
        }
        override fun handleMessage(msg: Message?) {
            when(msg?.what) {
                HIDE_UI -> {
                    reference.get()?.hideUI()
                }
            }
        }
    }

    private var mVideoHandler = VideoHandler(WeakReference(this))

    /**
     * Pending HIDE_UI messages are removed before a new one is sent, so each tap restarts the full
     * 3000 ms countdown instead of stacking callbacks.
     */
    private fun showUI(){
        onVideoContainerClick()
        mVideoHandler.removeMessages(VideoHandler.HIDE_UI)
        mVideoHandler.sendEmptyMessageDelayed(VideoHandler.HIDE_UI,3000)
    }

    private fun hideUI(){
        onHideUIListener?.onCallback(true)
    }

    fun setOnHideUIListener(closedListener: hy.sohu.com.comm_lib.a.a_2<Boolean>){
        onHideUIListener = closedListener
    }

}
