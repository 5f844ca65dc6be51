/*
 * Shows one video page of a media preview. readArguments finds a VideoPrewOption in
 * PreviewOption's option map by group and the "prew_option" argument, and sets up the close button
 * and drag-down. setupAnimation binds the video to a HyFullVideoView and either runs the enter
 * animation from the source rectangles or only prepares them for exit. Showing the page schedules
 * auto-play through playRunnable, and hiding it pauses playback and cancels the pending play.
 * readArguments uses the lateinit fullVideoview, so initViews must run first.
 */
package hy.sohu.com.app.common.media_prew

import android.animation.Animator
import android.graphics.Rect
import android.widget.RelativeLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.media_prew.option_prew.PreviewOption
import hy.sohu.com.app.common.media_prew.option_prew.VideoPrewOption
import hy.sohu.com.app.common.videoview.FullScreenVideoView
import hy.sohu.com.app.common.videoview.HyFullVideoView
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NetworkUtils2

open class PrewVideoFragment : BaseFragment() {
    var startScale = 0f
    var targetIndex = 0
    var currentIndex = 0
    var fromAnim = false
    var screenOrientation: Int = 0
    private lateinit var fullVideoview: HyFullVideoView
    private var constraintFrame: RelativeLayout? = null
    /**
     * Together with group, this keys PreviewOption's option map; group is not assigned in this
     * class, so it keeps "" unless a caller sets it before readArguments.
     */
    var optionKey = ""
    var group = ""
    var prewOption: VideoPrewOption? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_prew_video
    }

    override fun initListeners() {}

    fun updateScreenOrientation(screenOrientation: Int) {
        this.screenOrientation = screenOrientation
    }

    override fun onHidden(hidden: Boolean) {
        super.onHidden(hidden)
        // The pending playRunnable is removed whether or not an option was found.
        if (prewOption != null) {
            fullVideoview.pausePlay()
        }
        fullVideoview.setBottomAnimListener(null)
        fullVideoview.removeCallbacks(playRunnable)
    }

    override fun onShown(shown: Boolean) {
        super.onShown(shown)
        if (prewOption != null) {
            if (prewOption!!.autoPlay) {
                // The delay is 800 ms once setupAnimation has run the enter animation and set
                // fromAnim, and 300 ms otherwise.
                val duration = if (fromAnim) 800L else 300L
                Logger2.e("kami", "playWithDialog duration =  $duration")
                // Off Wi-Fi nothing is posted, so the video does not start by itself.
                if (NetworkUtils2.isWifiActive()) {
                    fullVideoview.postDelayed(playRunnable, duration)
                }
            }
            if (activity is HyFullVideoView.BottomAnimListener) {
                fullVideoview.setBottomAnimListener(activity as HyFullVideoView.BottomAnimListener)
            }
        }
    }

    override fun setupAnimation() {
        if (prewOption != null) {
            fullVideoview.setMRestart(prewOption!!.restartPlay)
            fullVideoview.bindVideo(prewOption!!.videoInfo, prewOption!!.mScreenView)
            var animInfo = prewOption!!.animInfo
            if (animInfo != null) {
                val localViewRect = Rect()
                // Rounds the source view bounds and the on-screen drawable bounds into integer
                // Rects for the animations.
                animInfo.iViewRect.round(localViewRect)
                val resultR = Rect()
                animInfo.iDrawableLocalOnScreenR.round(resultR)
                // Clearing startWithAnim means the enter animation runs at most once; a later call
                // only prepares the exit rectangles.
                if (prewOption!!.enterAnim == 0 && prewOption!!.startWithAnim) {
                    prewOption!!.startWithAnim = false
                    fromAnim = true
                    fullVideoview.startEnterAnim(localViewRect,resultR)
                } else {
                    fullVideoview.prepareOutRect(localViewRect,resultR)
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // A true result from the video view ends back handling here, and the activity stays open.
        if (fullVideoview.tryPortraitOrientation()) {
            return true
        } else {
            if (isVisibleToUser) {
                // The exit animation needs a visible page, animInfo and exitAnim == 0; the
                // activity finishes when it ends or is cancelled, and true is returned at once.
                if (prewOption != null && prewOption!!.animInfo != null && prewOption!!.exitAnim == 0) {
                    fullVideoview.startExitAnim(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            fullVideoview.prepareExitAnim()
                            if (activity is BackAnimListener) {
                                (activity as BackAnimListener).onBackAnimStart()
                            }
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            activity?.finish()
                        }

                        override fun onAnimationCancel(p0: Animator) {
                            activity?.finish()
                        }

                        override fun onAnimationRepeat(p0: Animator) {}
                    })
                    return true
                }

            }

            // Every path returns true, so back presses are always consumed here.
            activity?.finish()
            return true
        }
    }

    /**
     * It checks isVisibleToUser again because the page may have been hidden during the delay.
     */
    var playRunnable = object : Runnable {
        override fun run() {
            Logger2.e("kami", "startPlay")
            if (isVisibleToUser) {
                fullVideoview.startPlay()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        fullVideoview = rootView.findViewById(R.id.full_videoview)
        constraintFrame = rootView.findViewById(R.id.constraint_frame)
    }

    fun isBottomShow(): Boolean {
        return fullVideoview.getBottomShow()
    }

    override fun readArguments() {
        // Throws if the fragment has no arguments; a non-String value leaves optionKey unchanged.
        val key = arguments!!.get("prew_option")
        if (key is String) {
            optionKey = key
        }
        val map = PreviewOption.getOptionMap()[group]
        if(map != null){
            val tmp = map[optionKey]
            // Without a matching VideoPrewOption, prewOption stays null, so onShown and
            // setupAnimation do nothing and back simply finishes the activity.
            if(tmp != null && tmp is VideoPrewOption){
                prewOption = tmp
            }
        }

        fullVideoview.setHasCloseButton(true)
        fullVideoview.setupPrewMode()

        // Drag-down and the close button both go through onBackPressed, so they get the same exit
        // animation and finishing.
        fullVideoview.setDragDownListener(object : FullScreenVideoView.DragDownListener {
            override fun onDragDown() {
                onBackPressed()
            }
        })

        fullVideoview.setCloseImageBackClick {
            onBackPressed()
        }
    }
}
