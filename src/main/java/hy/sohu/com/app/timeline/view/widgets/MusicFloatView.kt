/*
 * Shows a floating music control that follows the shared MusicPlayer through MusicStateEvent
 * messages on an RxBus. On creation the view inflates its layout, registers on the bus and asks
 * the player to post its current state, so it syncs at once. Each event can show the view and load
 * the cover and title, then maps the event code onto the `state` field. That field drives the
 * loading animation, the play icon and the cover rotation, and it picks what a click on the play
 * button asks of the player. Rotation also needs `imgLoaded`, so it begins only once the player is
 * playing and the cover image has loaded, in either order.
 */
package hy.sohu.com.app.timeline.view.widgets

import androidx.lifecycle.LifecycleOwner

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.engine.GlideException
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

import java.text.SimpleDateFormat

import unnamed.ImageLoadUtils
import unnamed.LifecycleObserverCallback
import unnamed.Logger2
import unnamed.MusicStateEvent
import unnamed.MusicPlayer
import unnamed.NetworkUtil2
import unnamed.RxBus

/**
 * Floating music control showing the cover, the title and the play state.
 */
class MusicFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var musicLayoutBackground: ImageView
    private lateinit var musicImage: ImageView
    /**
     * Its marquee animation is cancelled whenever the view hides.
     */
    private lateinit var musicText: MarqueeView
    private lateinit var musicPlay: View
    private lateinit var musicClose: ImageView
    /**
     * Visible and animating only while `state` is 0.
     */
    private lateinit var musicLoading: LottieAnimationView
    /**
     * The time row and `musicPlayTimeIv` switch places in updatePlayTime, depending on whether the
     * current item is an audio feed.
     */
    private lateinit var musicPlayTimeLl: LinearLayout
    private lateinit var musicPlayTimeIv: ImageView
    private lateinit var musicPlayTimeTv: AppCompatTextView
    // 0: loading, 1: playing, 2: paused, 3: finished or failed
    var state: Int = 0
    /**
     * Shown only after the cover image loads and hidden again if it fails.
     */
    private lateinit var centerPoint: View
    private lateinit var closeLayout: RelativeLayout
    private lateinit var playLayout: RelativeLayout
    private lateinit var musicDisc: RelativeLayout

    /**
     * Gates the rotation. It is cleared at the start of each cover load and set only by a
     * successful load.
     */
    var imgLoaded = false

    /**
     * Created once, on the first rotation, then only paused and resumed, so the cover keeps its
     * angle across pauses and hides.
     */
    private var animator: ObjectAnimator? = null
    /**
     * format() treats each Int as milliseconds, so 83000 prints as "01:23"; hours are not shown.
     */
    private var timeFormat: SimpleDateFormat? = null
    /**
     * Id from the latest event that is not a progress update; progress events for any other id are
     * ignored.
     */
    private var songId: String = ""

    private lateinit var mView: View

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mView is this view itself.
        mView = View.inflate(context, R.layout.music_float_view, this)
        bindViews()

        // Guards against registering twice on the bus.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }

        // Only a LifecycleOwner context removes the subscription on destroy; with any other
        // context the view stays registered.
        if (context is LifecycleOwner) {
            context.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    Logger2.debug("kami","onDestroy MusicFloatView")
                    if (RxBus.getInstance().isRegistered(this@MusicFloatView)) {
                        RxBus.getInstance().unregister(this@MusicFloatView)
                    }
                }
            })
        }

        timeFormat = SimpleDateFormat("mm:ss")
        // Runs after registration, so any state event this call posts reaches onMusicEvent and
        // syncs the new view.
        MusicPlayer.instance.postCurrentState()
        bindClickListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicStateEvent) {

        Logger2.debug("kami", "MusicFloatView onMusicEvent state = ${event.state}, imgUrl = ${event.feedId},song = ${event.musicName},singer = ${event.author}")


        // While hidden, any event first loads the cover and text from the player's current item,
        // not from the event, and then shows the view. A state of -1 refreshes them while the view
        // is already visible.
        if (visibility != View.VISIBLE) {
            loadCover(MusicPlayer.instance.currentItem.feedId)
            updateSongText(MusicPlayer.instance.currentItem.musicName, MusicPlayer.instance.currentItem.author)
            visibility = View.VISIBLE
        } else if (event.state == -1) {
            loadCover(MusicPlayer.instance.currentItem.feedId)
            updateSongText(MusicPlayer.instance.currentItem.musicName, MusicPlayer.instance.currentItem.author)
        }

        // Progress events (6) keep the id set by earlier events, so only progress for that song
        // updates the time.
        if (event.state != 6) {
            songId = event.id
        }

        // The event's finished, autoNext, index and position fields go in as autoComplete,
        // hasMore, currentTime and totalTime.
        handlePlayerState(event.state, event.finished, event.autoNext, event.progress, event.index, event.position, event.id)
    }

    private fun bindClickListeners() {
        closeLayout.setOnClickListener(View.OnClickListener { onCloseClick(it) })
        playLayout.setOnClickListener(View.OnClickListener { onPlayClick(it) })
        setOnClickListener(OnClickListener { onRootClick(it) })
    }

    private fun onRootClick(view: View) {
        MusicPlayer.instance.openFeedDetail(context)
    }

    private fun onCloseClick(view: View) {
        Logger2.debug("kami", "musicClose ")
        MusicPlayer.instance.play()
    }

    /**
     * Uses the view's own state code, not the event code. In state 0 (loading) a click does
     * nothing; state 3, set after errors and completions, reconnects.
     */
    private fun onPlayClick(view: View) {
        Logger2.debug("kami", "musicOperate  state = $state")
        when (state) {
            1 ->
                MusicPlayer.instance.pausePlayback()
            2 ->
                MusicPlayer.instance.resume()
            3 ->
                MusicPlayer.instance.connectAndPlay()
        }
    }

    private fun bindViews() {
        musicLayoutBackground = mView.findViewById(R.id.music_layout_background)
        musicClose = mView.findViewById(R.id.music_close)
        closeLayout = mView.findViewById(R.id.close_layout)
        musicPlay = mView.findViewById(R.id.music_play)
        playLayout = mView.findViewById(R.id.play_layout)
        musicText = mView.findViewById(R.id.music_text)
        musicPlayTimeTv = mView.findViewById(R.id.music_play_time_tv)
        musicPlayTimeLl = mView.findViewById(R.id.music_play_time_ll)
        musicPlayTimeIv = mView.findViewById(R.id.music_play_time_iv)
        musicImage = mView.findViewById(R.id.music_image)
        centerPoint = mView.findViewById(R.id.center_point)
        musicDisc = mView.findViewById(R.id.music_disc)
        musicLoading = mView.findViewById(R.id.music_loading)
    }

    /**
     * A null url leaves the current cover in place. Otherwise the image is cleared and imgLoaded
     * reset before both the blurred background and the cover load.
     */
    private fun loadCover(imgUrl: String?) {
        imgUrl?.let {
            imgLoaded = false
            musicImage.setImageBitmap(null)
            ImageLoadUtils.loadImageBlurred(musicLayoutBackground, imgUrl)
            ImageLoadUtils.loadImageWithCallback(musicImage, imgUrl,
                    object : ImageLoadUtils.ResultCallback {
                        override fun onSuccess(url: String?) {
                            Logger2.info("kami", "onResourceReady,url = $url")
                            centerPoint.visibility = View.VISIBLE
                            imgLoaded = true
                            // Rotation begins here when the player reached the playing state
                            // before the image arrived.
                            if (state == 1) {
                                startRotation()
                            }
                        }

                        override fun onFailure(e: GlideException?, url: String?) {
                            Logger2.info("kami", "e = $e,url = $url")
                            centerPoint.visibility = View.GONE
                            imgLoaded = false
                        }
                    })
        }
    }

    /**
     * For completion (4): without autoComplete the view hides. With more tracks it shows loading.
     * On the last track it hides only when progress ≥ 0.99, so 0.995 hides and 0.5 shows loading.
     */
    private fun handlePlayerState(state: Int, autoComplete: Boolean, hasMore: Boolean, progress: Float, currentTime: Int, totalTime: Int, id: String) {
        // -1..3 set the play state, 4 is completion, 5 an error, 6 a progress update
        when (state) {
            -1 -> setStopped()
            1 -> setIdle()
            2 -> setPlaying()
            3 -> setPaused()
            4 -> if (!autoComplete) {
                hide()
            } else {
                if (hasMore) {
                    showLoading()
                } else {
                    if (autoComplete && progress >= 0.99F) {
                        hide()
                    } else {
                        showLoading()
                    }
                }
            }
            5 -> {
                // Either toast is followed by showLoading, so the next play click calls
                // connectAndPlay.
                if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "播放错误！", Toast.LENGTH_LONG).show()
                }
                showLoading()
            }
            6 -> if (songId.equals(id)) updatePlayTime(currentTime, totalTime)
        }
    }

    /**
     * Sets state 3, which hides the Lottie view and shows the suspend icon, and pauses the disc.
     */
    private fun showLoading() {
        state = 3
        pauseRotation()
        updateLoadingState()
    }

    /**
     * Pauses rather than cancels the animator, so rotation resumes from the same angle when the
     * next event shows the view again.
     */
    private fun hide() {
        animator?.pause()
        musicText.cancelAnimation()
        visibility = View.GONE
    }

    private fun updateSongText(songName: String, singer: String) {
        // An item whose url equals "AUDIO" counts as a music feed and gets the name-only layout.
        val isMusicFeed = MusicPlayer.instance.currentItem.url.equals("AUDIO")

        if (isMusicFeed) {
            // An empty name keeps whatever text was shown before.
            if (!TextUtils.isEmpty(songName)) {
                val spannableString = SpannableString(songName)

                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For shorter names the bounds are
                // clamped to the text. For "Abcdef": 0..2 white, 2..6 yellow, 3..6
                // white.
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, minOf(2, songName.length), 33)
                spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, songName.length, 33)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.Ylw_1)), minOf(2, songName.length), songName.length, 33)
                spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, songName.length, 33)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), maxOf(songName.length - 3, 0), spannableString.length, 33)
                spannableString.setSpan(AbsoluteSizeSpan(12, true), songName.length, spannableString.length, 33)
                musicText.setSpannedText(spannableString)
            }
        } else {
            // For "Song - Singer": 0..4 yellow at 14sp, and 4..13 Blk_12 at 12sp.
            val content = "$songName - $singer"
            val spannableString = SpannableString(content)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.Ylw_1)), 0, songName.length, 33)
            spannableString.setSpan(AbsoluteSizeSpan(14,true), 0, songName.length, 33)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.Blk_12)), songName.length , spannableString.length, 33)
            spannableString.setSpan(AbsoluteSizeSpan(12,true), songName.length , spannableString.length, 33)
            musicText.setSpannedText(spannableString)
        }
    }

    /**
     * Event code 1 maps to view state 0, which shows the loading animation and the disabled icon.
     */
    private fun setIdle() {
        state = 0
        pauseRotation()
        updateLoadingState()
    }

    private fun setPaused() {
        state = 2
        pauseRotation()
        updateLoadingState()
    }

    private fun setPlaying() {
        state = 1
        startRotation()
        updateLoadingState()
    }

    /**
     * Reached from event -1 after the cover and text were refreshed; it sets the same state as
     * setIdle.
     */
    private fun setStopped() {
        state = 0
        pauseRotation()
        updateLoadingState()
    }

    /**
     * Without a loaded cover this does nothing; the load callback starts the rotation later if
     * still playing.
     */
    private fun startRotation() {
        if (!imgLoaded) {
            return
        }
        if (animator != null) {
            resumeRotation()
        } else {
            // A single target value animates from the current rotation to 360. From 0 that is a
            // full turn every 5 s at a constant 72°/s, repeated forever.
            animator = ObjectAnimator.ofFloat(musicImage, "rotation", 360f)
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.repeatMode = ValueAnimator.RESTART
            animator?.interpolator = LinearInterpolator()
            animator?.duration = 5000
            animator?.start()
        }
    }

    private fun pauseRotation() {
        animator?.pause()
    }

    private fun resumeRotation() {
        animator?.resume()
    }

    /**
     * Any state other than 0–3 leaves the animation and icon unchanged.
     */
    private fun updateLoadingState() {
        when (state) {
            0 -> {
                musicLoading.visibility = View.VISIBLE
                musicLoading.playAnimation()
                musicPlay.setBackgroundResource(R.drawable.ic_musicsuspend_small_disable)

            }
            1 -> {
                musicLoading.pauseAnimation()
                musicLoading.visibility = View.GONE
                musicPlay.setBackgroundResource(R.drawable.ic_musicplay_small_normal)
            }
            2, 3 -> {
                musicLoading.pauseAnimation()
                musicLoading.visibility = View.GONE
                musicPlay.setBackgroundResource(R.drawable.ic_musicsuspend_small_normal)
            }
        }
    }

    /**
     * Only audio feeds show the numeric time. Every other item, including one with an empty url,
     * shows the icon instead.
     */
    private fun updatePlayTime(currentTime: Int, totalTime: Int) {
        if (TextUtils.isEmpty(MusicPlayer.instance.currentItem.url) || !MusicPlayer.instance.currentItem.url.equals("AUDIO")) {
            musicPlayTimeLl.visibility = View.GONE
            musicPlayTimeIv.visibility = View.VISIBLE
        } else {
            musicPlayTimeLl.visibility = View.VISIBLE
            musicPlayTimeIv.visibility = View.GONE
            // With currentTime 65000 and totalTime 200000 this shows "01:05/03:20".
            musicPlayTimeTv.text = ("${timeFormat?.format(currentTime)}/${timeFormat?.format(totalTime)}")
            Logger2.debug("lh", "--------> sdf.format(event.currentTime) = ${timeFormat?.format(currentTime)}")

        }
    }

    companion object
}
