/*
 * Shows a feed video in full screen with the author's avatar and name, the post text, comment and
 * repost counts, a follow button, and two custom seek bars: one for the upright layout and one for
 * the horizontal control bar. initFromSmallView copies the feed from a FeedSmallVideoView, fills
 * the overlay and asks FeedDetailViewModel for fresh detail. The observer set up in initialize
 * then replaces sourceFeed and redraws the counts. RxBus events, received between
 * onFullVideoCreate and onFullVideoDestroy, keep counts, follow state and anchors current. Player
 * callbacks drive the seek bars, and touch gestures on roundContainer seek, switch to double speed
 * or toggle the horizontal control bar.
 */
package hy.sohu.com.app.timeline.view

import hy.sohu.com.app.timeline.bean.ActionInfo
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.valsaro.api.SohuScreenView

import feedevent.DetailEvent
import network.ApiResponseHolder
import relation.ChatUserConverter
import unnamed.StatEvent
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean

import hy.sohu.com.app.AccountUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.circle.util.CircleUtils
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.base.view.LifecycleListener
import hy.sohu.com.app.common.util.PageTracker
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.HyFullVideoView
import hy.sohu.com.app.common.videoview.SmallScreenVideoView
import hy.sohu.com.app.feeddetail.viewmodel.FeedDetailViewModel
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.Anchor
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.util.FeedBeanHelper
import hy.sohu.com.app.timeline.util.FeedTextUtil
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.util.at.SpanTouchListener
import hy.sohu.com.app.timeline.view.widgets.video.VideoCacheHelper
import hy.sohu.com.app.ugc.ActionSpan
import hy.sohu.com.app.ugc.BadgeClickSpan
import hy.sohu.com.app.ugc.share.base.UploadEvent
import unnamed.UserManager2
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.app.webview.jsbridge.jsexecutor.JsExecutor
import unnamed.ActivityUtils
import unnamed.ClickListenerWrapper
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.TimeUtils
import hy.sohu.com.comm_lib.utils.TimeUtils2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.EmojiUtil
import hy.sohu.com.ui_lib.widgets.HySeekBar

import kotlin.math.abs

/**
 *
 * Description : 全屏播放时会弹出的视图
 *
 */
class FeedFullVideoView : HyFullVideoView, LifecycleListener {
    /**
     * The one- and two-argument constructors pass a null AttributeSet and a zero style attribute
     * down to the three-argument super constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var avaterView: HyAvatarView? = null
    var tvUserName: TextView? = null
    var vUserInfo: View? = null
    var tvContent: TextView? = null
    var sVContent: View? = null
    var ivRepost: TextView? = null
    var ivComment: TextView? = null
    var tvComment: TextView? = null
    var userInfoSeekbar: HySeekBar? = null
    var careBtn: HyButtonWithLoading? = null
    var clTopAnim: ConstraintLayout? = null
    var ivClearScreen: ImageView? = null
    var ivBack: ImageView? = null
    var clHorizontalControl: ConstraintLayout? = null
    var tvTimeHorizontal: TextView? = null
    var tvDurationHorizontal: TextView? = null
    /**
     * True while the author info and back button are meant to be visible. The clear-screen button
     * flips it, and resetState and initialize set it back to true.
     */
    var userInfoEnable = true
    /**
     * The bean taken from the small view. It supplies ids, circle fields and report data;
     * everything on screen is drawn from sourceFeed instead.
     */
    var feed: NewFeedBean? = null
    var ivPlayOrPauseHorizontal: ImageView? = null
    var llProgressHorizontal: LinearLayout? = null
    var tvProgressCurrentHorizontal: TextView? = null
    var tvProgressDurationHorizontal: TextView? = null
    var rlTwoSpeed: RelativeLayout? = null

    var userinfoSeekbarHorizontal: HySeekBar? = null
    var userRelationViewModel: UserRelationViewModel? = null

    private var feedDetailViewModel: FeedDetailViewModel? = null
    /**
     * Starts as a clone of feed.sourceFeed and is replaced with the sourceFeed of each successful
     * detail load. Every count, follow and content update reads this field and does nothing while
     * it is null.
     */
    private var sourceFeed: NewSourceFeedBean? = null

    /**
     * Set on the first progress update after bindVideo, so the duration-mismatch check runs once
     * per bound video.
     */
    var isReport: Boolean = false
    /**
     * Holds the cutout mode the window had before setDisplayCutoutMode switched it to short edges.
     */
    var windowManagerLpMode: Int? = null
    /**
     * Tracks whether the horizontal control bar has been slid in. onSingleTap flips it, and
     * hideControlsIfIdle reads it.
     */
    var horizontalControlBarVisible: Boolean = false
    /**
     * True while a long press is playing at double speed. While it is set, horizontal drags do not
     * seek.
     */
    var isTwoSpeed: Boolean = false
    /**
     * Set once a horizontal drag starts seeking, so the tap that ends the drag does not toggle the
     * control bar.
     */
    var isGestureTracking: Boolean = false
    /**
     * True while a finger is on the horizontal seek bar. It stops the auto-hide timer from hiding
     * the bar under the finger.
     */
    var isHorizontalSeekbarTouching: Boolean = false

    /**
     * X position of the last step that was applied, so each move event adds only the distance
     * since that step.
     */
    private var touchStartX = 0
    /**
     * The pending auto-hide callback, kept so it can be removed before a new one is posted or on
     * reset.
     */
    private var hideControlsRunnable: Runnable? = null
    /**
     * Current playback speed. It is pushed to the shared player and passed to the smooth seek-bar
     * animation so the bar keeps pace.
     */
    private var playSpeed = 1.0f


    /**
     * Looks up every child view by id and then calls super.initView, so all these fields are set
     * before the inherited logic runs.
     */
    override fun initView() {
        vUserInfo = findViewById(R.id.ly_userinfo)
        avaterView = findViewById(R.id.avatar)
        tvUserName = findViewById(R.id.tv_user_name)
        tvContent = findViewById(R.id.content_text)
        sVContent = findViewById(R.id.sv_content)
        ivRepost = findViewById(R.id.iv_repost)
        ivComment = findViewById(R.id.iv_comment)
        tvComment = findViewById(R.id.tv_comment)
        userInfoSeekbar = findViewById(R.id.userinfo_seekbar)
        careBtn = findViewById(R.id.care_btn)
        clTopAnim = findViewById(R.id.cl_top_anim)
        ivClearScreen = findViewById(R.id.iv_fullscreen)
        ivBack = findViewById(R.id.iv_back)
        clHorizontalControl = findViewById(R.id.cl_horizontal_control)
        tvTimeHorizontal = findViewById(R.id.tv_time_horizontal)
        tvDurationHorizontal = findViewById(R.id.tv_duration_horizontal)
        userinfoSeekbarHorizontal = findViewById(R.id.userinfo_seekbar_horizontal)
        ivPlayOrPauseHorizontal = findViewById(R.id.iv_play_or_pause_horizontal)
        llProgressHorizontal = findViewById(R.id.ll_progress_horizontal)
        tvProgressCurrentHorizontal = findViewById(R.id.tv_progress_current_horizontal)
        tvProgressDurationHorizontal = findViewById(R.id.tv_progress_duration_horizontal)
        rlTwoSpeed = findViewById(R.id.rl_two_speed)
        super.initView()
    }

