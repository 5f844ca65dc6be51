/*
 * A FrameLayout that inflates a music card showing a song's title, singer, source and cover, and
 * switches between a play or pause icon and a loading animation. setData stores the item's fields
 * and then syncs the icon with the values read from j. onAttachedToWindow registers with RxBus and
 * resyncs, onMusicEvent resyncs on each a_2 event, and detaching unregisters. Clicks compare
 * j.e().f() with mId to choose which j call to make, and long presses are relayed to the listener
 * kept by the overridden setOnLongClickListener.
 */
package hy.sohu.com.app.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestListener

import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.a.a_2
import hy.sohu.com.app.timeline.util.j
import hy.sohu.com.comm_lib.b.e
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView

class ItemProfileMusicView : FrameLayout {
  constructor(context: Context) : this(context, null)
  /**
   * Both constructors end here, so every instance has its child views looked up and its click
   * handlers attached before any setData call.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
    setListener()
  }

  var songTv : TextView? = null
  var singerTv : TextView? = null
  var musicImg : HyUIRoundImageView? = null
  var musicItem : View? = null
  var playView : View? = null
  var loadingView : LottieAnimationView? = null
  var sourceTv : TextView? = null
  var bottomLine : View? = null


  private var url = ""
  /**
   * Defaults come from string resources, so a click before setData still passes real text to j.b.
   */
  private var song : String = StringUtil2.getString(R.string.music_song)
  private var singer : String = StringUtil2.getString(R.string.music_singer)
  private var imgUrl = ""
  private var formUrl = ""
  private var mId : String = ""
  private var feedId : String = ""

  private var l: OnLongClickListener? = null
  private var listener: RequestListener<Any>? = null

  fun initView() {
    val root = View.inflate(context, R.layout.item_profile_music,this)
    songTv = root.findViewById(R.id.song_name_tv)
    singerTv = root.findViewById(R.id.singer_name_tv)
    musicImg = root.findViewById(R.id.music_img)
    playView = root.findViewById(R.id.music_play_v)
    loadingView = root.findViewById(com.sohu.sohuhy.R.id.music_loading)
    musicItem = root.findViewById(R.id.music_item)
    sourceTv = root.findViewById(R.id.source_tv)
    bottomLine = root.findViewById(R.id.bottom_line)
  }

  fun setListener() {
    musicItem?.let {
      it.setOnClickListener {
        val id = j.e().f()
        // 当前播放不为空 且 是本项
        if (!TextUtils.isEmpty(id) && id == mId) {
          // url is replaced with j.e().a() before the when, so a restart in the 4 or 5 branch
          // passes that value rather than the one from setData.
          url = j.e().a()
          // 按状态播放
          when(j.c()){
            2 ->{
              j.h()
            }
            3 -> {
              j.g()
            }
            4, 5 -> {
              j.b(mId, url, imgUrl, song, singer, formUrl,feedId,feedId)
            }
          }
        } else {
          // When j.e().f() is empty or differs from mId, this item's own data goes straight to
          // j.b.
          j.b(mId, url, imgUrl, song, singer, formUrl,feedId,feedId)
        }
      }
    }
    // longclick复写
    musicItem?.let {
      // Returning true consumes the long press even when l is null, so no click follows it.
      it.setOnLongClickListener {
        Logger2.d("kami","setOnLongClickListener")
        l?.onLongClick(it)
        true
      }
    }
  }

  /**
   * The listener is only stored, not attached to this FrameLayout, so long presses are heard on
   * musicItem alone and forwarded through l.
   */
  override fun setOnLongClickListener(l: OnLongClickListener?) {
    this.l = l
  }

  fun setData(
    id : String,
    url : String,
    song : String,
    singer : String,
    imgUrl : String,
    formUrl : String,
    from : String,
    feedId: String,
  ) {
    mId = id
    this.url = url
    this.song = song
    this.singer = singer
    this.imgUrl = imgUrl
    this.formUrl = formUrl
    this.feedId = feedId
    songTv?.let { it.text = song }
    singerTv?.let { it.text = singer }
    sourceTv?.let { it.text = from }

    // listener is only used here, so setRequestListener must be called before setData to see this
    // image load.
    e.a(musicImg, imgUrl, R.drawable.item_music_bg, listener)
    updateState(j.e().f(), j.e().a(), j.c(), null)
  }

  fun setRequestListener(listener: RequestListener<Any>) {
    this.listener = listener
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The isRegistered check stops repeated attaches from registering the view twice.
    if (!RxBus.getDefault().isRegistered(this)) {
      RxBus.getDefault().register(this) }
    // Events posted while detached were not received, so the state is read again on attach.
    updateState(j.e().f(), j.e().a(), j.c(), null)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (RxBus.getDefault().isRegistered(this)) {
      RxBus.getDefault().unRegister(this) }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMusicEvent(event: a_2) {
    updateState(event.h,event.j,event.i,event.k)
  }

  /**
   * For a matching id, 2 shows ic_musicplay_normal, -1 and 1 show the running loading animation,
   * and 3, 4 and 5 show ic_musicsuspend_normal; a null or other playState leaves the views
   * unchanged.
   */
  private fun updateState(id : String?, state : String?, playState : Int? = 4, newPath : String?) {
    Logger2.d(
      "kami",
      "ItemProfileMusicView event id = ${id},mId = ${mId}, state = ${playState}： ${song}"
    )
    if (!TextUtils.isEmpty(id) && id == mId) {
      if (playState != null) {
        when (playState) {
          2 -> {
            loadingView?.let { it.visibility = View.GONE }
            playView?.let { it.visibility = View.VISIBLE }

            loadingView?.cancelAnimation()
            playView?.let { it.setBackgroundResource(R.drawable.ic_musicplay_normal) }
          }
          -1, 1 -> {
            loadingView?.let { it.visibility = View.VISIBLE }
            loadingView?.let { it.playAnimation() }
            playView?.let { it.visibility = View.GONE }
          }
          3, 5, 4 -> {
            loadingView?.let { it.visibility = View.GONE }
            playView?.let { it.visibility = View.VISIBLE }
            loadingView?.cancelAnimation()
            playView?.let { it.setBackgroundResource(R.drawable.ic_musicsuspend_normal) }
          }
        }
      }
    }
    else {
      // An empty id or one that differs from mId always resets the card to the idle suspend icon
      // and stops the animation.
      loadingView?.let { it.visibility = View.GONE }
      playView?.let { it.visibility = View.VISIBLE }

      loadingView!!.cancelAnimation()
      playView?.let { it.setBackgroundResource(R.drawable.ic_musicsuspend_normal) }
    }
  }

  fun showBottomLine(){
    bottomLine?.visibility = View.VISIBLE
  }

  fun hideBottomLine(){
    bottomLine?.visibility = View.GONE
  }
}
