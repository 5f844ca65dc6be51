/*
 * Full-screen video player view that connects its on-screen controls to the shared HyVideoPlayer
 * and redraws those controls from the player callbacks it overrides. The controls are the play,
 * reload and pause buttons, the sound toggle, the seek bar, single and double taps, and the
 * orientation and close buttons. Each callback runs super first, then updates the loading bar
 * status, the pause icon, the time labels and the seek bar's smooth progress. The tracking,
 * bottomShow, isAniming and closeing flags are shared across methods: they pause progress updates
 * during a drag, stop repeated bar animations and hide the controls while the view animates or
 * closes. The lateinit views are assigned in onInit, so onInit must run before onInflated attaches
 * listeners or any callback touches them.
 */
package hy.sohu.com.app.common.videoview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.sohu.sohuhy.R
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerLoadFailure

import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.common.media_prew.BottomBarView
import hy.sohu.com.ui_lib.loading.VideoLoadingBar
import hy.sohu.com.ui_lib.widgets.HySeekBar

import unnamed.DateUtils2
import unnamed.DebouncedClickListener
import unnamed.IdCache
import unnamed.Logger2
import unnamed.SwipeBackActivity

open class HyFullVideoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int = 0,
) : FullScreenVideoView(context, attributeSet, defStyleAttr) {
    lateinit var seekBar: HySeekBar
    lateinit var durationTxt: TextView
    lateinit var loadingBar: VideoLoadingBar
    lateinit var pauseBtn: ImageView
    lateinit var timeTxt: TextView
    lateinit var soundImg: ImageView
    lateinit var closeImg: ImageView
    lateinit var btnOrientation: ImageView
    lateinit var bottomView: BottomBarView
    lateinit var centerLayout: View
    lateinit var seekbarParent: View
    var mRootView: View? = null
    var closeImageBackClick: (() -> Unit)? = null
    /**
     * Holds the swipe-back setting read in initViews, so onExitFinished can turn the gesture back
     * on after prepareAnim turns it off.
     */
    var swipeEnable = false
    var isAniming = false
    /**
     * onInit reads this only once, so setting it later needs updateCloseImgVisibility to take
     * effect.
     */
    var hasCloseButton = false
    /**
     * True while the user drags the seek bar. onProgressUpdated2 then stops smooth progress
     * instead of restarting it.
     */
    var tracking = false
    var isTouching = false
    /**
     * Bottom bar state. It flips as soon as an animation starts, so repeated show or hide calls
     * during the 200 ms animation do nothing.
     */
    var bottomShow = true
    /**
     * Hooks for subclasses. The bottom-bar animator listeners call them next to the matching
     * AnimListener methods.
     */
    open fun onShowStart() {}
    open fun onShowEnd() {}
    open fun onHideStart() {}
    open fun onHideEnd() {}

    var animlistener: AnimListener? = null

    override fun initViews() {
        setVideoScaleType(1)
        inflateLayout(R.layout.full_screen_video_view)
        super.initViews()
        // Only a SwipeBackActivity host has a gesture to save; any other context stores false.
        swipeEnable = if (context is SwipeBackActivity) (context as SwipeBackActivity).swipeBackLayout.swipeEnable else false
        setRoundModel(0)
        // The alpha is 0.01, so the drag layout looks transparent but still has a background
        // colour.
        dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(0.01f))
    }

    override fun onInit() {
        seekBar = findViewById(R.id.seekbar_progress)
        durationTxt = findViewById(R.id.video_duration)
        loadingBar = findViewById(R.id.video_loading_bar)
        pauseBtn = findViewById(R.id.video_pause_btn)
        timeTxt = findViewById(R.id.progress_time_tv)
        soundImg = findViewById(R.id.sound_img)
        bottomView = findViewById(R.id.layout_progressbar)
        centerLayout = findViewById(R.id.center_layout)
        seekbarParent = findViewById(R.id.seekbar_parent)
        mRootView = findViewById(R.id.root_view)
        closeImg = findViewById(R.id.img_close)
        btnOrientation = findViewById(R.id.iv_orientation_btn)
        if (hasCloseButton)
            closeImg.visibility = View.VISIBLE

    }

    override fun onInflated() {
        // The play, reload and pause buttons all use the same rule. If playState is 2 they pause
        // and call onSetup; otherwise they start playback with a network check and call
        // onPostBind.
        loadingBar.getPlayBtn().setOnClickListener {
            if (playState == 2) {
                pauseIfCurrent()
                onSetup()
            } else {
                playWithNetworkCheck()
                onPostBind()
            }
        }
        loadingBar.getReloadBtn().setOnClickListener {
            if (playState == 2) {
                pauseIfCurrent()
                onSetup()
            } else {
                playWithNetworkCheck()
                onPostBind()
            }
        }
        soundImg.setOnClickListener {
            // With shared sound, the click flips the player-wide auto-start flag. Otherwise it
            // flips only this view's hasSound. In both cases applyVolume recomputes volume, and
            // the result is pushed to the player.
            if (shareSound) {
                HyVideoPlayer.setAutoStart(!HyVideoPlayer.isAutoStart)
            } else {
                hasSound = !hasSound
            }
            applyVolume()

            HyVideoPlayer.setVolume2(volume)
        }
        pauseBtn.setOnClickListener {
            if (playState == 2) {
                pauseIfCurrent()
                onSetup()
            } else {
                playWithNetworkCheck()
                onPostBind()
            }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, p: Int, p2: Boolean) {
                Logger2.verbose("devtag", "onProgressChanged p = $p")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("devtag", "onStartTrackingTouch")
                tracking = true
                // Stops the animated progress so the thumb follows the finger and is not
                // overwritten by playback.
                this@HyFullVideoView.seekBar.stopSmoothProgress()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("devtag", "onStopTrackingTouch")
                // If the player is in status 4 or is playing, it resumes when needed and seeks
                // directly. Otherwise the target time is stored and playback is started from
                // scratch.
                if (HyVideoPlayer.playStatus == 4 || HyVideoPlayer.isPlaying) {
                    if (HyVideoPlayer.playStatus == 4)
                        HyVideoPlayer.resume()
                    // Seek target in ms is progress times maxDuration, then divided by
                    // maxProgress, multiplied first as Long. With maxDuration 95000 and maxProgress 1000 each
                    // step is 95 ms, so progress 500 seeks to 47500.
                    HyVideoPlayer.seekTo2((this@HyFullVideoView.seekBar.progress.toLong() * maxDuration / this@HyFullVideoView.seekBar.maxProgress).toInt())
                } else {
                    // Stores the target position in IdCache under the video's vid, using the same
                    // progress-to-ms formula as above, before playback starts.
                    IdCache.INSTANCE.putInt(mVideoInfo.vid, (this@HyFullVideoView.seekBar.progress.toLong() * maxDuration / this@HyFullVideoView.seekBar.maxProgress).toInt())
                    playWithNetworkCheck()
                }
                tracking = false
            }

        })
        // Double tap toggles the bottom bar. Single tap checks HyVideoPlayer.isPlaying, not
        // playState like the buttons do.
        roundContainer?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDoubleClick(view: View) {
                toggleBottomBar()
            }

            override fun onSingleClick(view: View) {
                if (HyVideoPlayer.isPlaying) {
                    pauseIfCurrent()
                    onSetup()
                } else {
                    playWithNetworkCheck()
                    onPostBind()
                }
            }

        })
        // Touches near the seek bar are forwarded to it, with x clamped to its bounds
        seekbarParent.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val rect = Rect()
                seekBar.getHitRect(rect)
                // Accepts touches within 200 px above or below the seek bar. With rect top 1000
                // and bottom 1040, y from 800 to 1240 is forwarded; anything else returns false so
                // other handlers get it.
                if (event.y >= rect.top - 200 && event.y <= rect.bottom + 200) {
                    // The forwarded event always uses the bar's vertical centre, and x is made
                    // relative to the bar's left edge. With left 40 and width 1000, a touch at x
                    // 20 becomes 0 and one at 1100 becomes 1000.
                    val f = (rect.top + rect.height() / 2).toFloat()
                    var x = event.x - rect.left
                    if (x < 0) x = 0f else if (x > rect.width()) x = rect.width().toFloat()
                    val event1 =
                        MotionEvent.obtain(event.downTime, event.eventTime, event.action, x, f, event.metaState)
                    Logger2.verbose("devtag", "event action = ${event1.action}")
                    seekBar.onTouchEvent(event1)
                    return true
                }
                return false
            }

        })
        closeImg.setOnClickListener {
            close()
        }
        btnOrientation.setOnClickListener{
            // ori 2 switches to portrait and ori 1 requests landscape, ignoring any exception from
            // the request. Other values do nothing.
            when(ori){
                2 -> {
                    setPortraitOrientation(context as Activity)
                }
                1 -> {
                    try {
                        (context as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }catch (e:Exception){
                    }
                }
                else -> {}
            }
        }
    }
    /**
     * Extra distance added to the bar's slide. Subclasses override it so the bar moves fully past
     * a navigation bar.
     */
    open fun getNavigationBarHeight():Int{
        return 0
    }
    fun setOrientation(hasOrientation:Boolean){
        btnOrientation.visibility = if (hasOrientation) View.VISIBLE else View.GONE
    }

    fun setBottomAnimListener(l:AnimListener?){
        animlistener = l
    }

    open fun toggleBottomBar() {
        if (!bottomShow) {
            showBottomBar(true)
        } else {
            hideBottomBar()
        }
    }

    fun updateCloseImgVisibility() {
        closeImg.visibility = if (hasCloseButton) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The bar stays VISIBLE and is slid down by its height plus getNavigationBarHeight(). Cancel
     * and end both report onHidden, so listeners hear of completion even when the animation is
     * interrupted.
     */
    open fun hideBottomBar(){
        if (bottomShow) {
            bottomShow = false
            bottomView.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(bottomView, "translationY", 0f, (bottomView.height + getNavigationBarHeight()).toFloat())
            animator.duration = 200
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    animlistener?.onHidden()
                    onHideEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animlistener?.onHidden()
                    onHideEnd()
                }

                override fun onAnimationStart(animation: Animator) {
                    animlistener?.onHiding()
                    onHideStart()
                }
            })
            animator.start()
        }
    }

    /**
     * Mirror of hideBottomBar: it slides from the offset back to 0. Cancel and end both report
     * onShown.
     */
    open fun showBottomBar(autoClose:Boolean){
        if (bottomShow == false) {
            bottomShow = true
            bottomView.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(bottomView, "translationY", (bottomView.height + getNavigationBarHeight()).toFloat(), 0f)
            animator.setDuration(200)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animlistener?.onShown()
                    onShowEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animlistener?.onShown()
                    onShowEnd()
                }

                override fun onAnimationStart(animation: Animator) {
                    animlistener?.onShowing()
                    onShowStart()
                }
            })
            animator.start()
        }
    }

    override fun onVolumeChanged(volume: Float) {
        // Only a volume of exactly 1 shows the open icon; 0.5 or 0 shows the closed one.
        if (volume == 1f) {
            soundImg.setImageResource(R.drawable.ic_video_sound_open_drawable)
        } else {
            soundImg.setImageResource(R.drawable.ic_video_sound_close_drawable)
        }
    }

    open fun close() {
        // Set first, so onDragPositionChanged ignores drags during the close. If
        // closeImageBackClick is set, it runs instead of the close animation.
        closeing = true
        closeImageBackClick?.let {
            it()
            return
        }
        Logger2.debug("devtag", "closeImg click")
        // In landscape (ori 2) it rotates to portrait first and starts the exit animation 500 ms
        // later. With ori 1 it closes at once; any other ori only sets closeing.
        if (ori == 2){
            setPortraitOrientation(context as Activity)
            postDelayed({
                closeWithAnim(0)
            },500)
        }else if (ori == 1){
            closeWithAnim(0)
        }
    }

    /**
     * Hides all controls and turns off the swipe-back gesture for the animation. onExitFinished
     * turns it back on with swipeEnable.
     */
    override fun prepareAnim() {
        isAniming = true
        bottomView.visibility = View.INVISIBLE
        loadingBar.setStatus(3)
        if (hasCloseButton)
            closeImg.visibility = View.INVISIBLE
        if (context is SwipeBackActivity) (context as SwipeBackActivity).swipeBackLayout.setEnableGesture(false)
    }

    override fun onCloseStart() {
        isAniming = true
        loadingBar.setStatus(3)
        bottomView.visibility = View.INVISIBLE
        if (hasCloseButton)
            closeImg.visibility = View.INVISIBLE
    }

    /**
     * The loading bar status is recomputed from playState rather than restored, so it matches any
     * playback change made during the animation.
     */
    override fun onEnterAnimEnd() {
        isAniming = false
        loadingBar.setStatus(getLoadingStatus())
        bottomView.visibility = View.VISIBLE
        if (hasCloseButton)
            closeImg.visibility = View.VISIBLE
    }

    override fun onExitFinished() {
        isAniming = false
        if (context is SwipeBackActivity) (context as SwipeBackActivity).swipeBackLayout.setEnableGesture(swipeEnable)
    }

    override fun onDragPositionChanged(top: Int, mDragOffset: Float) {
        if (closeing) return
        // A positive offset means the view is being dragged, so the controls are hidden. At 0 or
        // below they come back with the current loading status.
        if (mDragOffset > 0f) {
            loadingBar.setStatus(3)
            if (hasCloseButton)
                closeImg.visibility = View.INVISIBLE
            bottomView.visibility = View.INVISIBLE
        } else {
            loadingBar.setStatus(getLoadingStatus())
            if (hasCloseButton)
                closeImg.visibility = View.VISIBLE
            bottomView.visibility = View.VISIBLE
        }
    }

    /**
     * Maps playState to a loading bar status: 0, 1 and 8 give 1; 3, 4 and 5 give 0; 6 and 7 give
     * 2; any other value, including 2, gives 3, the status onPlay2 sets.
     */
    fun getLoadingStatus(): Int {
        return when (playState) {
            0,
            1,
            8 -> 1
            3,
            4,
            5 -> 0
            6,
            7 -> 2
            else -> 3
        }
    }

    override fun resetState(msg: String, reload: Boolean) {
        super.resetState(msg, reload)
        // Skipped while animating or closing, so the hidden controls are not made visible again.
        if (!isAniming && !closeing) {
            if (HyVideoPlayer.isPlaying) {
                loadingBar.setStatus(3)
                pauseBtn.setImageResource(R.drawable.ic_pause_normal)
            } else {
                loadingBar.setStatus(0)
                pauseBtn.setImageResource(R.drawable.ic_play_small_normall)
            }
            timeTxt.text = DateUtils2.formatDuration(0)
            currentPosition = 0
            // Falls back to the video info duration, times 1000 to match the millisecond values
            // used here. A duration of 95 becomes 95000, and the label formats 95.
            if (maxDuration == 0) maxDuration = mVideoInfo.duration * 1000
            durationTxt.text = DateUtils2.formatDuration(maxDuration / 1000)
            Logger2.debug("devtag", "currentPosition = $currentPosition,duration = $maxDuration")
            // Sends position 0 through the normal progress path, which also writes maxDuration
            // back.
            onProgressUpdated2(currentPosition, maxDuration)
        }
    }

    override fun onPlay2() {
        super.onPlay2()
        // Clears a drag flag that may remain if playback restarted while the seek bar was held.
        tracking = false
        loadingBar.setStatus(3)
        durationTxt.visibility = View.VISIBLE
        pauseBtn.setImageResource(R.drawable.ic_pause_normal)

        // Re-applies the sound icon for the current volume each time playback starts.
        onVolumeChanged(volume)
    }

    override fun onDisplay2() {
        super.onDisplay2()
        mVideoInfo.duration
    }

    override fun onPrepared2() {
        super.onPrepared2()
        soundImg.visibility = View.VISIBLE
    }

    override fun onPause2() {
        super.onPause2()
        // Freezes the animated seek bar at its current point and shows the play state on the
        // loading bar and the pause button.
        seekBar.stopSmoothProgress()
        loadingBar.setStatus(0)
        loadingBar.visibility = View.VISIBLE
        pauseBtn.setImageResource(R.drawable.ic_play_small_normall)
    }

    override fun onComplete2() {
        super.onComplete2()
        seekBar.completeProgress()
    }

    override fun onBufferingProgress(percent: Int) {
        super.onBufferingProgress(percent)
        loadingBar.setProgressTarget(percent)
        // Zero buffering stops the smooth progress so the bar does not run ahead of playback that
        // has stalled.
        if (percent == 0) {
            seekBar.stopSmoothProgress()
        }
    }

    override fun onProgressUpdated2(currentPosition: Int, duration: Int) {
        super.onProgressUpdated2(currentPosition, duration)
        maxDuration = duration
        // A position at or past the duration is ignored and the last value is kept. With duration
        // 95000, a report of 95000 leaves currentPosition unchanged.
        if (currentPosition < duration) this.currentPosition = currentPosition
        if (playState == 2) {
            // UI updates only when playState is 2. While dragging, smooth progress is held
            // stopped.
            if (tracking) seekBar.stopSmoothProgress() else seekBar.startSmoothProgress(this.currentPosition.toLong(), duration.toLong())
            // Shows remaining time with a leading minus. Integer division truncates: 95000 - 47500
            // = 47500 gives formatDuration(47).
            durationTxt.text = "-" + DateUtils2.formatDuration((maxDuration - this.currentPosition) / 1000)
            timeTxt.text = DateUtils2.formatDuration(this.currentPosition / 1000)
        }
    }

    override fun onStop2() {
        super.onStop2()
        seekBar.stopSmoothProgress()
    }

    override fun onError2(error: SohuPlayerError?) {
        super.onError2(error)
        // Status 2 shows the error name, or an empty string when no error object is given.
        error?.let{
            loadingBar.updateStatus(2, it?.name)
        }?:let{
            loadingBar.updateStatus(2, "")
        }
    }

    override fun onLoadFail2(failure: SohuPlayerLoadFailure?) {
        super.onLoadFail2(failure)
        // The failure name is passed as-is and is null when failure is null.
        loadingBar.updateStatus(2, failure?.name)
    }

    override fun markStartPlay() {
        super.markStartPlay()
        // Sets loading status 1 with no message when playback is marked as started.
        loadingBar.updateStatus(1, "")
    }

    override fun onFullVideoHidden() {
        // Stops the seek bar animation when the full-screen video is hidden.
        seekBar.stopSmoothProgress()
    }

    /**
     * Notifies about bottom bar animations. onShown and onHidden have empty defaults; onShowing
     * and onHiding must be implemented.
     */
    interface AnimListener {
        fun onShown(){}
        fun onHidden(){}
        fun onShowing()
        fun onHiding()
    }
}