    /**
     * Inflates the layout, then gets both ViewModels from the context's ViewModelStoreOwner. With
     * no owner they stay null, and every later call through them does nothing. With no lifecycle
     * owner, detail loads are requested but never observed.
     */
    override fun initialize() {
        inflateLayout(R.layout.feed_screen_videoview)
        val owner = ActivityUtils.getViewModelStoreOwner(context)
        val lifecycleOwner = ActivityUtils.getLifecycleOwner(context)
        if (owner != null) {
            feedDetailViewModel = ViewModelProvider(owner).get(FeedDetailViewModel::class.java)
            userRelationViewModel = ViewModelProvider(owner).get(UserRelationViewModel::class.java)
            if (lifecycleOwner != null) {
                feedDetailViewModel?.feedDetailLiveData?.observe(
                    lifecycleOwner,
                    Observer { b ->
                        if (b.isSuccessful) {
                            // The detail payload is cast to NewFeedBean, and only its sourceFeed
                            // is kept. This replaces the clone made in initFromSmallView, so
                            // counts shown afterwards come from the server.
                            sourceFeed = (b.data as NewFeedBean).sourceFeed
                            refreshVideo()
                            updateCounts()
                        }
                    })
            }
        }
        setBottomShow(false)
        userInfoEnable = true
        super.initialize()
        // Runs after super.initialize so the back button and overlays match the current ori value
        // from the start.
        updateBackButtonLayout()
    }

    override fun onOrientationChanged() {
        updateBackButtonLayout()
    }

