/*
 * Shows one video in full screen. Its PrewVideoOption is looked up in PrewMediaOptions by a group
 * key set from outside and an option key taken from the arguments. initView resolves the option
 * and routes the close button and drag-down to onFragmentBackPressed. initData then applies the
 * video info and either starts the entry animation or places the rects without it. On resume, an
 * auto-play option schedules startPlayRunnable on Wi-Fi, and pause cancels it. Leaving either
 * plays the exit animation, finishing the activity when it ends, or finishes at once.
 */
package unnamed

import android.animation.Animator
import android.graphics.Rect
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.media_prew.option_prew.PrewVideoOption
import hy.sohu.com.app.common.videoview.FullScreenVideoView
import hy.sohu.com.app.common.videoview.HyFullVideoView

open class PrewVideoFragment : BaseFragment2() {
    private lateinit var fullVideoview: HyFullVideoView
    private lateinit var constraintFrame: RelativeLayout
    var optionKey = ""
        private set
    /**
     * Must be set through setGroupKey before initView runs, because the option lookup happens
     * there.
     */
    private var groupKey = ""
    private var option: PrewVideoOption? = null
    var position = 0
    private var scrollState = 0
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        fullVideoview = rootView.findViewById(R.id.full_videoview)
        constraintFrame = rootView.findViewById(R.id.constraint_frame)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_prew_video
    }

    override fun initData() {
        // Copied into a local so that the nullable field can be smart-cast.
        val option = option
        if (option != null) {
            fullVideoview.mRestart = option.restartPlay
            fullVideoview.setVideoInfo(option.videoInfo, option.mScreenView)
            val animInfo = option.animInfo
            if (animInfo != null) {
                val startRect = Rect()
                // RectF.round fills the integer Rect with the rounded coordinates.
                animInfo.iViewRect.round(startRect)
                val originRect = Rect()
                animInfo.iDrawableLocalOnScreenR.round(originRect)
                // startWithAnim is cleared on the shared option object, so the entry animation
                // runs only once for that option. animStarted then lengthens the auto-play delay.
                if (option.enterAnim == 0 && option.startWithAnim) {
                    option.startWithAnim = false
                    animStarted = true
                    fullVideoview.startAnim(startRect, originRect)
                } else {
                    fullVideoview.setRectsWithoutAnim(startRect, originRect)
                }
            }
        }
    }

    override fun initView() {
        // arguments must be non-null here. A non-String prew_option leaves optionKey unchanged.
        val o = arguments!!.get("prew_option")
        if (o is String) {
            optionKey = o
        }
        val map = PrewMediaOptions.allOptions()[groupKey]
        if (map != null) {
            val item = map[optionKey]
            // Only a PrewVideoOption is accepted. Anything else leaves option null, so initData,
            // resume and the exit path do nothing option-specific.
            if (item is PrewVideoOption) {
                option = item
            }
        }
        fullVideoview.hasCloseButton = true
        fullVideoview.updateCloseImgVisibility()
        fullVideoview.dragDownListener = object : FullScreenVideoView.DragDownListener {
            override fun onDragDown() {
                onFragmentBackPressed()
            }
        }
        fullVideoview.closeImageBackClick = { onFragmentBackPressed() }
    }

    override fun setListener() {}
    override fun onFragmentBackPressed(): Boolean {
        // When backToPortraitIfNeeded returns true, the press is consumed without closing.
        if (fullVideoview.backToPortraitIfNeeded()) {
            return true
        }
        if (isVisible) {
            val option = option
            if (option != null) {
                // The exit animation plays only when the fragment is visible, the option has
                // animInfo and exitAnim is 0. The player stops as the animation starts, and the
                // activity finishes whether the animation ends or is cancelled.
                if (option.animInfo != null && option.exitAnim == 0) {
                    fullVideoview.closeAnim(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {
                            fullVideoview.stopPlayer()
                            if (activity is Refreshable) {
                                (activity as Refreshable?)!!.refresh()
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            activity?.finish()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            activity?.finish()
                        }
                    })
                    return true
                }
            }
        }

        // Every other path finishes the activity at once. The method always returns true.
        activity?.finish()
        return true
    }

    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        if (option != null) {
            fullVideoview.pauseIfCurrent()
        }
        // Detaches the listener set in onFragmentResume and cancels any pending start, so playback
        // cannot begin while paused.
        fullVideoview.setBottomAnimListener(null)
        fullVideoview.removeCallbacks(startPlayRunnable)
    }

    private var animStarted = false
    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        val option = option
        if (option != null) {
            if (option.autoPlay) {

                // The delay is 800 ms after the entry animation and 300 ms otherwise. animStarted
                // is never reset, so every later resume also waits 800 ms.
                val duration = if (animStarted) 800L else 300L

                Logger2.debug("kami", "playWithDialog duration =  $duration")
                // Nothing is scheduled when the network is not Wi-Fi.
                if (hy.sohu.com.comm_lib.utils.isWifiNet()) {
                    fullVideoview.postDelayed(startPlayRunnable, duration)
                }
            }
            if (activity is HyFullVideoView.AnimListener) {
                fullVideoview.setBottomAnimListener(activity as HyFullVideoView.AnimListener?)
            }
        }
    }

    private val startPlayRunnable =
        Runnable {
            Logger2.debug("kami", "startPlay")
            // Checked again when the delay expires, because the fragment may have been hidden in
            // the meantime.
            if (isVisible) {
                fullVideoview.playWithNetworkCheck()
            }
        }

    fun setGroupKey(groupKey: String) {
        this.groupKey = groupKey
    }

    fun setScrollState(scrollState: Int) {
        this.scrollState = scrollState
    }
}
