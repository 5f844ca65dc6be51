/*
 * Custom FrameLayout showing one song in a profile, with name, singer, source, cover and a
 * play/loading indicator. setMusicData stores the track fields and fills the views. Tapping the
 * item plays, pauses or stops the track through the shared MusicPlayerManager. The indicator is
 * synced from the player's state in three places: when data is set, when the view is attached, and
 * on each MusicEvent received from RxBus. The view is registered for those events only while it is
 * attached.
 */
package hy.sohu.com.app.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestListener
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.util.MusicPlayerManager
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import musicevent.MusicEvent

class ItemProfileMusicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var songTv: TextView? = null
    var singerTv: TextView? = null
    var musicImg: HyUIRoundImageView? = null
    var playView: View? = null
    var loadingView: LottieAnimationView? = null
    var musicItem: View? = null
    var sourceTv: TextView? = null
    var bottomLine: View? = null

    /**
     * Passed to the cover image load. It only affects loads made after setRequestListener, so set
     * it before setMusicData.
     */
    private var requestListener: RequestListener<Any>? = null

    /**
     * Stores the listener given to the overridden setOnLongClickListener; musicItem's own
     * long-press handler forwards to it.
     */
    private var longClickListener: OnLongClickListener? = null

    private var musicUrl = ""
    /**
     * Until setMusicData runs, the names are the resource defaults, and those are what playMusic
     * would receive.
     */
    private var songName = StringUtils2.getString(R.string.music_song)
    private var singerName = StringUtils2.getString(R.string.music_singer)
    private var imgUrl = "" // 专辑封面
    private var formUrl = ""
    private var musicId = ""
    private var feedId = ""


    /**
     * initViews must run first: bindClickListeners uses musicItem, which is null until the layout
     * is inflated.
     */
    init {
        initViews()
        bindClickListeners()
    }

    fun initViews() {
        // Passing this as root attaches the inflated layout as a child of this FrameLayout.
        val contentView = inflate(context, R.layout.item_profile_music, this)
        songTv = contentView.findViewById(R.id.song_name_tv) // 歌曲名
        singerTv = contentView.findViewById(R.id.singer_name_tv) // 作者名
        musicImg = contentView.findViewById(R.id.music_img) // 专辑图片
        playView = contentView.findViewById(R.id.music_play_v) // 播放
        loadingView = contentView.findViewById(R.id.music_loading)
        musicItem = contentView.findViewById(R.id.music_item) // 音乐item,点击进行播放和暂停
        sourceTv = contentView.findViewById(R.id.source_tv)
        bottomLine = contentView.findViewById(R.id.bottom_line) // 底部线
    }

    fun setMusicData(
        id: String,
        url: String,
        song: String,
        singer: String,
        imgUrl: String,
        formUrl: String,
        from: String,
        feedId: String,
    ) {
        this.musicId = id
        this.musicUrl = url
        this.songName = song
        this.singerName = singer
        this.imgUrl = imgUrl
        this.formUrl = formUrl
        this.feedId = feedId
        songTv?.text = song
        singerTv?.text = singer
        sourceTv?.text = from
        GlideUtils.loadImage(musicImg, imgUrl, R.drawable.item_music_bg, requestListener)
        // Syncs the indicator at once, so a rebound view whose song is already the player's
        // current track shows the right state.
        updateState(
            MusicPlayerManager.currentMusic.musicId,
            MusicPlayerManager.currentMusic.musicUrl,
            MusicPlayerManager.state(),
            null
        )
    }

    fun setRequestListener(listener: RequestListener<Any>) {
        requestListener = listener
    }

    fun updateBottomLine() {
        bottomLine?.visibility
    }

    fun checkBottomLine() {
        bottomLine?.visibility
    }

    fun bindClickListeners() {
        musicItem?.setOnClickListener { v ->
            val currentMusicId = MusicPlayerManager.currentMusic.musicId

            // A track counts as the same only if the current id is non-empty and equal. For
            // example, with the same id and state 2 a tap pauses, 3 stops, and 4 or 5 plays again.
            // Any other state ignores the tap.
            if (!TextUtils.isEmpty(currentMusicId) && currentMusicId == musicId) {
                // Takes the player's URL for the current track, so a replay uses the URL the
                // player holds.
                musicUrl = MusicPlayerManager.currentMusic.musicUrl
                // 播放项相同
                when (MusicPlayerManager.state()) {
                    2 -> {
                        MusicPlayerManager.pause()
                    }

                    3 -> {
                        MusicPlayerManager.stop()
                    }

                    4, 5 -> {
                        MusicPlayerManager.playMusic(
                            musicId,
                            musicUrl,
                            imgUrl,
                            songName,
                            singerName,
                            formUrl,
                            feedId,
                            feedId
                        )
                    }

                    else -> {}
                }
            } else {
                // With no current track, or a different one, the tap starts this view's song.
                MusicPlayerManager.playMusic(
                    musicId,
                    musicUrl,
                    imgUrl,
                    songName,
                    singerName,
                    formUrl,
                    feedId,
                    feedId
                )
            }
        }
        musicItem?.setOnLongClickListener { v ->
            Logger2.e("mira", "setOnLongClickListener")
            longClickListener?.onLongClick(v)
            // Returning true consumes the long press, so the item's click handler does not also
            // fire.
            true
        }
    }

    /**
     * RxBus delivers events on the main thread while the view is registered, so view updates here
     * need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicEvent) {
        updateState(event.id, event.url, event.state, event.from)
    }

    /**
     * The default of 4 only applies when state is omitted; all callers here pass it. For this
     * view's track, state 2 shows the play view with ic_musicplay_normal, -1 or 1 shows the
     * loading view instead, and 3, 4 or 5 shows ic_musicsuspend_normal. Other states leave the
     * views as they are. An event for any other id resets this view to the suspend icon.
     */
    private fun updateState(eventId: String?, url: String?, state: Int? = 4, from: String?) {
        Logger2.e("mira", "ItemProfileMusicView event id = $eventId,mId = $musicId, state = $state： $songName")
        if (!TextUtils.isEmpty(eventId) && eventId == musicId) {
            // 重置播放icon为播放状态
            if (state == 2) {
                loadingView?.visibility = GONE
                playView?.visibility = VISIBLE
                loadingView?.m()
                playView?.setBackgroundResource(R.drawable.ic_musicplay_normal)
            } else if (state == -1 || state == 1) {
                loadingView?.visibility = VISIBLE
                loadingView?.G()
                playView?.visibility = GONE
            } else if (state == 3
                || state == 5
                || state == 4
            ) {
                loadingView?.visibility = GONE
                playView?.visibility = VISIBLE
                loadingView?.m()
                playView?.setBackgroundResource(R.drawable.ic_musicsuspend_normal)
            }
        } else {
            // 当前item未在播放
            loadingView?.visibility = GONE
            playView?.visibility = VISIBLE
            loadingView!!.m()
            playView?.setBackgroundResource(R.drawable.ic_musicsuspend_normal)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids registering twice if the view is attached again.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        // Events are not received while detached, so the state is re-read from the player on
        // attach.
        updateState(
            MusicPlayerManager.currentMusic.musicId,
            MusicPlayerManager.currentMusic.musicUrl,
            MusicPlayerManager.state(),
            null
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops events from reaching views that are off screen.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /**
     * Overrides View's setter, so the listener is not attached to this frame; it only runs from
     * musicItem's long press.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        longClickListener = l
    }
}
