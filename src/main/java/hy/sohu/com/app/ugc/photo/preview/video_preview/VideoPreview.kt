/*
 * Shows a local video full-screen as an overlay on the activity's decor view, with a navigation
 * bar for cancel, next step or delete. obtainPreview finds or creates the preview in the decor
 * view. The caller configures it with chained setters and then calls show(), which hides the
 * keyboard, saves the system UI flags, applies immersive flags, sets the next button from the
 * video's duration and posts ViewMode(1). Next and delete send a MediaFileBean built from the
 * current video info to the callback, and cancel sends onCancel. dismiss restores the saved flags,
 * detaches the preview and posts ViewMode(2).
 */
package hy.sohu.com.app.ugc.photo.preview.video_preview


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle

import com.sohu.sohuhy.R
import com.valsaro.api.SohuScreenView

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.HyFullVideoView
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.BaseDialogFragment
import unnamed.BorderStyle
import unnamed.DialogHelper2
import unnamed.ErrorReporter
import unnamed.IconBitmapFactory
import unnamed.ResultCallback3
import unnamed.ToastUtil
import unnamed.ViewMode
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

/**
 *
 * 视频预览控件
 *
 */
class VideoPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Found after inflation in init. Its bottom-bar show and hide callbacks toggle the close
     * button and, when navSlideAnim is set, the navigation bar.
     */
    private var videoView: HyFullVideoView
    private var navigation: HyNavigation
    private var closeView: View
    /**
     * setNavSlideAnim also sets the navigation bar's visibility, so false keeps the bar hidden.
     */
    private var navSlideAnim = false         // 是否开启导航栏动画

    private var autoPlay = false // 是否播放视频

    private var closeAfterComplete = false // 是否播放完成后关闭

    private var callback: ResultCallback3<MediaFileBean>? = null

    /**
     * Holds the last state passed to animateNavigation. dismiss reads it so it does not request
     * the hide animation a second time.
     */
    private var navigationHide = false //导航栏是否隐藏了

    /**
     * Makes a second dismiss call do nothing until show resets the flag.
     */
    private var isDismissed = false // 是否已关闭（不再显示）

    /**
     * Set by showCloseIcon and checked in the bar callbacks, so a hidden close button stays hidden
     * while the bar animates.
     */
    private var closeIsVisible: Boolean = true // 是否显示close按钮

    private var nextStepEnable = true
    /**
     * Like the other setters, this returns this so calls can be chained before show.
     */
    fun setNextStepEnable(enable : Boolean):VideoPreview{
        nextStepEnable = enable
        return this
    }

    /**
     * savedSysUi starts equal to these flags, so calling restoreSystemUi before any
     * enterFullScreen would apply the immersive flags.
     */
    private val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE
    private var savedSysUi = flags

    init {
        // Inflation must come first because the three findViewById calls below read views from
        // this layout. The init helpers then depend on those fields.
        LayoutInflater.from(context).inflate(R.layout.layout_video_preview, this)

        videoView = findViewById(R.id.video_preview)
        navigation = findViewById(R.id.navigation)
        closeView = findViewById(R.id.iv_close)
        initVideoView()
        initNavigation(context)
        // The preview is tied to the host's lifecycle only when the context is a LifecycleOwner.
        bindLifecycle(context, attrs)
    }

    /**
     * 删除点击事件
     */
    private val deleteClickListener: OnClickListener = OnClickListener { view ->
        DialogHelper2.showTwoButtonDialog(
            context as BaseActivity,
            "确定删除视频",
            "取消",
            "确定",
            object : BaseDialogFragment.DialogListener {
                // Dismisses first and then reports the current video as the result. Unlike
                // onNextClick, this path does not check the duration.
                override fun onConfirm(dialog: BaseDialogFragment) {
                    dismiss()
                    val info = videoView.mVideoInfo
                    val bean = mediaFileFromInfo(info)
                    callback?.onResult(bean)
                }

                // Only reports the cancel. The preview stays on screen.
                override fun onCancel(dialog: BaseDialogFragment) {
                    callback?.onCancel()
                }
            }
        )
    }

    private fun initNavigation(context: Context) {
        // The left image button acts as cancel, and the default back button is hidden.
        navigation.setGoBackVisibility(View.GONE)        // 导航栏左边按钮
        navigation.setImageLeftVisibility(View.VISIBLE)
        navigation.setRightNormalButtonText("下一步")
        // A quality of 0 is outside 3..300, so the next button starts in its loading state until
        // show passes the real duration.
        updateNavigation(0)              // 导航栏右边按钮（下一步）

        navigation.setImageLeftClickListener {           // 导航栏左边按钮点击（取消）
            onCancelClick(it)
        }
        navigation.setRightNormalButtonClickListener {   // 导航栏右边按钮点击（下一步）
            onNextClick(context, it)
        }
        closeView.setOnClickListener {                   // 关闭按钮
            onCloseClick(it)
        }
    }

    private fun initVideoView() {
        videoView.shareSound = false
        videoView.setBottomAnimListener(object : HyFullVideoView.AnimListener {
            // onShowing and onHiding both call animateNavigation(!navigationHide), so each bar
            // transition flips the navigation bar. For example, with navigationHide false, the
            // first callback hides the bar and the next one shows it.
            override fun onShowing() {
                if (closeIsVisible) {
                    closeView.visibility = View.VISIBLE
                }
                if(navSlideAnim){
                    animateNavigation(!navigationHide)
                }
            }

            // Only the default behaviour runs here.
            override fun onShown() {
                super.onShown()
            }

            override fun onHidden() {
                super.onHidden()
            }

            override fun onHiding() {
                if (closeIsVisible) {
                    closeView.visibility = View.GONE
                }
                if(navSlideAnim){
                    animateNavigation(!navigationHide)
                }
            }

        })
    }

    fun setVideoOrientation(isHorizontal: Boolean):VideoPreview{
        videoView.setOrientation(isHorizontal)
        return this
    }

    fun setAutoPlay(autoPlay: Boolean):VideoPreview {
        this@VideoPreview.autoPlay = autoPlay
        return this
    }

    fun setCallback(callback: ResultCallback3<MediaFileBean>):VideoPreview  {
        this@VideoPreview.callback = callback
        return this
    }

    fun setCloseAfterComplete(closeAfterComplete: Boolean):VideoPreview {
        this.closeAfterComplete = closeAfterComplete
        return this
    }

    /**
     * Dismisses first and then notifies the callback.
     */
    private fun onCancelClick(it: View) {
        dismiss()
        callback?.onCancel()
    }

    /**
     * Only closes the preview. Unlike cancel, it makes no callback.
     */
    private fun onCloseClick(it: View) {
        dismiss()
    }


    /**
     * Checks the duration before accepting. For example, quality 2 shows the duration toast, while
     * 300 dismisses and delivers the result.
     */
    private fun onNextClick(context: Context, it: View?) {
        val info = videoView.mVideoInfo
        val enable = isValidDuration(info.quality)
        if (enable) {
            dismiss()
            val bean = mediaFileFromInfo(info)
            callback?.onResult(bean)
        } else {
            ToastUtil.showToastByResId(context, R.string.video_duration_hint)
        }
    }



    // 由视频信息生成本地视频的MediaFileBean
    private fun mediaFileFromInfo(info: BaseVideoView.VideoInfo2): MediaFileBean {
        val bean = MediaFileBean(info.path)
        bean.type = 3
        bean.thumbPath = info.extra
        // quality holds whole seconds, so 12 becomes 12000 ms. Because convertToVideoInfo
        // truncates, an original 12500 ms comes back as 12000.
        bean.duration = (info.quality * 1000).toLong()
        return bean
    }

    private fun setFullScreen(window: Window) {
        window.decorView.systemUiVisibility = flags
    }
    /**
     * Also updates closeIsVisible, so the bar callbacks keep respecting this choice.
     */
    fun showCloseIcon(show: Boolean):VideoPreview  {
        closeIsVisible = show
        closeView.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setNavSlideAnim(slideAnim: Boolean):VideoPreview  {
        this.navSlideAnim = slideAnim
        navigation.visibility = if (slideAnim) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Any mode other than the two constants leaves the bar unchanged. Crop mode replaces the next
     * button with a delete text button that opens the confirmation dialog.
     */
    fun setNavMode(mode: Int):VideoPreview  {
        when (mode) {
            NAV_MODE_NORMAL -> {
                navigation.setImageLeftBitmap(IconBitmapFactory.createIcon(R.string.ic_fanhui_1, 15, R.color.Blk_12))
                navigation.setRightNormalButtonVisibility(View.VISIBLE)
            }
            NAV_MODE_CROP -> {
                navigation.setImageLeftBitmap(
                    IconBitmapFactory
                        .createIconWithBorder(R.string.ic_close_1, 15, R.color.Blk_12, BorderStyle(R.color.transparent, 0, 0.6f))
                )
                navigation.setRightNormalButtonVisibility(View.GONE)
                navigation.setTextRightVisibility(View.VISIBLE)
                navigation.setRightText("删除")
                navigation.setRightTextColor(com.sohu.scad.R.color.white)
                navigation.setTextRightClickListener(deleteClickListener)
            }
        }
        return this
    }

    /**
     * 上下滑动的动画
     * @param hide 是否隐藏
     */
    fun animateNavigation(hide: Boolean) {
        // The state is recorded before the checks, so navigationHide changes even when the
        // activity is finishing and no animation runs.
        navigationHide = hide
        if (context == null) {
            return
        }
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here.
        if (!(context as Activity).isFinishing) {
            if (hide) {
                val anim =
                    AnimationUtils.loadAnimation(context, R.anim.anim_slide_up_to_hide_gallery)
                anim.duration = 400
                navigation.startAnimation(anim)
                navigation.visibility = View.GONE
            } else {
                navigation.visibility = View.VISIBLE
                val anim =
                    AnimationUtils.loadAnimation(context, R.anim.anim_slide_down_to_show_gallery)
                anim.duration = 400
                navigation.startAnimation(anim)
            }
        }
    }

    /**
     * Both ends are inclusive and measured in whole seconds.
     */
    fun isValidDuration(quality: Int): Boolean {
        return quality in 3..300
    }

    /**
     * Consumes the back key only while the preview is visible. The host must forward its key
     * events here.
     */
    fun onBackPressed(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && visibility == View.VISIBLE) {
            dismiss()
            return true
        }
        return false
    }

    fun enterFullScreen() {
        val window = (context as Activity).window
        // Saves the current flags even when no change follows, so restoreSystemUi always returns
        // to the state from just before show.
        val oldSysUi = window.decorView.systemUiVisibility
        // 只有旧值不等于现值的时候才更新
        savedSysUi = oldSysUi
        if (oldSysUi != flags) {
            setFullScreen(window)
        }
    }

    /**
     * Writes the plain visible mode first and then the saved value, so the decor view receives two
     * separate assignments.
     */
    fun restoreSystemUi() {
        val window = (context as Activity).window
        // 先设立成普通模式，再恢复原来的值
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        window.decorView.systemUiVisibility = savedSysUi
    }

    public fun show(
        videoInfo: BaseVideoView.VideoInfo2,
        screenView: SohuScreenView? = null,
        pos: IntArray = intArrayOf()
    ) {
        // The keyboard is hidden before going full screen so it does not stay above the overlay.
        SoftInputUtils.hideSoftInputForActivity(context as Activity, null)
        isDismissed = false
        enterFullScreen()
        visibility = View.VISIBLE
        // Sets the next button state from the new video's duration before playback starts.
        updateNavigation(videoInfo.quality)
        videoView.autoPlay = autoPlay
        videoView.setVideoInfo(videoInfo, screenView)
        // Other listeners on LiveDataBus receive ViewMode(1) here and ViewMode(2) on dismiss.
        LiveDataBus.post(ViewMode(1))
    }

    /**
     * A valid duration restores the normal next button, and any other value puts it into the
     * loading state.
     */
    fun updateNavigation(quality: Int) {
        val enable = isValidDuration(quality)
        if (enable) {
            navigation.resetRightNormalButton()
        } else {
            navigation.startRightNormalButtonLoading()
        }
    }

    fun dismiss() {
        if (isDismissed) { return }
        isDismissed = true
        closeView.visibility = View.GONE
        navigation.visibility = View.GONE
        // The bar is already GONE at this point. The call still sets navigationHide and starts the
        // hide animation unless the activity is finishing.
        if (!navigationHide) {
            animateNavigation(true)
        }
        visibility = View.GONE
        restoreSystemUi()
        val decorView = (context as Activity).window.decorView
        val rootGroup = decorView as ViewGroup
        // Removes the top-most VideoPreview from the decor view. The next obtainPreview call then
        // builds a new instance.
        val preview = searchPreviewInGroup(rootGroup)
        if (preview != null) {
            rootGroup.removeView(preview)
        }
        LiveDataBus.post(ViewMode(2))
    }

    companion object {
        const val NAV_MODE_NORMAL = 0
        const val NAV_MODE_CROP = 1

        @JvmStatic
        fun convertToVideoInfo(mediaFileBean: MediaFileBean): BaseVideoView.VideoInfo2 {
            val info = BaseVideoView.VideoInfo2()
            val thumbPath = if (mediaFileBean.thumbPath.length > 0)
                mediaFileBean.thumbPath else mediaFileBean.absolutePath
            info.title = "localVideo"
            info.vid = 0
            info.sourceType = 0
            info.path = mediaFileBean.absolutePath
            info.extra = thumbPath
            // 原来的bean的单位是毫秒
            info.quality = (mediaFileBean.duration / 1000).toInt()
            return info
        }

        @JvmStatic
        fun convertToVideoInfoSized(mediaFileBean: MediaFileBean): BaseVideoView.VideoInfo2 {
            val info = BaseVideoView.VideoInfo2()
            val thumbPath = if (mediaFileBean.thumbPath.length > 0) mediaFileBean.thumbPath else mediaFileBean.absolutePath
            info.title = "localVideo"
            info.vid = 0
            info.sourceType = 0
            info.path = mediaFileBean.absolutePath
            info.extra = thumbPath
            // 原来的bean的单位是毫秒
            info.quality = (mediaFileBean.duration / 1000).toInt()
            if (mediaFileBean.width != 0 && mediaFileBean.height != 0) {
                info.width = mediaFileBean.width
                info.height = mediaFileBean.height
            }
            return info
        }

        fun findPreviewInActivity(activity: Activity): VideoPreview? {
            val decorView = activity.window.decorView
            val rootGroup = decorView as ViewGroup
            return searchPreviewInGroup(rootGroup)
        }

        /**
         * Scans only the direct children, from the last (top-most) down, and returns the first
         * VideoPreview found.
         */
        private fun searchPreviewInGroup(rootGroup: ViewGroup): VideoPreview? {
            for (i in rootGroup.childCount - 1 downTo 0) {
                val child = rootGroup.getChildAt(i)
                if (child is VideoPreview) {
                    return child
                }
            }
            return null
        }

        @JvmStatic
        fun obtainPreview(context: Context): VideoPreview? {
            if (context is Activity) {
                val activity = context
                var preview = findPreviewInActivity(activity)
                if (preview != null) {
                    return preview
                }
                preview = VideoPreview(context)
                preview.visibility = View.GONE
                preview.clipChildren = false
                val decorView = activity.window.decorView
                (decorView as ViewGroup).addView(preview)
                val params = preview.layoutParams
                if (params != null) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT
                    preview.requestLayout()
                }
                return preview
            } else {
                ErrorReporter.report("Only pass the context from activity, cannot be the application's or other's context")
            }
            return null
        }

        @JvmStatic
        fun isPreviewShowing(activity: Activity): Boolean {
            val preview = findPreviewInActivity(activity)
            return preview != null && preview.visibility == View.VISIBLE
        }
    }

    private fun bindLifecycle(context: Context, attrs: AttributeSet?) {
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Acts only on events from the host context. On ON_DESTROY it unregisters
                    // itself and detaches the preview from whatever parent holds it.
                    if (source ===context) {
                        when(event){
                            Lifecycle.Event.ON_CREATE -> {}
                            Lifecycle.Event.ON_START -> {}
                            Lifecycle.Event.ON_RESUME -> {}
                            Lifecycle.Event.ON_PAUSE -> {}
                            Lifecycle.Event.ON_STOP -> {}
                            Lifecycle.Event.ON_DESTROY -> {
                                (context as LifecycleOwner).lifecycle.removeObserver(this)
                                if (parent is ViewGroup) {
                                    val parent = parent as ViewGroup
                                    parent.removeView(this@VideoPreview)
                                }
                            }
                            Lifecycle.Event.ON_ANY -> {}
                        }
                    }
                }
            })

        }
    }

}
