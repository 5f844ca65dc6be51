/*
 * Video view that can move its playback into a full-screen view attached to the Activity's content
 * root and take it back afterwards. enterFullScreen finds or creates that full-screen view, hands
 * itself over, records its context in the shared player's contextList, and drops its own screen
 * view. onExitFullScreen reverses this: it removes the context, copies duration, position and play
 * state back, and syncs the video state from the full-screen view. Volume comes either from the
 * shared player's flag or from this view's hasSound.
 */
package hy.sohu.com.app.common.videoview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import unnamed.Logger2
/**
 * Description : 带小屏切换大屏功能的VideoView
 */
open class SmallScreenVideoView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
        BaseVideoView(context, attributeSet, defStyle) {


    // These hold the duration and position in the units the player reports; the full-screen view's
    // values are copied into them on exit.
    var maxDuration = 0
    var currentPosition: Int = 0
    lateinit var systemRootViewGroup: ViewGroup

    init {
        // Casting the context to Activity means this view can only be created with an Activity
        // context; any other context throws ClassCastException.
        systemRootViewGroup =
                ((getContext() as Activity).window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content)
    }



    override val backgroundColorRes: Int
        get() = R.color.Blk_7


    /**
     * 退出全屏的回调
     */
    open fun onExitFullScreen(fullScreenVideoView: FullScreenVideoView) {
        setFullScreenState(false)
        val videoInstance = HyVideoPlayer.instance
        videoInstance.contextList.remove(context)

        maxDuration = fullScreenVideoView.maxDuration
        currentPosition = fullScreenVideoView.currentPosition
        // The play state is taken from the shared player, not from the full-screen view, before
        // the video state is synced.
        playState = videoInstance.playStatus
        syncVideoState(fullScreenVideoView.mVideoInfo, fullScreenVideoView.mScreenView)
        fullScreenVideoView.onFullScreenReset()
    }

    override fun setupView() {
        super.setupView()
        scaleType = 0
    }

    /**
     * 进入全屏的回调
     */
    open fun enterFullScreen() {
        // The video size is measured first if it is still unknown, so the full-screen view
        // receives non-zero dimensions.
        if (videoW == 0 || videoH == 0) {
            measureVideo(measuredWidth, measuredHeight)
        }
        // Without a screen view there is nothing to hand over, so the method returns before
        // changing any state.
        if (mScreenView == null) return
        Logger2.e("nemo", "toFullScreen sig = ${currentSignature()}")
        setFullScreenState(true)
        HyVideoPlayer.instance.contextList.add(context)
        var fullScreenVideoView: FullScreenVideoView? =
                systemRootViewGroup.findViewById(R.id.full_video_screen)
        if (fullScreenVideoView == null) {
            fullScreenVideoView = addFullScreenView()
        }
        fullScreenVideoView.visibility = View.VISIBLE
        fullScreenVideoView.enterFromSmallScreen(this)
        playState = 3
        // The screen view is detached from the small container and cleared, so the full-screen
        // view takes it over.
        videoCantainer?.removeView(mScreenView)
        mScreenView = null
    }

    /**
     * 创建全屏
     */
    open fun createFullScreenView(): FullScreenVideoView {
        return FullScreenVideoView(context)
    }

    /**
     * 添加全屏到OSRootView
     */
    fun addFullScreenView(): FullScreenVideoView {
        val fullScreenVideoView = createFullScreenView()
        fullScreenVideoView.id = R.id.full_video_screen
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        systemRootViewGroup.addView(fullScreenVideoView, params)
        return fullScreenVideoView
    }

    override fun getVolume(): Float {
        if (shareSound) {
            return if (HyVideoPlayer.instance.pendingFlag) {
                // Reading the volume while the shared flag is on also sets the player's enabled
                // flag as a side effect.
                HyVideoPlayer.instance.enabled = true
                return 1.0f
            } else {
                0.0f
            }
        } else {
            return if (hasSound) 1.0f else 0.0f
        }
    }

    override fun setVideoBackgroundColor(resId: Int) {
        roundContainer?.setBackgroundColor(ContextCompat.getColor(context, resId))
    }
}