    /**
     * Lays out the overlay for the current orientation. When ori is not 2, it shows the upright
     * controls with 38dp and 14dp back-button margins. When ori is 2, it hides them and leaves the
     * horizontal bar INVISIBLE, so the bar stays laid out for the slide animation in onSingleTap.
     * Reassigning the layoutParams at the end makes the new margins take effect.
     */
    private fun updateBackButtonLayout() {
        val layoutParams = ivBack?.layoutParams as ConstraintLayout.LayoutParams
        if (ori != 2) {
            DensityUtils.setStatusBarDark(context as Activity)
            layoutParams.topMargin = DensityUtils.dpToPx(context, 38f)
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 14f)
            vUserInfo?.visibility = View.VISIBLE
            ivClearScreen?.visibility = View.VISIBLE
            clHorizontalControl?.visibility = View.GONE
            ivBack?.visibility = View.VISIBLE
            ivBack?.translationY = 0f
            // In clear-screen mode the back button stays laid out but transparent, so it matches
            // the faded-out author info.
            if (userInfoEnable) {
                ivBack?.alpha = 1f
            } else {
                ivBack?.alpha = 0f
            }
        } else {
            DensityUtils.setStatusBarLight(context as Activity)
            layoutParams.topMargin = DensityUtils.dpToPx(context, 18f)
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 38f)
            vUserInfo?.visibility = View.GONE
            ivClearScreen?.visibility = View.GONE
            ivBack?.visibility = View.GONE
            clHorizontalControl?.visibility = View.INVISIBLE
            // Starting landscape with the flag false means the first single tap slides the bar in
            // rather than out.
            horizontalControlBarVisible = false
        }
        ivBack?.layoutParams = layoutParams
    }

    /**
     * Lets the window draw into the display cutout, keeping the previous mode.
     */
    private fun setDisplayCutoutMode() {
        // layoutInDisplayCutoutMode exists only from Android P, so older releases keep their
        // default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = (context as Activity).window
            val attributes = window.attributes
            windowManagerLpMode = attributes.layoutInDisplayCutoutMode
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Writing the attributes back to the window applies the changed cutout mode.
            window.attributes = attributes
        }
    }

    /**
     * Both overrides have empty bodies, so calls to show or hide the bottom bar do nothing in this
     * view.
     */
    override fun showBottomBar() {
    }

    override fun hideBottomBar() {
    }

    /**
     * Clears the shared full-screen flag and hides the overlays before the base class starts the
     * close animation, so they don't ride along with the shrinking video.
     */
    override fun onCloseAnimStart() {
        FeedBeanHelper.setFullScreenShowing(false)
        vUserInfo?.visibility = View.GONE
        ivClearScreen?.visibility = View.GONE
        findViewById<View>(R.id.full_video_icon)?.visibility = View.GONE
        super.onCloseAnimStart()
    }

    /**
     * Resets gesture, speed and control state after the close finishes, so the next open starts
     * from defaults.
     */
    override fun onCloseAnimEnd() {
        super.onCloseAnimEnd()
        resetState()
    }

    /**
     * Does not call super. It clears the animating flag, restores the saved loading-bar status,
     * fades the overlays in over 400 ms, and shows the full-screen icon if onVideoSizeChanged
     * added one.
     */
    override fun onOpenAnimEnd() {
        setAniming(false)
        loadingBar.setStatus(barStatus)
        vUserInfo?.let { fadeIn(it) }
        ivClearScreen?.let { fadeIn(it) }
        ivBack?.let { fadeIn(it) }
        findViewById<View>(R.id.full_video_icon)?.visibility = View.VISIBLE
    }

    /**
     * Hides the overlays while the open animation runs; onOpenAnimEnd brings them back.
     */
    override fun onOpenAnimStart() {
        vUserInfo?.visibility = View.GONE
        ivClearScreen?.visibility = View.GONE
        findViewById<View>(R.id.full_video_icon)?.visibility = View.GONE
        super.onOpenAnimStart()
    }

    /**
     * Ignored once exitFullScreen has set closeing. A positive dragPercent hides every overlay and
     * sets loading-bar status 3. Zero or a negative value restores them, and the back button
     * returns only when userInfoEnable is true, so clear-screen mode is kept.
     */
    override fun onDragProgress(orientation: Int, dragPercent: Float) {
        if (closeing) {
            return
        }
        if (dragPercent > 0) {
            vUserInfo?.visibility = View.GONE
            ivClearScreen?.visibility = View.GONE
            ivBack?.visibility = View.GONE
            loadingBar.setStatus(3)
            findViewById<View>(R.id.full_video_icon)?.visibility = View.GONE
        } else {
            vUserInfo?.visibility = View.VISIBLE
            ivClearScreen?.visibility = View.VISIBLE
            if (userInfoEnable){
                ivBack?.visibility = View.VISIBLE
            }
            loadingBar.setStatus(barStatus)
            findViewById<View>(R.id.full_video_icon)?.visibility = View.VISIBLE
        }
    }

    /**
     * Puts every piece of per-session state back to its default. Speed returns to 1.0 on the
     * shared player, the pending hide timer is removed, both smooth animations stop, and the
     * horizontal bar, speed label and progress label are hidden. The time labels show zero and the
     * full length.
     */
    private fun resetState() {
        horizontalControlBarVisible = false
        isTwoSpeed = false
        playSpeed = 1.0f
        HyVideoPlayer.player?.setPlaySpeed(playSpeed)
        isGestureTracking = false
        userInfoEnable = true
        hideControlsRunnable?.let { removeCallbacks(it) }
        hideControlsRunnable = null
        tracking = false
        userInfoSeekbar?.stopSmoothProgress()
        userinfoSeekbarHorizontal?.stopSmoothProgress()
        rlTwoSpeed?.visibility = View.GONE
        llProgressHorizontal?.visibility = View.GONE
        clHorizontalControl?.visibility = View.GONE
        clTopAnim?.visibility = View.VISIBLE
        clTopAnim?.alpha = 1f
        clHorizontalControl?.translationY = 0f
        ivBack?.translationY = 0f
        ivBack?.alpha = 1f
        ivPlayOrPauseHorizontal?.setImageResource(R.drawable.ic_6_2_pause_normal)
        tvTimeHorizontal?.text = TimeUtils.formatDuration(0)
        // maxDuration is divided by 1000 before formatting, the same conversion applied to
        // currentPosition in onProgressUpdated.
        tvDurationHorizontal?.text = TimeUtils.formatDuration(maxDuration / 1000)
    }

    private fun bindClick(v: View) {
        v.setOnClickListener {
            onUserInfoClick()
        }
    }

    /**
     * Guarded against fast repeat taps. Anonymous posts do nothing. Otherwise it reports event 289
     * with the author id and opens the author's user card with source 70.
     */
    private fun onUserInfoClick() {
        if (ClickGuard.isFastClick()) {
            return
        }

        if (sourceFeed != null) {
            if (!sourceFeed!!.anonymous) {
                ReportManager.getInstance()!!.report(
                    289, 0, "", "", arrayOf(sourceFeed!!.userId), "", false, "", "", 0, 0, 0, 0, 70
                )
                FeedActions.openUserCard(
                    context,
                    70,
                    sourceFeed!!.userId,
                    sourceFeed!!.userName,
                    sourceFeed!!.avatar
                )
            }
        }
    }

    /**
     * Calls super first, then wires both seek bars, the author and action buttons, span taps in
     * the content text, and the gesture handlers on roundContainer.
     */
    override fun setListener() {
        super.setListener()
        // Copied into a local val so the listener bodies can use it as non-null; the listener is
        // set only when the bar exists.
        val infoSeekbar = userInfoSeekbar
        infoSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                Logger2.info("videolog", "onProgressChanged p = $progress")
                // Turns bar progress into seconds for the floating label. For example, with a
                // MAX_PROGRESS of 1000 and maxDuration 60000, progress 500 gives 500 * 60000 /
                // 1000 / 1000 = 30. Converting to Long first keeps the product from overflowing
                // Int.
                tvProgressCurrentHorizontal?.text = TimeUtils.formatDuration(
                    (progress.toLong() * maxDuration / infoSeekbar.MAX_PROGRESS / 1000).toInt()
                )
                if (maxDuration != 0) {
                    tvProgressDurationHorizontal?.text = TimeUtils.formatDuration(maxDuration / 1000)
                }
            }

            // Setting tracking makes onProgressUpdated stop the smooth animation, so playback does
            // not pull the thumb away from the finger. In clear-screen mode the floating time
            // label is shown 128dp above the bottom, since the author info is gone. The thumb and
            // track switch to their pressed drawables.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("videolog", "onStartTrackingTouch")
                tracking = true
                if (!userInfoEnable) {
                    val layoutParams = llProgressHorizontal?.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = DensityUtils.dpToPx(context, 128f)
                    llProgressHorizontal?.visibility = View.VISIBLE
                }
                infoSeekbar.stopSmoothProgress()
                infoSeekbar.thumb = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_dn)
                infoSeekbar.progressDrawable = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_style_drawable_timeline_portrait)
            }

            // If the player is neither playing nor in status 4, it saves the chosen position for
            // this vid through VideoCacheHelper and calls playVideo. Otherwise it resumes from
            // status 4 if needed and seeks. The position is progress * (maxDuration /
            // MAX_PROGRESS), with integer division first: maxDuration 60500 and MAX_PROGRESS 1000
            // give a step of 60, so progress 500 seeks to 30000.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("videolog", "onStopTrackingTouch")
                llProgressHorizontal?.visibility = View.GONE
                if (HyVideoPlayer.getPlayStatus() != 4 && !HyVideoPlayer.isPlaying) {
                    VideoCacheHelper.saveProgress(
                        mVideoInfo.vid,
                        infoSeekbar.progress * (maxDuration / infoSeekbar.MAX_PROGRESS)
                    )
                    playVideo()
                } else {
                    if (HyVideoPlayer.getPlayStatus() == 4) {
                        HyVideoPlayer.resume()
                    }
                    HyVideoPlayer.seek(infoSeekbar.progress * (maxDuration / infoSeekbar.MAX_PROGRESS))
                }
                tracking = false
                infoSeekbar.thumb = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_dn_small)
                // The small pressed thumb stays for 2 seconds after release, then the resting
                // thumb and track come back.
                postDelayed({
                    infoSeekbar.thumb = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_up)
                    infoSeekbar.progressDrawable = ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_style_video_userinfo)
                }, 2_000)
            }
        })
        val horizontalSeekbar = userinfoSeekbarHorizontal
        horizontalSeekbar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Same seconds conversion as the upright bar. It also fires when onHorizontalTouch
            // sets progress from code, so the label follows drag-seeking too.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                Logger2.info("videolog", "onProgressChanged p = $progress")
                tvProgressCurrentHorizontal?.text = TimeUtils.formatDuration(
                    (progress.toLong() * maxDuration / horizontalSeekbar.MAX_PROGRESS / 1000).toInt()
                )
                if (maxDuration != 0) {
                    tvProgressDurationHorizontal?.text = TimeUtils.formatDuration(maxDuration / 1000)
                }
            }

            // Marking the bar as touched keeps hideControlsIfIdle from hiding the control bar
            // mid-drag. The label sits 67dp above the bottom, clear of the horizontal controls.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("devtag111", "onStartTrackingTouch")
                isHorizontalSeekbarTouching = true
                val layoutParams = llProgressHorizontal?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, 67f)
                llProgressHorizontal?.visibility = View.VISIBLE
                tracking = true
                horizontalSeekbar.stopSmoothProgress()
            }

            // Clears the touch flag and restarts the 3-second hide timer before seeking. The seek
            // rules and integer step are the same as for the upright bar.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger2.debug("devtag111", "onStopTrackingTouch")
                isHorizontalSeekbarTouching = false
                restartHideTimer()
                llProgressHorizontal?.visibility = View.GONE
                if (HyVideoPlayer.getPlayStatus() != 4 && !HyVideoPlayer.isPlaying) {
                    VideoCacheHelper.saveProgress(
                        mVideoInfo.vid,
                        horizontalSeekbar.progress * (maxDuration / horizontalSeekbar.MAX_PROGRESS)
                    )
                    playVideo()
                } else {
                    if (HyVideoPlayer.getPlayStatus() == 4) {
                        HyVideoPlayer.resume()
                    }
                    HyVideoPlayer.seek(horizontalSeekbar.progress * (maxDuration / horizontalSeekbar.MAX_PROGRESS))
                }
                tracking = false
            }
        })
        // An empty click listener makes the author area clickable, so taps on it are consumed
        // instead of reaching the video underneath.
        vUserInfo?.setOnClickListener { }
        if (tvUserName != null) {
            bindClick(tvUserName!!)
        }
        if (avaterView != null) {
            bindClick(avaterView!!)
        }
        ivComment?.setOnClickListener { onCommentClick() }
        careBtn?.setOnClickListener { onCareClick() }
        tvComment?.setOnClickListener { onCommentPanelClick() }
        ivRepost?.setOnClickListener { onRepostClick(it) }
        // Span taps in the content text are routed to onContentSpanClick.
        val spanTouchListener = SpanTouchListener({ span -> onContentSpanClick(span) }, false)
        tvContent?.setOnTouchListener(spanTouchListener)
        ivClearScreen?.setOnClickListener(
            ClickListenerWrapper { onFullScreenToggleClick(it) })
        ivBack?.setOnClickListener { onBackClick(it) }
        ivPlayOrPauseHorizontal?.setOnClickListener { onPlayOrPauseClick() }
        // Drag-seeking and long-press double speed are attached to roundContainer, not to this
        // view.
        val container = roundContainer
        if (container != null) {
            container.setOnTouchListener { v, event -> onHorizontalTouch(v, event) }
            container.setOnLongClickListener { onSeekLongPress(it) }
        }
    }

    /**
     * An ActionSpan with actionType 1 opens a profile, using id as the user id and extra as the
     * name. Type 3 opens a topic, and other types are ignored. A BadgeClickSpan runs its url
     * through ActionExecutor. Profile and topic have their own fast-click guards.
     */
    private fun onContentSpanClick(span: ClickableSpan) {
        if (span is ActionSpan) {
            if (span.actionType == 1) {
                openProfile(span.id, span.extra)
            } else if (span.actionType == 3) {
                openTopic(span.id, span.extra)
            }
        } else if (span is BadgeClickSpan) {
            if (ClickGuard.isFastClick()) {
                return
            }
            ActionExecutor.execute(context, span.url)
        }
    }

    /**
     * Removes any pending callback before posting a new one, so at most one hide is queued and it
     * fires 3000 ms after the latest interaction.
     */
    private fun restartHideTimer() {
        hideControlsRunnable?.let { removeCallbacks(it) }
        val runnable = Runnable { hideControlsIfIdle() }
        hideControlsRunnable = runnable
        postDelayed(runnable, 3000)
    }

    /**
     * Hides only when no finger is on the horizontal bar, the bar is showing, and ori is still 2.
     * It hides by calling onSingleTap, which slides out because horizontalControlBarVisible is
     * true.
     */
    private fun hideControlsIfIdle() {
        Logger2.debug("devtag111", "isHorizontalSeekbarTouching: $isHorizontalSeekbarTouching horizontalControlBarVisible:  $horizontalControlBarVisible")
        if (!isHorizontalSeekbarTouching && horizontalControlBarVisible) {
            if (ori == 2) {
                onSingleTap()
            }
        }
    }

    /**
     * Animates translationY from start to end over 500 ms. It starts right away and returns the
     * animator.
     */
    private fun animateTranslationY(view: View, start: Float, end: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", start, end)
        animator.duration = 500
        animator.start()
        return animator
    }

    /**
     * When ori is not 2, a tap toggles play and pause. In landscape, a tap that did not end a drag
     * makes the bar and back button visible, then slides them 50dp (bar down, back button up) out
     * when shown or in when hidden. Sliding in also starts the hide timer. Sliding out leaves both
     * VISIBLE and only offsets them. isGestureTracking is cleared at the end of every call.
     */
    override fun onSingleTap() {
        if (ori != 2) {
            onPlayOrPauseClick()
        } else if (!isGestureTracking) {
            clHorizontalControl?.visibility = View.VISIBLE
            ivBack?.visibility = View.VISIBLE
            // Slide the landscape control bar and the back button in or out
            if (horizontalControlBarVisible) {
                clHorizontalControl?.let {
                    animateTranslationY(it, 0f, DensityUtils.dpToPx(context, 50f).toFloat())
                }
                ivBack?.let {
                    it.alpha = 1f
                    animateTranslationY(it, 0f, -DensityUtils.dpToPx(context, 50f).toFloat())
                }
            } else {
                clHorizontalControl?.let {
                    animateTranslationY(it, DensityUtils.dpToPx(context, 50f).toFloat(), 0f)
                }
                ivBack?.let {
                    it.alpha = 1f
                    animateTranslationY(it, -DensityUtils.dpToPx(context, 50f).toFloat(), 0f)
                }
                restartHideTimer()
            }
            horizontalControlBarVisible = !horizontalControlBarVisible
        }
        isGestureTracking = false
    }

    /**
     * Fast-click guarded. It opens the topic with the current page type, source 1, and the feed's
     * circle id, which may be null.
     */
    fun openTopic(topicId: String?, topicName: String?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        FeedActions.openTopic(
            context,
            topicId,
            topicName,
            AccountUtils.getPageType(context),
            1,
            feed?.circleId
        )
    }

    /**
     * Switches clear-screen mode. From shown, it swaps the icon and fades the author info and back
     * button out. From cleared, it fades them back in. The flag flips after either branch.
     */
    private fun onFullScreenToggleClick(v: View) {
        if (userInfoEnable) {
            showBackgroundPlaceholder()
        } else {
            showFullscreenIcons()
        }
        userInfoEnable = !userInfoEnable
    }

    private fun onBackClick(v: View) {
        exitFullScreen()
    }

    /**
     * closeing is set first so onDragProgress ignores drags during the exit. When ori is 1 the
     * view closes with an animation, when ori is 2 it leaves landscape, and any other value only
     * sets the flag.
     */
    override fun exitFullScreen() {
        closeing = true
        val orientation = ori
        if (orientation != 2) {
            if (orientation == 1) {
                closeWithAnimation(0)
            }
        } else {
            exitLandscape(context as Activity)
        }
    }

    /**
     * playState 2 is treated as playing, the same value onProgressUpdated waits for. Each branch
     * also runs the matching click hook, which updates the horizontal icon and reporting.
     */
    private fun onPlayOrPauseClick() {
        if (playState == 2) {
            pauseVideo()
            pauseButtonClick()
        } else {
            playVideo()
            playButtonClick()
        }
    }

    /**
     * Fast-click guarded. It starts the follow request for the source author, then reports event
     * 229 with that user id.
     */
    private fun onCareClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (sourceFeed != null) {
            val userId = sourceFeed!!.userId
            followUser(userId)

            ReportManager.getInstance()!!.report(
                229, 0, "", "", arrayOf(sourceFeed!!.userId), "", false, "", "", 0, 0, 0, 0, 70
            )

        }
    }

    /**
     * Opens the feed detail for the source feed, passing its id for both id arguments and -1 when
     * feed or its circleBilateral is missing.
     */
    private fun onCommentClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (sourceFeed != null) {
            val feedId = sourceFeed!!.feedId
            FeedActions.openFeedDetail(context, feedId, feedId, 70, 2, "", false, feed?.circleBilateral ?: -1, 70)
        }
    }

    /**
     * Wraps the source feed in a feed bean and opens the half-screen comment panel for it with
     * source 70.
     */
    private fun onCommentPanelClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (sourceFeed != null) {
            val feedBean = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
            FeedRepostUtils.openCommentHalfScreen(context, feedBean, null, 70, 0, null)
        }
    }

    /**
     * Puts the follow button into its loading state. The result comes back as a
     * UserRelationChangedEvent tagged with context.toString(), which onUserRelationChanged
     * compares against.
     */
    private fun followUser(userId: String) {
        careBtn?.setBtnStatus(HyNormalButton.ButtonState.LOADING)
        userRelationViewModel?.followUser(userId, context.toString())
    }

    /**
     * Repost works on a wrapped copy of sourceFeed, with the tapped view passed along with its
     * context.
     */
    private fun onRepostClick(v: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (sourceFeed != null) {
            val feedBean = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
            FeedBeanHelper.repostFeed(v, v.context, feedBean, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedStatusEvent(event: DetailEvent) {
        // Each branch acts only when sourceFeed is set and the event refers to this feed. The
        // events are matched against a NewFeedBean converted from sourceFeed.
        when (event.eventType) {
            -13, -12 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                if (event.isSameFeed(target)) {
                    updateCounts()
                }
            }
            -9 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                // A removal closes the full-screen video instead of refreshing counts.
                if (event.isFeedRemoved(target)) {
                    closeVideo()
                } else if (event.isFeedMatched(target)) {
                    // -9 and -7 both remove the user's own repost from the wrapped feed and differ
                    // only in the boolean passed.
                    FeedRepostUtils.removeSelfRepost(target, false)
                    updateCounts()
                }
            }
            -8, -6 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                if (event.isSameFeed(target)) {
                    updateCounts()
                }
            }
            -7 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                if (event.isFeedMatched(target)) {
                    FeedRepostUtils.removeSelfRepost(target, true)
                    updateCounts()
                }
            }
            -5 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                if (event.isFeedMatched(target)) {
                    // -5 and -4 add the repost from the event's response, which is cast to
                    // RepostPostResponseBean, and differ only in the boolean passed.
                    FeedRepostUtils.addSelfRepost(target, event.response!!.data as RepostPostResponseBean, true)
                    updateCounts()
                }
            }
            -4 -> if (sourceFeed != null) {
                val target = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
                if (event.isFeedMatched(target)) {
                    FeedRepostUtils.addSelfRepost(target, event.response!!.data as RepostPostResponseBean, false)
                    updateCounts()
                }
            }
        }
    }

    /**
     * Reloads the post's detail once its upload finishes, so the on-screen data moves to the
     * server copy. A local feed is matched by the request's localId and reloads only at sending
     * status 1 with a non-empty server feedId. A posted feed is matched by feedId directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        val request = event.request ?: return
        if (sourceFeed == null) {
            return
        }
        if (sourceFeed!!.isLocalFeed && request.localId == sourceFeed!!.feedId) {
            if (FeedBeanUtils.getSendingStatus(request.uploadProgress) == 1 && !StringUtils2.isEmpty(request.feedId)) {
                feedDetailViewModel?.loadFeedDetail(request.feedId)
            }
        } else if (!sourceFeed!!.isLocalFeed && request.feedId == sourceFeed!!.feedId) {
            feedDetailViewModel?.loadFeedDetail(request.feedId)
        }
    }

    /**
     * Shows the comment count after its icon, or a text label when the count is 0 or less, and
     * does the same for reposts. Anonymous posts hide the repost button. When UserManager2 reports
     * isSelf, comment, repost and the comment panel are disabled and made unclickable; otherwise
     * all three are enabled.
     */
    private fun updateCounts() {
        if (sourceFeed == null) {
            return
        }
        if (sourceFeed!!.commentCount > 0) {
            ivComment?.text = StringUtils2.getString(R.string.ic_pinglun_1)+" "+NumberUtils.formatCount(sourceFeed!!.commentCount)
        } else {
            ivComment?.text = StringUtils2.getString(R.string.ic_pinglun_1)+" "+StringUtils2.getString(R.string.feed_detail_comment)
        }
        if (sourceFeed!!.anonymous) {
            ivRepost?.visibility = View.GONE
        } else {
            ivRepost?.visibility = View.VISIBLE
        }

        if (sourceFeed!!.repostCount > 0) {
            ivRepost?.text = StringUtils2.getString(R.string.ic_zhuanfa_2)+" "+NumberUtils.formatCount(sourceFeed!!.repostCount)
        } else {
            ivRepost?.text = StringUtils2.getString(R.string.ic_zhuanfa_2)+" "+StringUtils2.getString(R.string.feed_detail_repost)
        }
        if (UserManager2.getInstance().isSelf) {
            ivRepost?.isEnabled = false
            ivComment?.isEnabled = false
            ivRepost?.isClickable = false
            ivComment?.isClickable = false
            tvComment?.isEnabled = false
            tvComment?.isClickable = false

        } else {
            ivRepost?.isEnabled = true
            ivComment?.isEnabled = true
            ivRepost?.isClickable = true
            ivComment?.isClickable = true
            tvComment?.isEnabled = true
            tvComment?.isClickable = true

        }
    }

    /**
     * Hidden for the user's own posts and for anonymous ones. bilateral 0 and 3 show the normal
     * follow button. 1 and 2 show a disabled followed label only when showCareResult is true,
     * hiding it after 3 seconds; otherwise they hide the button. Any other value hides it.
     * initFromSmallView passes false, so authors already followed show no button, and a relation
     * change passes true.
     */
    private fun updateCareButton(showCareResult: Boolean) {
        if (sourceFeed == null) return
        if (UserManager2.getInstance().isSelf) {
            careBtn?.visibility = GONE
            return
        }
        if (sourceFeed!!.anonymous) {
            careBtn?.visibility = GONE
            return
        }
        when (sourceFeed!!.bilateral) {
            0 -> {
                careBtn?.setText(R.string.care_this_friend)
                careBtn?.visibility = VISIBLE
                careBtn!!.setBtnStatus(HyNormalButton.ButtonState.NORMAL)
            }
            1 -> if (showCareResult) {
                careBtn?.setText(R.string.cared_sns)
                careBtn?.visibility = VISIBLE
                careBtn?.setBtnStatus(HyNormalButton.ButtonState.SUCCESS_DISABLE)
                hideCareButtonDelayed()
            } else {
                careBtn?.visibility = GONE
            }
            2 -> if (showCareResult) {
                careBtn?.setText(R.string.cared_each_other_sns)
                careBtn?.visibility = VISIBLE
                careBtn?.setBtnStatus(HyNormalButton.ButtonState.SUCCESS_DISABLE)
                hideCareButtonDelayed()
            } else {
                careBtn?.visibility = GONE
            }
            3 -> {
                careBtn?.setText(R.string.care_this_friend)
                careBtn?.visibility = VISIBLE
                careBtn!!.setBtnStatus(HyNormalButton.ButtonState.NORMAL)
            }
            else -> careBtn?.visibility = GONE
        }
    }

    /**
     * Hides the follow button 3000 ms after the follow result is shown.
     */
    private fun hideCareButtonDelayed() {
        postDelayed({ careBtn?.visibility = GONE }, 3000)
    }

    /**
     * Hides the text container when the content is empty and both the at list and the anchor list
     * are null or empty. Otherwise it builds a span from all three, replaces emoji in it at 14dp,
     * then sets it on the text view.
     */
    private fun updateContent() {
        if (sourceFeed == null) return

        if (StringUtils2.isEmpty(sourceFeed!!.content)
                && (sourceFeed!!.at == null || sourceFeed!!.at.isEmpty())
                && (sourceFeed!!.anchorIndices == null || sourceFeed!!.anchorIndices.isEmpty())) {
            sVContent?.visibility = View.GONE
        } else {
            sVContent?.visibility = View.VISIBLE
            if (tvContent != null) {
                val contentSpan = FeedTextUtil.buildContentSpan(sourceFeed!!.content,
                        sourceFeed!!.at,
                        sourceFeed!!.anchorIndices,
                        R.color.Blk_12)
                EmojiUtil.setEmojiText(tvContent!!.context, contentSpan, DensityUtils.dpToPx(tvContent!!.context, 14f), 0)
                tvContent!!.text = contentSpan
            }
        }
    }

    /**
     * Does nothing until video info is bound; otherwise it reloads the video info after a detail
     * refresh.
     */
    fun refreshVideo() {
        if (!hasVideoInfo) {
            return
        }
        updateVideoInfo()
    }

    /**
     * Returns early unless playState is 2, so paused playback leaves the bars and labels alone.
     * While tracking, both smooth animations are stopped so a drag is not overridden. Otherwise
     * both bars animate from currentPosition at playSpeed.
     */
    override fun onProgressUpdated(position: Int, duration: Int) {
        super.onProgressUpdated(position, duration)
        if (playState != 2) return
        if (tracking) {
            userInfoSeekbar?.stopSmoothProgress()
            userinfoSeekbarHorizontal?.stopSmoothProgress()
        } else {
            userInfoSeekbar?.startSmoothProgressWithSpeed(currentPosition, duration, playSpeed)
            userinfoSeekbarHorizontal?.startSmoothProgressWithSpeed(currentPosition, duration, playSpeed)
        }
        // isReport is set even when feed is null, so the check is skipped for this video in that
        // case.
        if (!isReport) {
            isReport = true
            val f = feed
            if (f != null) {
                val currentPlayDuration = duration / 1000
                Logger2.debug("fv--",
                    "onProgressUpdated:---feedId=${f.feedId}---" +
                            "createTime=${TimeUtils2.formatTime(f.sourceFeed.score.toLong())}---" +
                            "videoVid=${mVideoInfo.vid}---" +
                            "videoDuration=${mVideoInfo.duration * 1_000}---" +
                            "videoFile_duration=${duration}")

                // Report a mismatch between the declared and the actual video duration
                if (abs(mVideoInfo.duration - currentPlayDuration) >= 5) {
                    Logger2.logException(Throwable("fv---onProgressUpdated:---feedId=${f.feedId}---" +
                            "createTime=${TimeUtils2.formatTime(f.sourceFeed.score.toLong())}---" +
                            "videoVid=${mVideoInfo.vid}---" +
                            "videoDuration=${mVideoInfo.duration * 1_000}---" +
                            "videoFile_duration=${duration}"))
                }
            }
        }
        // Labels in the horizontal bar show elapsed time and, once maxDuration is known, the total
        // length, both in seconds.
        tvTimeHorizontal?.text = TimeUtils.formatDuration(currentPosition / 1000)
        if (maxDuration != 0) {
            tvDurationHorizontal?.text = TimeUtils.formatDuration(maxDuration / 1000)
        }
    }

    /**
     * For a video whose info is wider than tall, adds a full-screen icon to videoCantainer. The
     * lookup by id stops repeated size changes from adding it twice. It starts INVISIBLE, and
     * onOpenAnimEnd and onDragProgress show or hide it.
     */
    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        val container = videoCantainer
        if (container != null) {
            Logger2.debug("fv***",
                "videoW = $videoW , videoH = $videoH ,infoW = ${mVideoInfo.width} , infoH = ${mVideoInfo.height}")
            // Uses mVideoInfo dimensions rather than the logged videoW and videoH.
            if (mVideoInfo.width > mVideoInfo.height && container.findViewById<View>(R.id.full_video_icon) == null) {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = DensityUtils.dpToPx(context, 20f)
                val button = ImageView(context)
                button.id = R.id.full_video_icon
                button.setImageResource(R.drawable.ic_6_2_full_screen)
                button.layoutParams = params
                button.visibility = View.INVISIBLE
                button.setOnClickListener {
                    onVideoIconClick(it)
                }
                container.addView(button)
            }
        }
    }

    /**
     * Requests landscape only when ori is 1. Any exception is caught and dropped, including a
     * ClassCastException when the context is not an Activity.
     */
    private fun onVideoIconClick(view: View?) {
        Logger2.debug("devtag123", "click")
        if (ori == 1) {
            Logger2.debug("devtag123", "openSensor")
            try {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Player state 0 stops both smooth animations, as pause, stop and buffering do below.
     */
    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
        if (state == 0) {
            userInfoSeekbar?.stopSmoothProgress()
            userinfoSeekbarHorizontal?.stopSmoothProgress()
        }
    }

    /**
     * Pause, stop and buffering all stop the smooth animation, so the bars do not keep moving
     * while playback does not.
     */
    override fun onPlayPause() {
        super.onPlayPause()
        userInfoSeekbar?.stopSmoothProgress()
        userinfoSeekbarHorizontal?.stopSmoothProgress()
    }

    override fun onPlayStop() {
        super.onPlayStop()
        userInfoSeekbar?.stopSmoothProgress()
        userinfoSeekbarHorizontal?.stopSmoothProgress()
    }

    override fun onPlayBuffering() {
        super.onPlayBuffering()
        userInfoSeekbar?.stopSmoothProgress()
        userinfoSeekbarHorizontal?.stopSmoothProgress()
    }

    /**
     * Decided from the video info's width and height, the same test used for adding the
     * full-screen icon.
     */
    override fun isHorizontalVideo(): Boolean {
        return mVideoInfo.width > mVideoInfo.height
    }

    override fun getReportPageEnumId(): Int {
        return 144
    }

    override fun onFullVideoCreate() {
        super.onFullVideoCreate()
        if (getContext() != null && getContext() is BaseActivity) {
            val baseActivity: BaseActivity = getContext() as BaseActivity
            if (baseActivity.getReportPageEnumId() != 144
                    && baseActivity.getReportPageEnumId() != 145
            ) {
                PageTracker.onCreate(getContext(), this)
            }
        }
        Logger2.debug("fv_", "onFullVideoCreate ->" + getContext())
        RxBus.getInstance().register(this)
    }

    /**
     * Unregisters only if registered, so a destroy without a matching create does not call
     * unregister.
     */
    override fun onFullVideoDestroy() {
        super.onFullVideoDestroy()
        if (getContext() != null && getContext() is BaseActivity) {
            val baseActivity: BaseActivity = getContext() as BaseActivity
            if (baseActivity.getReportPageEnumId() != 144
                    && baseActivity.getReportPageEnumId() != 145
            ) {
                PageTracker.onDestroy(getContext())
            }
        }
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    override fun onFullVideoPause() {
        super.onFullVideoPause()
    }

    /**
     * Resume tracking uses the same 144/145 exclusion as create and destroy.
     */
    override fun onFullVideoResume() {
        super.onFullVideoResume()
        if (getContext() != null && getContext() is BaseActivity) {
            val baseActivity: BaseActivity = getContext() as BaseActivity
            if (baseActivity.getReportPageEnumId() != 144
                    && baseActivity.getReportPageEnumId() != 145
            ) {
                PageTracker.onResume(this)
            }
        }
    }

    /**
     * Reports the source feed's id when there is one, and otherwise falls back to the
     * LifecycleListener default.
     */
    override fun getFeedIdList(): Array<String> {
        return if (sourceFeed != null) arrayOf(sourceFeed!!.feedId) else super<LifecycleListener>.getFeedIdList()
    }

    /**
     * Fast-click guarded. It does nothing when the host is a ProfileActivity already showing this
     * user, and otherwise opens the profile with the current circle id and name.
     */
    protected fun openProfile(userId: String, userName: String?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (context is ProfileActivity && userId == (context as ProfileActivity).userId) {
            return
        }
        FeedActions.openUserProfile(context, AccountUtils.getPageType(context), userId, userName, "", "", "",CircleUtils.getCircleId(),CircleUtils.getCircleName())
    }

    /**
     * Loops the video: starts playback again, runs the play hook for the icon and reporting, then
     * rewinds both bars to the start.
     */
    override fun onPlayComplete() {
        super.onPlayComplete()
        playVideo()
        playButtonClick()
        userInfoSeekbar?.resetProgress()
        userinfoSeekbarHorizontal?.resetProgress()
    }

    /**
     * Makes the view visible so the 400 ms fade from 1 to 0 is seen; HideOnAnimationEnd then sets
     * it GONE.
     */
    private fun fadeOut(view: View) {
        view.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = 400
        animator.start()
        animator.addListener(HideOnAnimationEnd(view))
    }

    /**
     * Fades from 0 to 1 over 400 ms and leaves the view visible at full alpha.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 400
        animator.start()
    }

    /**
     * On a failed status, the error is passed on only when the event's fromPage equals this
     * context's toString(), the tag followUser sent, so other pages' failures don't touch this
     * button. On success, anonymous posts are ignored, and the follow button is redrawn with the
     * result only when updateBilateralStatus returns true for this feed and the event's uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChanged(event: UserRelationChangedEvent) {
        if (!ApiResponseHolder.isStatusOk(event.userCount)) {
            if (sourceFeed != null) {
                val fromPage = getContext().toString()
                if (event.fromPage == fromPage) {
                    ChatUserConverter.updateStatus((context as FragmentActivity),
                            event.userCount,
                            event.message,
                            careBtn,
                            feed?.sourceFeed?.userId)
                }
            }
            return
        }
        if (sourceFeed == null || sourceFeed!!.anonymous) {
            return
        }
        val currentFeed = FeedBeanUtils.wrapSourceFeed(sourceFeed!!)
        if (FeedRepostUtils.updateBilateralStatus(currentFeed, event.uid, event.relation)) {
            updateCareButton(true)
        }
    }

    /**
     * Ignores a change to volume 0. Otherwise it reports event 105 with feed ids and disc tag.
     * Page type 32 adds circle type, info, id and name; type 80 adds only type and info.
     */
    override fun volumeButtonClick(volume: Float) {
        Logger2.debug("videolog", "full volumeButtonClick volume = $volume")
        if (volume == 0f) {
            return
        }
        ReportManager.getInstance()?.reportEvent(StatEvent().apply {
            eventType = 105
            feedId = feed?.feedId
            sourceFeedId = feed?.sourceFeed?.feedId
            discTag = "${feed?.discTagName}_${feed?.discTagId}"
            if (AccountUtils.getPageType(context) == 32) {
                circleType = 32
                circleInfo = "${feed?.circleName}_${feed?.circleId}"
                circleId = CircleUtils.getCircleId()
                circleName = CircleUtils.getCircleName()
            } else if (AccountUtils.getPageType(context) == 80) {
                circleType = 80
                circleInfo = "${feed?.circleName}_${feed?.circleId}"
            }
        })
    }

    /**
     * When ori is not 2, only up or cancel matters here: it ends double speed by hiding the label
     * and setting speed 1. In every case the event then goes to this view's inherited touch
     * handling, and its result is returned.
     */
    private fun onHorizontalTouch(v: View, event: MotionEvent): Boolean {
        if (ori != 2) {
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    rlTwoSpeed?.visibility = View.GONE
                    isTwoSpeed = false
                    userInfoSeekbar?.stopSmoothProgress()
                    userinfoSeekbarHorizontal?.stopSmoothProgress()
                    playSpeed = 1.0f
                    HyVideoPlayer.player?.setPlaySpeed(playSpeed)
                }
            }
            return onTouchEventSuper(event)
        }

        // In landscape, a horizontal drag seeks. Down records x. A move beyond 5px, while not at
        // double speed, shifts the bar by dx / width * MAX_PROGRESS. For example, with a 1000 px
        // bar and a MAX_PROGRESS of 1000, a 50 px move adds 50. Smaller moves leave touchStartX
        // unchanged, so they add up until they pass the threshold.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                // Horizontal drag in landscape seeks through the video
                val currentX = event.x
                val dx = currentX - touchStartX
                if (abs(dx) > 5f && !isTwoSpeed) {
                    isGestureTracking = true
                    tracking = true
                    val params = llProgressHorizontal?.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = DensityUtils.dpToPx(context, 67f)
                    llProgressHorizontal?.visibility = View.VISIBLE

                    userinfoSeekbarHorizontal?.stopSmoothProgress()
                    userinfoSeekbarHorizontal?.let { seekbar ->
                        val progress = dx / seekbar.measuredWidth * seekbar.MAX_PROGRESS
                        seekbar.progress = seekbar.progress + progress.toInt()
                    }

                    // Moving the anchor to the current x makes each step add only the distance
                    // since the last applied step.
                    touchStartX = currentX.toInt()
                }
            }

            // Release seeks to the dragged position with the same integer step as the seek bars,
            // then ends double speed and gesture tracking and restarts the hide timer.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                rlTwoSpeed?.visibility = View.GONE
                if (tracking) {
                    llProgressHorizontal?.visibility = View.GONE
                    userinfoSeekbarHorizontal?.let { seekbar ->
                        val progress = seekbar.progress
                        val seekPosition =
                            progress * (maxDuration / seekbar.MAX_PROGRESS)
                        HyVideoPlayer.seek(seekPosition)
                    }
                    tracking = false
                }
                isTwoSpeed = false
                isGestureTracking = false
                userInfoSeekbar?.stopSmoothProgress()
                userinfoSeekbarHorizontal?.stopSmoothProgress()
                playSpeed = 1f
                HyVideoPlayer.player?.setPlaySpeed(playSpeed)
                restartHideTimer()
            }
        }
        return onTouchEventSuper(event)
    }

    /**
     * Calls this view's inherited onTouchEvent with the container's event.
     */
    private fun onTouchEventSuper(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Shows the double-speed label only when no seek is in progress, placed 50dp from the top when
     * ori is not 2 and 40dp when it is. The speed goes to 2.0 in both cases. Returning true
     * consumes the long click, and release in onHorizontalTouch sets the speed back to 1.
     */
    private fun onSeekLongPress(v: View): Boolean {
        // Long press plays at double speed
        if (!tracking) {
            isTwoSpeed = true
            rlTwoSpeed?.visibility = VISIBLE
            val params = rlTwoSpeed?.layoutParams as ConstraintLayout.LayoutParams
            if (ori != 2) {
                params.topMargin = DensityUtils.dpToPx(context, 50f)
            } else {
                params.topMargin = DensityUtils.dpToPx(context, 40f)
            }
        }
        userInfoSeekbar?.stopSmoothProgress()
        userinfoSeekbarHorizontal?.stopSmoothProgress()
        playSpeed = 2.0f
        HyVideoPlayer.player?.setPlaySpeed(playSpeed)
        return true
    }

    /**
     * Used when the source feed had no anchor list, so the edited anchor becomes its only entry.
     */
    private fun buildAnchorList(event: JsExecutor.ActionEvent): ArrayList<ActionInfo> {
        val result = ArrayList<ActionInfo>()
        // Builds a single ActionInfo with index -1 that holds one anchor made from the event's
        // fields.
        val index = ActionInfo()
        index.index = -1
        val anchors = ArrayList<Anchor>()
        val anchor = Anchor()
        anchor.linkName = event.actionShow
        anchor.linkDesc = event.actionDesc
        anchor.linkUrl = event.action
        anchor.linkType = 1
        anchor.type = 5
        anchors.add(anchor)
        index.anchors = anchors
        result.add(index)
        return result
    }

    /**
     * Sets the view GONE once its fade-out ends, so the hidden author info and back button stop
     * taking touches. Cancel and repeat are ignored.
     */
    private class HideOnAnimationEnd(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Enters clear-screen mode: swaps to the return icon and fades out the author info and back
     * button.
     */
    fun showBackgroundPlaceholder() {
        ivClearScreen?.setImageResource(R.drawable.ic_clear_screen_return)
        vUserInfo?.let { fadeOut(it) }
        ivBack?.let { fadeOut(it) }
    }

    /**
     * Applies an anchor edit for this feed. With no anchor list, a new one is built from the
     * event. Otherwise every anchor whose url equals the event's original action gets the new
     * name, description and url. The content text is then rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnchorEditEvent(event: JsExecutor.ActionEvent) {
        if (sourceFeed != null && sourceFeed!!.feedId == event.feedId) {
            if (sourceFeed!!.anchorIndices == null) {
                sourceFeed!!.anchorIndices = buildAnchorList(event)
            } else {
                for (anchorIndex in sourceFeed!!.anchorIndices) {
                    for (anchor in anchorIndex.anchors) {
                        if (anchor.linkUrl == event.originalAction) {
                            anchor.linkName = event.actionShow
                            anchor.linkDesc = event.actionDesc
                            anchor.linkUrl = event.action
                        }
                    }
                }
            }
            updateContent()
        }
    }

    /**
     * Leaves clear-screen mode: restores the normal icon and fades the author info and back button
     * in.
     */
    fun showFullscreenIcons() {
        ivClearScreen?.setImageResource(R.drawable.ic_clear_screen_normal)
        vUserInfo?.let { fadeIn(it) }
        ivBack?.let { fadeIn(it) }
    }

    override fun bindVideo(videoInfo: BaseVideoView.VideoInfo, screenView: SohuScreenView?) {
        super.bindVideo(videoInfo, screenView)
        // Clearing isReport lets the duration check run again for the newly bound video.
        isReport = false
    }

    /**
     * Used only when the small view is a FeedSmallVideoView. sourceFeed is taken from clone() of
     * the small view's source feed, not the same reference. A feed already posted asks for fresh
     * detail at once, while a local feed waits for onUploadEvent. Avatar, name, counts, follow
     * button (without result) and text are filled before super runs.
     */
    override fun initFromSmallView(smallScreenVideoView: SmallScreenVideoView) {
        if (smallScreenVideoView is FeedSmallVideoView) {
            feed = smallScreenVideoView.feed
            sourceFeed = feed!!.sourceFeed.clone() as NewSourceFeedBean
            sourceFeed?.let { source ->
                if (!feed?.isLocalFeed!!) {
                    feedDetailViewModel?.loadFeedDetail(source.feedId)
                }
                GlideUtils.loadAvatar(avaterView!!, source.avatar)
                tvUserName?.text = source.userName
                updateCounts()
                updateCareButton(false)
                updateContent()
            }
        }
        super.initFromSmallView(smallScreenVideoView)
    }

    /**
     * Does not call super. It shows the pause icon in the horizontal bar and reports event 104
     * with play type 2, adding circle fields for page types 32 and 80 as volumeButtonClick does.
     */
    override fun playButtonClick() {
        Logger2.debug("videolog", "full playButtonClick ")
        ivPlayOrPauseHorizontal?.setImageResource(R.drawable.ic_6_2_pause_normal)
        ReportManager.getInstance()?.reportEvent(StatEvent().apply {
            eventType = 104
            feedId = feed?.feedId
            playType = 2
            sourceFeedId = feed?.sourceFeed?.feedId
            discTag = "${feed?.discTagName}_${feed?.discTagId}"
            if (AccountUtils.getPageType(context) == 32) {
                circleType = 32
                circleInfo = "${feed?.circleName}_${feed?.circleId}"
                circleId = CircleUtils.getCircleId()
                circleName = CircleUtils.getCircleName()
            } else if (AccountUtils.getPageType(context) == 80) {
                circleType = 80
                circleInfo = "${feed?.circleName}_${feed?.circleId}"
            }
        })
    }

    /**
     * Runs the inherited pause handling first, then shows the play icon in the horizontal bar.
     */
    override fun pauseButtonClick() {
        Logger2.debug("videolog", "full pauseButtonClick ")
        super.pauseButtonClick()
        ivPlayOrPauseHorizontal?.setImageResource(R.drawable.ic_6_2_videoplayer_normal)
    }

    /**
     * After the inherited error display, it resets the elapsed label to zero and shows the full
     * length again.
     */
    override fun showError(desc: String, needRetry: Boolean) {
        super.showError(desc, needRetry)
        tvTimeHorizontal?.text = TimeUtils.formatDuration(0)
        tvDurationHorizontal?.text = TimeUtils.formatDuration(maxDuration / 1000)
    }
}
