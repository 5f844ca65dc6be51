/*
 * Drives the bottom operation area of the share editor. It hosts photo, video and audio picker
 * fragments inside a sliding-up panel and switches between photo, video, audio, link and vote
 * modes. Construction runs findViews and then bindListeners; the host then calls setType,
 * setSlidingPanel and setEditText, and wires callbacks through the chained setters. The integer
 * state limits which modes can be entered, tab records the active mode, and updatePanelState
 * combines both with the keyboard and face-panel flags to pick EXPANDED, ANCHORED or COLLAPSED.
 * Typed text is debounced into recommended-tag requests on the shared ShareCorpusViewModel, whose
 * LiveData drives the tag chips, tag popup, vote button and tag button.
 */
package hy.sohu.com.app.ugc.share.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.generate.EditVoteOptionActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.HyCommonAtFaceEditText
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.preview.view.Link
import hy.sohu.com.app.ugc.share.bean.RecordAudioBean
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.app.ugc.share.bean.VotePermissionBean
import hy.sohu.com.app.ugc.share.view.widget.HySlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseFragment2
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ItemPreviewListener
import unnamed.IconBitmapFactory
import unnamed.KeyboardEvent
import unnamed.LaunchCallback
import unnamed.ListCallback
import unnamed.ListResultListener
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.Logger2
import unnamed.PhotoWallFragment
import hy.sohu.com.report_module.ReportManager
import unnamed.ResultCallback3
import unnamed.RxBus
import unnamed.ShareCorpusViewModel
import unnamed.SoftInputHelper
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.TagSelectEvent
import unnamed.TipManager
import unnamed.TipPopupWindow
import unnamed.ToastUtil
import hy.sohu.com.app.ugc.photo.AudioSelectedListener
import hy.sohu.com.app.ugc.photo.wall.view.RecordAudioFragment
import unnamed.VideoListener
import unnamed.VisibilityListener2

/**
 * 分享编辑页底部的操作区域：图片/视频/语音/链接/投票的切换、表情面板、标签推荐
 */
class ShareOperationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

   companion object

   /**
    * 操作区域的类型
    */
   @Retention(AnnotationRetention.RUNTIME)
   annotation class ShareOperationType {
      /**
       * Stored in the type field. HALF_SCREEN shows the media picker; PURE_TEXT hides it and uses
       * a 44dp collapsed panel, as applied in applyTypeLayout.
       */
      companion object {
         /** 半屏样式 **/
         const val HALF_SCREEN = 0
         /** 纯文字样式 **/
         const val PURE_TEXT = 1
      }
   }

   /**
    * 当前选中的Tab
    */
   @Retention(AnnotationRetention.RUNTIME)
   annotation class ShareOperationTab {
      /**
       * Kept in tab. PHOTO, VIDEO and AUDIO each own a hosted fragment, while LINK and VOTE open
       * other screens and hide the fragment container.
       */
      companion object {
         const val TAB_PHOTO = 0
         const val TAB_VIDEO = 1
         const val TAB_LINK = 2
         const val TAB_AUDIO = 3
         const val TAB_VOTE = 4
      }
   }

   /**
    * Kept in state and matched by updateState as the literals 0 to 5. The kept mode's icon stays
    * at full alpha and the others drop to 0.3.
    */
   @Retention(AnnotationRetention.RUNTIME)
   annotation class ShareOperationState {
      companion object {
         const val NORMAL = 0 // 全部可切换
         /**只保留图片的状态**/
         const val PHOTO_ONLY = 1 // 只保留图片
         /**只保留视频的状态**/
         const val VIDEO_ONLY = 2 // 只保留视频
         const val LINK_ONLY = 3 // 只保留链接
         const val AUDIO_ONLY = 4 // 只保留语音
         const val VOTE_ONLY = 5 // 只保留投票
      }
   }

   /**
    * Receives clicks on the @ button, but only after ClickGuard lets them through.
    */
   private var onClickListener: View.OnClickListener? = null
   /**
    * Told with an empty string when link mode opens its screen, and on every enterVoteMode that
    * passes its checks.
    */
   private var linkActivityListener: ResultCallback3<String>? = null
   /**
    * Notified with an empty string when the tag button is clicked.
    */
   private var tagActivityListener: ResultCallback3<String>? = null
   /**
    * Receives the face panel's visibility after a face toggle or a return to the keyboard state.
    * This happens when the panel next settles in ANCHORED, COLLAPSED or HIDDEN, or at once if it
    * is already collapsed.
    */
   private var faceClickListener: ResultCallback3<Boolean>? = null
   private var recordListener: ResultCallback3<*>? = null

   /**
    * Told with an empty string whenever photo, video or audio mode passes its state check, before
    * the tab is switched.
    */
   private var needCloseInputListener: ResultCallback3<String>? = null
   private var mediaListener: ListResultListener<MediaFileBean>? = null
   /**
    * Every PhotoWallFragment item-editor click is forwarded to it.
    */
   private var editorClickListener: ItemPreviewListener? = null
   /**
    * Gets onListUpdated for a non-empty audio selection and onListReceived for an empty one.
    */
   private var audioListener: ListCallback? = null
   /**
    * Gets the first selected video, or onCancel when the video selection becomes empty.
    */
   private var videoSelectedListener: VideoListener? = null
   /**
    * Gets the media info returned by the link flow, or onCancel.
    */
   private var linkSelectedListener: ResultCallback3<Link.MediaInfo>? = null
   /**
    * Gets the VotePoll returned by the vote editor, or onCancel when an OK result carries none.
    */
   private var voteListener: ResultCallback3<VotePoll>? = null
   /**
    * Told the new tab each time the tab changes. It is also called with the current tab whenever
    * an audio fragment is created.
    */
   private var tabSelectedListener: ResultCallback3<Int>? = null

   /**
    * Photo picker allowing up to 9 items. It is assigned only in findViews.
    */
   private var photoFragment: PhotoWallFragment? = null
   /**
    * Video picker allowing 1 item.
    */
   private var videoFragment: PhotoWallFragment? = null
   /**
    * Replaced with a fresh instance on each switch to the audio tab.
    */
   private var audioFragment: RecordAudioFragment? = null
   /**
    * Told true the first time the picker of the active tab reports that it has inflated.
    */
   private var keyboardListener: ResultCallback3<Boolean>? = null

   // 相册切换的回调只通知一次
   private var albumToggled = false


   /**
    * Set by setSlidingPanel. Most calls use ?. and do nothing while it is null.
    * postFacePanelLayout, however, dereferences it with !! 50 ms after bindListeners, so
    * setSlidingPanel is expected before then.
    */
   private var slidingPanel: HySlidingUpPanelLayout? = null
   /**
    * Set by setEditText. Recommendation search and chip picks only act when it is a
    * HyAtFaceEditText.
    */
   private var editText: EditText? = null

   /**
    * Fraction passed to setAnchorPoint for the media tabs.
    */
   private var normalAnchorPercent = 0.42f // 正常anchor的位置百分比
   /**
    * Anchor fraction used while the face panel is in use. It also sizes the face panel in
    * postFacePanelLayout.
    */
   private var facePanelAnchorPercent = 0.42f // 表情面板anchor的位置百分比
   /**
    * Updated by the keyboard visibility listener registered in setSlidingPanel. While true,
    * shouldCollapsePanel may allow a collapse.
    */
   @JvmField var keyboardOpen = false // 键盘是否打开
   /**
    * True only while toggleFacePanel hides the face panel or while collapseToKeyboardState runs.
    * This lets updatePanelState, called in between, treat the panel as collapsible.
    */
   private var faceToggling = false
   /**
    * 操作区域的类型
    */
   private var type: Int = 0


   /**
    * 操作区域的状态（图片+视频+链接+语音+投票）
    */
   var state = 0

   /**
    * 链接
    */
   private var link = ""

   /**
    * 面板收起时本View的top位置
    */
   private var panelTopOffset = -1

   /**
    * Pre-fills the vote editor and is overwritten by its result.
    */
   private var votePoll: VotePoll? = null
   /**
    * When false on the audio tab, updatePanelState forces the panel back to COLLAPSED.
    */
   private var mediaListEmpty = true

   /**
    * Scoped to the host activity, so every view using the same owner sees the same LiveData.
    */
   private var viewModel: ShareCorpusViewModel? = null

   /**
    * Created lazily by showTagPopup. It is dropped when the tag button is clicked or the view
    * detaches.
    */
   private var tagPopup: TipPopupWindow? = null
   /**
    * Set when the view model asks for the tag popup and cleared by a tag-button click.
    * updateTagPopup shows nothing while it is false.
    */
   private var tagPopupAllowed = false
   private var keyboardObserver: Observer<KeyboardEvent>? = null
   private lateinit var llUgcTagRecommend: LinearLayout
   private lateinit var clTextOperation: View
   private lateinit var rlMediaOperation: View
   lateinit var flContainer: View
   private lateinit var ivAt: View
   private lateinit var ivFace: ImageView
   private lateinit var redPoint: ChatRedPointView
   private lateinit var ivTag: View
   private lateinit var llTagRecommendChips: LinearLayout
   private lateinit var ivTagRecommendClose: ImageView
   /**
    * Set when the user closes the recommendation row and never reset here. Once set, it stops
    * every later search for this view.
    */
   private var suppressRecommend = false
   /**
    * Last text sent for recommendation. The same text is not searched twice, and the value is
    * cleared when the editor becomes empty.
    */
   private var lastRecommendKeyword: String? = null
   /**
    * Tags currently shown as chips. When a pick empties this list, the row is hidden.
    */
   private val recommendTags = mutableListOf<TagSuggestBean.TagBean>()
   /**
    * Counts how often the row went from hidden to visible. The count is reported as exposure on
    * detach.
    */
   private var recommendShowCount = 0
   private val handler = Handler(Looper.getMainLooper())
   /**
    * The single debounced search. Each qualifying edit cancels and replaces it.
    */
   private var pendingSearchTask: Runnable? = null
   private val debounceMillis = 1000L
   /**
    * Text must be longer than this, that is at least 6 characters, before a search is scheduled.
    */
   private val minSearchLength = 5

   /**
    * Active mode from ShareOperationTab. It starts at TAB_PHOTO, matching the photo icon selected
    * in bindListeners.
    */
   var tab = 0
      private set

   /**
    * Asks the next settled panel state to report face-panel visibility to faceClickListener.
    * Entering photo, video or vote mode clears it.
    */
   private var faceFlagPending = false
   private lateinit var llTextRightOperation: LinearLayout
   private lateinit var llTag: LinearLayout
   private lateinit var llAt: LinearLayout
   private lateinit var tvFace: TextView
   private lateinit var llFace: LinearLayout
   private lateinit var navigation: HyNavigation
   lateinit var flOperationContainer: View
   lateinit var llOperation: View
   private lateinit var ivPhoto: View
   private lateinit var flPhoto: FrameLayout
   private lateinit var ivVideo: View
   private lateinit var flVideo: FrameLayout
   lateinit var ivAudio: View
   private lateinit var flAudio: FrameLayout
   private lateinit var ivLink: View
   private lateinit var flLink: FrameLayout
   private lateinit var ivVote: View
   private lateinit var flVote: FrameLayout
   private lateinit var facePanel: HyFacePanel
   lateinit var location: LocationView

   /**
    * Runs before any setter. type, slidingPanel, editText and all listeners are still unset here.
    */
   init {
      initView(context, attrs)
   }

   /**
    * The host must be a ViewModelStoreOwner for the ViewModelProvider call. findViews must run
    * first because bindListeners reads the fields it fills.
    */
   private fun initView(context: Context, attrs: AttributeSet?) {
      LayoutInflater.from(context).inflate(R.layout.view_share_photo_wall, this, true)
      viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(ShareCorpusViewModel::class.java)
      findViews()
      bindListeners()
   }

   /**
    * Returns this so setters can be chained; the other set...Listener methods do the same.
    */
   fun setAtClickListener(listener: View.OnClickListener): ShareOperationView {
      onClickListener = listener
      return this
   }

   fun setAudioListener(listener: ListCallback): ShareOperationView {
      audioListener = listener
      return this
   }

   fun setEditorListener(listener: ItemPreviewListener): ShareOperationView {
      editorClickListener = listener
      return this
   }

   fun setLinkActivityListener(listener: ResultCallback3<String>): ShareOperationView {
      linkActivityListener = listener
      return this
   }

   fun setTagActivityListener(listener: ResultCallback3<String>): ShareOperationView {
      tagActivityListener = listener
      return this
   }

   fun setFaceClickListener(listener: ResultCallback3<Boolean>): ShareOperationView {
      faceClickListener = listener
      return this
   }


   fun setKeyboardListener(listener: ResultCallback3<Boolean>): ShareOperationView {
      keyboardListener = listener
      return this
   }

   fun setRecordListener(listener: ResultCallback3<*>): ShareOperationView {
      recordListener = listener
      return this
   }

   fun setLinkSelectedListener(listener: ResultCallback3<Link.MediaInfo>): ShareOperationView {
      linkSelectedListener = listener
      return this
   }

   fun setNeedCloseInputListener(listener: ResultCallback3<String>): ShareOperationView {
      needCloseInputListener = listener
      return this
   }

   fun setMediaListener(listener: ListResultListener<MediaFileBean>): ShareOperationView {
      mediaListener = listener
      return this
   }

   fun setTabSelectedListener(listener: ResultCallback3<Int>): ShareOperationView {
      tabSelectedListener = listener
      return this
   }

   fun setVideoListener(listener: VideoListener): ShareOperationView {
      videoSelectedListener = listener
      return this
   }

   fun setVoteListener(listener: ResultCallback3<VotePoll>): ShareOperationView {
      voteListener = listener
      return this
   }

   fun getAudioIv(): View {
      return ivAudio
   }

   fun getLocationView(): LocationView {
      return location
   }

   fun getType(): Int {
      return type
   }

   /**
    * Only the photo and video tabs have a selection to return. Other tabs, or a missing fragment,
    * give a new empty list.
    */
   fun getEditMediaList(): List<MediaFileBean> {
      return when (tab) {
         ShareOperationTab.TAB_PHOTO -> {
            if (photoFragment != null) photoFragment?.getSelectedMediaList()!! else ArrayList()
         }
         ShareOperationTab.TAB_VIDEO -> {
            if (videoFragment != null) videoFragment?.getSelectedMediaList()!! else ArrayList()
         }
         else -> {
            ArrayList()
         }
      }
   }



   /**
    * Besides looking up views, it creates the three picker fragments and removes every fragment
    * already in the host's FragmentManager. For an activity host it then adds all three to
    * fl_container, with only the photo picker shown.
    */
   private fun findViews() {
      navigation = findViewById(R.id.navigation)
      flOperationContainer = findViewById(R.id.fl_operation_container)
      llOperation = findViewById(R.id.ll_operation)
      clTextOperation = findViewById(R.id.cl_text_operation)
      rlMediaOperation = findViewById(R.id.rl_media_operation)
      llTextRightOperation = findViewById(R.id.ll_text_right_operation)
      flContainer = findViewById(R.id.fl_container)
      ivAt = findViewById(R.id.iv_at)
      llAt = findViewById(R.id.ll_at)
      ivFace = findViewById(R.id.iv_face)
      tvFace = findViewById(R.id.tv_face)
      llFace = findViewById(R.id.ll_face)
      ivTag = findViewById(R.id.iv_tag)
      llTag = findViewById(R.id.ll_tag)
      ivPhoto = findViewById(R.id.iv_photo)
      flPhoto = findViewById(R.id.fl_photo)
      ivVideo = findViewById(R.id.iv_video)
      flVideo = findViewById(R.id.fl_video)
      ivAudio = findViewById(R.id.iv_audio)
      flAudio = findViewById(R.id.fl_audio)
      ivLink = findViewById(R.id.iv_link)
      flLink = findViewById(R.id.fl_link)
      ivVote = findViewById(R.id.iv_vote)
      flVote = findViewById(R.id.fl_vote)
      facePanel = findViewById(R.id.face_panel)
      redPoint = findViewById(R.id.red_point)
      // Needs facePanel and redPoint, both looked up just above.
      updateRedPoint()
      location = findViewById(R.id.location)
      llUgcTagRecommend = findViewById(R.id.ll_ugc_tag_recommend)
      llTagRecommendChips = findViewById(R.id.ll_tag_recommend_chips)
      ivTagRecommendClose = findViewById(R.id.iv_tag_recommend_close)
      // Passes the current tab, TAB_PHOTO at this point. tabSelectedListener is still null, so
      // nobody is notified.
      audioFragment = createAudioFragment(MediaType.AUDIO)
      photoFragment = createMediaFragment(MediaType.PHOTO)
      videoFragment = createMediaFragment(MediaType.VIDEO)
      // Runs before the new fragments are added, so only fragments already in the host are in the
      // list it removes. The removal commits are queued ahead of the add below.
      refreshCurrentFragment()
      // type is still 0 here, so in practice only the FragmentActivity check decides.
      if (context is FragmentActivity && type == ShareOperationType.HALF_SCREEN) {
         val ft = (context as FragmentActivity).supportFragmentManager.beginTransaction()
         ft.add(R.id.fl_container, photoFragment!!)
         ft.add(R.id.fl_container, videoFragment!!)
         ft.add(R.id.fl_container, audioFragment!!)
         ft.show(photoFragment!!)
         ft.hide(videoFragment!!).hide(audioFragment!!).commit()
      }
      navigation.setTitle("相机胶卷")
      navigation.setGoBackVisibility(View.GONE)
      navigation.setImageLeftVisibility(View.GONE)
      navigation.setRightNormalButtonVisibility(View.GONE)
      navigation.setImageRightToTitleBitmap(IconBitmapFactory.createIcon(R.string.ic_zhankai_1, 20, R.color.Blk_2))// 设置标题右侧的图片箭头
      navigation.setImageRightToTitleVisibility(View.VISIBLE)
      navigation.setRightText("收起")
      navigation.setRightTextColor(R.color.Blk_4)
      navigation.setTextRightVisibility(View.VISIBLE)
   }

   private fun bindListeners() {
      navigation.setTextRightClickListener {  // 右上角收起按钮
         // Closing from full screen goes back to the anchor, not to COLLAPSED.
         slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
      }
      // The title and the arrow next to it both open the album list of the active tab.
      navigation.setTitleClickListener {
         showAlbumList()
      }
      navigation.setImageRightToTitleClickListener {
         showAlbumList()
      }

      // Runs once, because it removes itself on the first layout pass. It then sets the collapsed
      // panel height to the measured operation bar and records the matching top offset. If
      // slidingPanel is not set by that pass, nothing is applied.
      flOperationContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
         override fun onGlobalLayout() {
            flOperationContainer.viewTreeObserver.removeGlobalOnLayoutListener(this)
            slidingPanel?.let {
               it.setPanelHeight(flOperationContainer.measuredHeight)
               this@ShareOperationView.setTopOffsetFromPanel(it.panelHeight)
            }
         }
      })

      // The tip is dismissed before the ClickGuard check, so even a blocked click closes it.
      llAt.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         if (ClickGuard.isBlocked()) return@setOnClickListener
         onClickListener?.onClick(it)
      }

      llFace.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         toggleFacePanel(true)
      }
      // Besides starting tag selection, it turns off the view-model-driven tag popup until it is
      // requested again and clears any visible recommendations.
      llTag.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         if (ClickGuard.isBlocked()) return@setOnClickListener
         tagActivityListener?.onResult("")
         tagPopup?.dismiss()
         tagPopup = null
         tagPopupAllowed = false
         if (llUgcTagRecommend.visibility == View.VISIBLE) {
            recommendTags.clear()
            hideRecommendTags()
         }
      }

      // Matches tab = TAB_PHOTO. Because the icon already starts selected, the first photo click
      // counts as a repeat and expands the panel through updatePanelState(true).
      ivPhoto.isSelected = true
      // updateTagPopup runs after the mode switch, so the popup follows the new panel state; the
      // other mode buttons do the same.
      flPhoto.setOnClickListener {
         enterPhotoMode()
         TipManager.INSTANCE.dismissCurrent()
         updateTagPopup()
      }

      ivVideo.isSelected = false
      flVideo.setOnClickListener {
         enterVideoMode()
         TipManager.INSTANCE.dismissCurrent()
         updateTagPopup()
      }

      flAudio.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         enterAudioMode()
         updateTagPopup()
      }


      ivLink.isSelected = false
      flLink.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         enterLinkState(true)
         updateTagPopup()
      }

      ivVote.isSelected = false
      flVote.setOnClickListener {
         TipManager.INSTANCE.dismissCurrent()
         enterVoteMode(true)
         updateTagPopup()
      }

      // Sizes the face panel after a 50 ms delay, then starts it hidden.
      postFacePanelLayout()
      facePanel.hide()

      // 半屏样式下给各个fragment设置listener
      if (type == ShareOperationType.HALF_SCREEN) {
         setListenerToFragment(photoFragment!!)
         setListenerToFragment(videoFragment!!)
         setAudioListenerToFragment(audioFragment!!)
      }

      // For an anonymous circle the tag button is hidden. The exception is a circle name equal to
      // the empty-circle placeholder string, which keeps the button visible. The tag popup then
      // follows that visibility.
      viewModel?.circleLiveData?.observe(context as LifecycleOwner, Observer { bean ->
         Logger2.d("lin", "ShareOperation onChanged:" + bean.circleName)
         // 不是空圈子时，匿名圈子不显示tag按钮
         if (StringUtil2.getStringRes(R.string.ugc_add_circle_empty) != bean.circleName) {
            llTag.visibility = if (bean.judgeAnonymous()) View.GONE else View.VISIBLE
         } else {
            llTag.visibility = View.VISIBLE
         }
         if (llTag.visibility == View.GONE) {
            tagPopup?.dismiss()
         } else {
            updateTagPopup()
         }
      })
      // Only handles responses tagged with this class's simple name, as sent by
      // requestVotePermission. The button is shown only when the request succeeded, the data is
      // non-null with result true, and the current circle is not anonymous.
      viewModel?.votePermissionLiveData?.observe(context as LifecycleOwner, Observer { response ->
         if (response.requestCode != ShareOperationView::class.simpleName) {
            return@Observer
         }
         val result = response.data as VotePermissionBean?
         val hasPermission = response.isStatusOk() && result != null && result.result
         val isAnonymousCircle = viewModel?.circleLiveData?.value?.judgeAnonymous() == true
         Logger2.d("lin", "ShareOperation votePermissionLiveData: hasPermission=" + hasPermission + ", isAnonymous=" + isAnonymousCircle)
         updateVoteVisibility(hasPermission && !isAnonymousCircle) // 匿名圈子不显示投票按钮
      })

      // Any emission allows the popup and shows it 300 ms later. showTagPopup keeps an existing
      // popup, so only the first text is ever set.
      viewModel?.tagPopupLiveData?.observe(context as LifecycleOwner, Observer { text ->
         tagPopupAllowed = true
         postDelayed({ showTagPopup(text) }, 300L)
      })

      // suppressRecommend is never reset here, so recommendations stay off for the life of this
      // view.
      ivTagRecommendClose.setOnClickListener {
         suppressRecommend = true
         hideRecommendTags()
         StatEvent().apply {
            sourceId = 444
         }.apply {
            ReportManager.getInstance()!!.report(this)
         }
      }

      // Empty results are ignored, so a row that is already shown stays as it was.
      viewModel?.recommendedTagsLiveData?.observe(context as LifecycleOwner, Observer { list ->
         if (list.isNotEmpty()) {
            showRecommendTags(list)
         }
      })
   }

   /**
    * Creates the popup at most once. Whether it actually appears is left to updateTagPopup.
    */
   private fun showTagPopup(text: String) {
      if (tagPopup == null) {
         tagPopup = TipPopupWindow(context)
         tagPopup?.setTipText(text)
      }
      updateTagPopup()
   }


   /**
    * Debounces tag recommendations. Typing "abcdefg" (7 characters) schedules a search 1000 ms
    * later, and each further change cancels and reschedules it. Text of 1 to 5 characters only
    * cancels a pending search, keeping both the shown chips and lastRecommendKeyword. Empty text
    * also clears the chips.
    */
   private fun onEditTextChanged() {
      if (suppressRecommend) return
      val hyAtFaceEditText = editText as? HyAtFaceEditText ?: return
      val currentContent = hyAtFaceEditText.content.text
      Logger2.w("onEditTextChangedForRecommend", lastRecommendKeyword)
      if (currentContent.isEmpty()) {
         cancelPendingSearch()
         lastRecommendKeyword = null
         if (recommendTags.isNotEmpty()) {
            recommendTags.clear()
            hideRecommendTags()
         }
         return
      }
      // Short text leaves any shown chips in place.
      if (currentContent.length <= minSearchLength) {
         cancelPendingSearch()
         return
      }
      // An unchanged text after another edit, for example a style-only change, does not search
      // again.
      if (currentContent == lastRecommendKeyword) return

      cancelPendingSearch()
      lastRecommendKeyword = currentContent
      // The task captures currentContent, so the request carries the text as it was when
      // scheduled. Ids of tags already chosen in the editor are joined with commas, with empty ids
      // skipped; ids a and b become "a,b".
      pendingSearchTask = Runnable {
         val tags = hyAtFaceEditText.tags
         val tagNames = tags?.filter { !it.tagId.isNullOrEmpty() }?.joinToString(",") { it.tagId } ?: ""
         // An empty circle id is sent when no circle is chosen.
         val circleId = viewModel?.circleLiveData?.value?.circleId ?: ""
         viewModel?.fetchRecommendedTags(currentContent, tagNames, circleId)
      }
      handler.postDelayed(pendingSearchTask!!, debounceMillis)
   }

   /**
    * Removes the task from the main-thread handler, so a replaced search, or one pending at
    * detach, never fires.
    */
   private fun cancelPendingSearch() {
      pendingSearchTask?.let { handler.removeCallbacks(it) }
      pendingSearchTask = null
   }

   /**
    * Link and vote tabs have no album, so nothing happens for them.
    */
   fun showAlbumList() {
      when (tab) {
         ShareOperationTab.TAB_PHOTO -> {
            photoFragment?.onArrowClick(navigation.ivRightToTitle)
         }
         ShareOperationTab.TAB_VIDEO -> {
            videoFragment?.onArrowClick(navigation.ivRightToTitle)
         }
         ShareOperationTab.TAB_AUDIO -> {
            audioFragment?.togglePanel()
         }
      }
   }

   fun setFindLink(link: String) {
      this.link = link
   }


   /**
    * The answer arrives through votePermissionLiveData, which filters on this class's simple name.
    * A null circle sends an empty circle id.
    */
   fun requestVotePermission(circleBean: CircleBean?) {
      viewModel?.checkBumpPermission(circleBean?.circleId ?: "", "",
         ShareOperationView::class.simpleName!!
      )
   }

   private fun showAtTip() {
      TipManager.INSTANCE.showTip(context, 2, 0, 2, llAt)
   }

   private fun showTagGuide() {
      TipManager.INSTANCE.showTip(context, 2, 0, 1, llTag)
   }

   /**
    * Both tips appear after 800 ms. The tag tip is scheduled only if the tag button is visible
    * when this is called.
    */
   fun showGuideTips() {
      if (llTag.visibility == View.VISIBLE) {
         llTag.postDelayed({ showTagGuide() }, 800L)
      }
      ivAt.postDelayed({ showAtTip() }, 800L)
   }

   /**
    * The empty mode follows whether facePanel reports its red point as checked. The shown count is
    * reset to 0 every time.
    */
   fun updateRedPoint() {
      if (facePanel.isRedPointChecked()) {
         redPoint.setmEmptyMode(0)
      } else {
         redPoint.setmEmptyMode(1)
      }

      redPoint.setShowCount(0)
   }

   /**
    * The photo picker can take photos and holds up to 9 items; the video picker can record and
    * holds 1. Both use the host's toString as their activity id.
    */
   private fun createMediaFragment(mediaType: MediaType): PhotoWallFragment {
      val fragment = PhotoWallFragment()
      fragment
         .setMediaType(mediaType)
         .setActivityId(context.toString())
         .setCanTakePhoto(mediaType == MediaType.PHOTO)
         .setCanTakeVideo(mediaType == MediaType.VIDEO)
         .setCanEnterPhotoPreview(true)
         .setCloseAfterPreview(false)
         .setCropImage(true)
         .setSupportLivePhoto(false)
         .setTipText(StringUtil2.getStringRes(R.string.next_step))
         .setShowOriginalSelector(true)
         .setMinSelectCount(1)
         .setShowSelectedCount(true)
         .setAutoPreview(false)
         .setMaxSelectCount(if (mediaType == MediaType.PHOTO) 9 else 1)
         .setShowMediaSelector(true)
         .setShowGif(false)
      return fragment
   }

   /**
    * Notifies tabSelectedListener with the current tab on each creation. This happens in findViews
    * and on every switch to the audio tab.
    */
   private fun createAudioFragment(mediaType: MediaType): RecordAudioFragment {
      val fragment = RecordAudioFragment()
      tabSelectedListener?.onResult(tab)
      fragment.setShareTab(tab)
         .setMediaType(mediaType)
      return fragment
   }

   /**
    * 移除宿主中已有的fragment
    */
   fun refreshCurrentFragment() {
      // Each fragment is removed in its own commit. The context is cast to FragmentActivity, so
      // this requires an activity host.
      val fragments = (context as FragmentActivity).supportFragmentManager.fragments
      for (fragment in fragments) {
         if (fragment != null) {
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
               .remove(fragment).commit()

         }
      }
   }

   /**
    * Does nothing when the button already has the requested visibility. Hiding while on the vote
    * tab first calls enterPhotoMode, which only switches when state is NORMAL or PHOTO_ONLY. In an
    * anonymous circle the button becomes GONE even when isShow is true.
    */
   fun updateVoteVisibility(isShow: Boolean) {
      Logger2.d("lin", "changeVoteState: isShow=" + isShow + ", state=" + state + ", tab=" + tab)

      val visibility = if (isShow) View.VISIBLE else View.GONE
      val isAnonymous = viewModel?.circleLiveData?.value?.judgeAnonymous() == true
      if (flVote.visibility != visibility) {
         if (!isShow && tab == ShareOperationTab.TAB_VOTE) {
            enterPhotoMode()
         }
         flVote.visibility = if (isAnonymous) View.GONE else visibility
      }
   }

   /**
    * Checks in this order: a finishing or destroyed activity dismisses the popup; an expanded
    * panel dismisses it. Otherwise, when allowed and both the tag button and this view are
    * visible, the popup is moved or shown. With no popup created yet, nothing appears.
    */
   private fun updateTagPopup() {
      if (context is Activity) {
         if ((context as Activity).isFinishing || (context as Activity).isDestroyed) {
            tagPopup?.dismiss()
            return
         }
      }
      if (slidingPanel?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
         tagPopup?.dismiss()
      } else if (tagPopupAllowed) {
         if (llTag.visibility == View.VISIBLE && visibility == View.VISIBLE) {
            val popup = tagPopup
            if (popup != null) {
               // Posting waits for llTag's next layout, so the position uses its current bounds.
               llTag.post {
                  if (popup.isShowing) {
                     popup.updatePosition(llTag)
                  } else {
                     popup.showAboveView(llTag)
                  }
               }
            }
         }
      }
   }

   /**
    * Gives the sliding panel the active picker's view as its content view. Link and vote tabs keep
    * the previous one.
    */
   private fun updateContentView() {
      when (tab) {
         ShareOperationTab.TAB_PHOTO -> {
            slidingPanel?.contentView = photoFragment!!.getAnimatedView()
         }

         ShareOperationTab.TAB_VIDEO -> {
            slidingPanel?.contentView = videoFragment!!.getAnimatedView()
         }

         ShareOperationTab.TAB_AUDIO -> {
            slidingPanel?.contentView = audioFragment!!.getTimeContainerView()
         }
      }
   }

   /**
    * Chips are rebuilt on every call. Only when the row was hidden does the panel grow: the row is
    * measured at the bar's width, so a 120 px bar plus a 40 px row gives a 160 px collapsed panel,
    * and the top offset is recomputed. The exposure count rises only on that hidden-to-visible
    * change.
    */
   private fun showRecommendTags(tags: List<TagSuggestBean.TagBean>) {
      val recommendVisible = llUgcTagRecommend.visibility == View.VISIBLE
      recommendTags.clear()
      recommendTags.addAll(tags)
      llTagRecommendChips.removeAllViews()
      tags.forEach { addRecommendChip(it) }
      if (!recommendVisible) {
         llUgcTagRecommend.measure(View.MeasureSpec.makeMeasureSpec(flOperationContainer.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
         val operationH = flOperationContainer.measuredHeight
         val totalH = operationH + llUgcTagRecommend.measuredHeight
         slidingPanel?.setPanelHeight(totalH)
         setTopOffsetFromPanel(totalH)
      }
      llUgcTagRecommend.visibility = View.VISIBLE
      if (!recommendVisible)
         recommendShowCount++
   }

   /**
    * Shrinks the panel by the row's last measured height, so a 160 px container minus a 40 px row
    * sets 120 px. If the row was never measured, or the difference is not positive, the panel
    * height is left alone.
    */
   private fun hideRecommendTags() {
      val h = llUgcTagRecommend.measuredHeight
      if (h > 0) {
         val totalH = flOperationContainer.measuredHeight - h
         if (totalH > 0) {
            slidingPanel?.setPanelHeight(totalH)
            setTopOffsetFromPanel(totalH)
         }
      }
      llUgcTagRecommend.visibility = View.GONE
      llTagRecommendChips.removeAllViews()
   }

   /**
    * The chip's view tag holds the tag id, which addRecommendTag uses to find and remove it. Chips
    * are spaced 8dp apart.
    */
   private fun addRecommendChip(tag: TagSuggestBean.TagBean) {
      val chipView = LayoutInflater.from(context).inflate(R.layout.layout_ugc_recommend_tag, llTagRecommendChips, false)
      chipView.findViewById<TextView>(R.id.tv_tag_name).text = tag.tagName
      chipView.tag = tag.tagId
      chipView.setOnClickListener { addRecommendTag(tag) }
      val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      params.marginEnd = DensityUtils.dp2px(context, 8f)
      llTagRecommendChips.addView(chipView, params)
   }

   /**
    * With 6 tags already in the editor, a toast is shown and nothing changes. Otherwise the tag is
    * posted on RxBus as a TagSelectEvent, and every list entry and chip with the same id is
    * removed. The row is hidden once none remain. The stat event carries the name and id joined by
    * "|||".
    */
   private fun addRecommendTag(tag: TagSuggestBean.TagBean) {
      val hyAtFaceEditText = editText as? HyAtFaceEditText ?: return
      val count = hyAtFaceEditText.tagCount
      val limit = 6
      if (count >= limit) {
         ToastUtil.showToastText(context, "最多选择${limit}个标签")
         return
      }
      RxBus.getInstance().post(TagSelectEvent(tag))
      recommendTags.removeAll { it.tagId == tag.tagId }
      var chipView = llTagRecommendChips.findViewWithTag<View>(tag.tagId)
      while (chipView != null) {
         llTagRecommendChips.removeView(chipView)
         chipView = llTagRecommendChips.findViewWithTag<View>(tag.tagId)
      }
      if (recommendTags.isEmpty()) {
         hideRecommendTags()
      }
      StatEvent().apply {
         sourceId = 443
         activityInfo = tag.tagName + "|||" + tag.tagId
      }.apply {
         ReportManager.getInstance()!!.report(this)
      }
   }

   /**
    * Goes through the same handler as a user click, including ClickGuard and the state check in
    * enterVoteMode.
    */
   fun performVoteClick() {
      flVote.performClick()
   }

   /**
    * Only stores the value. applyTypeLayout, called from setSlidingPanel, applies it, so this must
    * be called before setSlidingPanel.
    */
   fun setType(type: Int): ShareOperationView {
      this.type = type
      return this
   }

   /**
    * 处理草稿恢复时的逻辑
    */
   fun restoreDraft(tab: Int, mediaList: List<MediaFileBean>?, url: String?, votePoll: VotePoll?, circleBean: CircleBean?) {
      // Restores tab and poll first. TAB_PHOTO with two items sets PHOTO_ONLY. TAB_VIDEO always
      // selects and shows the video picker, even without media. TAB_AUDIO switches to audio only
      // when state ends as AUDIO_ONLY. TAB_VOTE sets VOTE_ONLY and enters vote mode without
      // opening the editor. Any other tab restores link mode only for a non-empty url.
      this.tab = tab
      this.votePoll = votePoll
      when (tab) {
         ShareOperationTab.TAB_PHOTO, ShareOperationTab.TAB_VIDEO, ShareOperationTab.TAB_AUDIO -> {
            if (!mediaList.isNullOrEmpty()) { // 仅恢复媒体列表的场景
               restoreMedia(mediaList)
               state = when (tab) {
                  ShareOperationTab.TAB_PHOTO -> ShareOperationState.PHOTO_ONLY
                  ShareOperationTab.TAB_AUDIO -> ShareOperationState.AUDIO_ONLY
                  else -> ShareOperationState.VIDEO_ONLY
               }
            }
            if (tab == ShareOperationTab.TAB_VIDEO) { // 视频 tab 特殊处理
               selectVideoTab()
               switchFragment(tab)
            }
            if (state == ShareOperationState.AUDIO_ONLY) {
               selectAudioTab()
               switchFragment(tab)
            }
         }
         ShareOperationTab.TAB_VOTE -> {
            // 恢复投票状态
            state = ShareOperationState.VOTE_ONLY
            Logger2.d("lin", "recoverDraft votePoll != null")
            enterVoteMode(false)
         }
         else -> {
            if (!TextUtils.isEmpty(url)) {
               setFindLink(url!!)
               state = ShareOperationState.LINK_ONLY
               selectLinkTab()
               enterLinkState(false)
            }
         }
      }
      // Vote drafts show the vote button directly and skip the permission request. Every other
      // draft re-checks permission for the circle.
      updateState()
      if (tab == ShareOperationTab.TAB_VOTE) {
         updateVoteVisibility(true)
         return
      }
      requestVotePermission(circleBean)
   }

   /**
    * Hands the list to the active picker. An empty list also resets state to NORMAL.
    */
   fun restoreMedia(mediaList: List<MediaFileBean>) {
      checkSaveEditPhoto(mediaList)
      if (mediaList.isEmpty()) {
         state = ShareOperationState.NORMAL
         updateState()
      }
   }

   /**
    * The default empty list clears the active picker's edited list. Tabs other than photo and
    * video do nothing.
    */
   private fun checkSaveEditPhoto(mediaList: List<MediaFileBean> = ArrayList()) {
      Logger2.d("lin", "checkSaveEditPhoto:" + mediaList)
      when (tab) {
         ShareOperationTab.TAB_PHOTO -> photoFragment?.setEditedAlbumList(mediaList)
         ShareOperationTab.TAB_VIDEO -> videoFragment?.setEditedAlbumList(mediaList)
      }
   }

   /**
    * Pushes an outside selection into the current photo or video picker. Other tabs ignore it.
    */
   fun updateMediaList(mediaList: List<MediaFileBean>) {
      when (tab) {
         ShareOperationTab.TAB_PHOTO -> photoFragment?.syncSelectedMedia(mediaList)
         ShareOperationTab.TAB_VIDEO -> videoFragment?.syncSelectedMedia(mediaList)
      }
   }

   fun refreshVideoList() {
      videoFragment?.refreshSelectedMedia()
   }

   /** The edited video is ready (or failed): the video list is refreshed as at the start. */
   fun onVideoCombineEnd() {
      refreshVideoList()
   }

   /**
    * Unlocks all modes and clears the active picker's edited list.
    */
   fun resetState() {
      state = ShareOperationState.NORMAL
      updateState()
      checkSaveEditPhoto()
      updateSoftInput()
   }

   /**
    * Locks link mode without opening the link screen. The collapse is posted, so it runs after the
    * current call returns.
    */
   fun enterLinkStateHidden() {
      state = ShareOperationState.LINK_ONLY
      selectLinkTab()
      updateState()
      facePanel.post { collapseToKeyboardState() }
   }

   /**
    * Alpha only dims the icons; the blocking is done by the state checks in the enter methods. A
    * value outside 0 to 5 leaves the alphas unchanged.
    */
   fun updateState() {
      when (state) {
         // 全部可切换
         0 -> {
            ivPhoto.setAlpha(1f)
            ivVideo.setAlpha(1f)
            ivLink.setAlpha(1f)
            ivAudio.setAlpha(1f)
            ivVote.setAlpha(1f)
         }
         // 只保留图片
         1 -> {
            ivPhoto.setAlpha(1f)
            ivVideo.setAlpha(.3f)
            ivLink.setAlpha(.3f)
            ivAudio.setAlpha(.3f)
            ivVote.setAlpha(.3f)
         }
         // 只保留视频
         2 -> {
            ivPhoto.setAlpha(.3f)
            ivAudio.setAlpha(.3f)
            ivVideo.setAlpha(1f)
            ivLink.setAlpha(.3f)
            ivVote.setAlpha(.3f)
         }
         // 只保留链接
         3 -> {
            ivPhoto.setAlpha(.3f)
            ivVideo.setAlpha(.3f)
            ivAudio.setAlpha(.3f)
            ivLink.setAlpha(1f)
            ivVote.setAlpha(.3f)

         }
         4 -> { // 只保留语音
            ivPhoto.setAlpha(.3f)
            ivVideo.setAlpha(.3f)
            ivLink.setAlpha(.3f)
            ivAudio.setAlpha(1f)
            ivVote.setAlpha(.3f)
         }
         5 -> { // 只保留投票
            ivPhoto.setAlpha(.3f)
            ivVideo.setAlpha(.3f)
            ivLink.setAlpha(.3f)
            ivAudio.setAlpha(.3f)
            ivVote.setAlpha(1f)
         }
      }
      updateSoftInput()
   }

   /**
    * Each select...Tab method marks exactly one icon as selected. The enter methods read
    * isSelected before calling it, to tell a repeat click from a switch.
    */
   fun selectPhotoTab() {
      ivPhoto.isSelected = true
      ivVideo.isSelected = false
      ivLink.isSelected = false
      ivAudio.isSelected = false
      ivVote.isSelected = false
   }

   fun selectVideoTab() {
      ivPhoto.isSelected = false
      ivVideo.isSelected = true
      ivLink.isSelected = false
      ivAudio.isSelected = false
      ivVote.isSelected = false
   }

   fun selectAudioTab() {
      ivPhoto.isSelected = false
      ivVideo.isSelected = false
      ivLink.isSelected = false
      ivAudio.isSelected = true
      ivVote.isSelected = false
   }

   fun selectLinkTab() {
      ivPhoto.isSelected = false
      ivVideo.isSelected = false
      ivLink.isSelected = true
      ivAudio.isSelected = false
      ivVote.isSelected = false
   }

   fun selectVoteTab() {
      ivPhoto.isSelected = false
      ivVideo.isSelected = false
      ivLink.isSelected = false
      ivAudio.isSelected = false
      ivVote.isSelected = true
   }

   /**
    * Posts an empty RecordAudioBean to deleteAudioData. It is called when moving to photo, video,
    * link or vote mode.
    */
   fun postRecordAudio() {
      val bean = createRecordAudioBean()
      viewModel?.deleteAudioData?.postValue(bean)
   }

   fun createRecordAudioBean(): RecordAudioBean {
      return RecordAudioBean()
   }

   /**
    * Locked states return early. A first click switches the fragment and notifies
    * tabSelectedListener. A repeat click expands the panel, unless the face panel is open, in
    * which case the face panel is closed instead.
    */
   fun enterPhotoMode() {
      faceFlagPending = false
      if (state != ShareOperationState.NORMAL && state != ShareOperationState.PHOTO_ONLY) {
         return
      }
      postRecordAudio()
      flContainer.visibility = View.VISIBLE
      needCloseInputListener?.onResult("")
      // Read before selectPhotoTab changes it.
      val selected = ivPhoto.isSelected
      selectPhotoTab()
      slidingPanel?.isEnabled = true
      slidingPanel?.setTouchEnabled(true)
      applyNormalAnchor()
      if (!selected) {
         tab = ShareOperationTab.TAB_PHOTO
         switchFragment(ShareOperationTab.TAB_PHOTO)
         tabSelectedListener?.onResult(tab)
      }
      photoFragment?.showRootView()
      if (facePanel.isPanelVisible()) {
         toggleFacePanel(false)
      } else {
         updatePanelState(selected)
      }
      updateSoftInput()
      updateContentView()
   }

   /**
    * Same flow as enterPhotoMode, for the video picker. It is allowed only in NORMAL or
    * VIDEO_ONLY.
    */
   fun enterVideoMode() {
      faceFlagPending = false
      if (state != ShareOperationState.NORMAL && state != ShareOperationState.VIDEO_ONLY) {
         return
      }
      postRecordAudio()
      flContainer.visibility = View.VISIBLE
      needCloseInputListener?.onResult("")
      val selected = ivVideo.isSelected
      selectVideoTab()
      slidingPanel?.isEnabled = true
      slidingPanel?.setTouchEnabled(true)
      applyNormalAnchor()
      if (!selected) {
         tab = ShareOperationTab.TAB_VIDEO
         switchFragment(ShareOperationTab.TAB_VIDEO)
         tabSelectedListener?.onResult(tab)
      }
      videoFragment?.showRootView()
      if (facePanel.isPanelVisible()) {
         toggleFacePanel(false)
      } else {
         updatePanelState(selected)
      }
      updateSoftInput()
      updateContentView()
   }

   /**
    * Unlike photo and video, this neither clears faceFlagPending nor posts the delete-audio event.
    * A repeat click never expands the panel, because updatePanelState gets false, and touch
    * dragging is switched off afterwards.
    */
   fun enterAudioMode() {
      if (state != ShareOperationState.NORMAL && state != ShareOperationState.AUDIO_ONLY) {
         return
      }
      flContainer.visibility = View.VISIBLE
      needCloseInputListener?.onResult("")
      val selected = ivAudio.isSelected
      selectAudioTab()
      applyNormalAnchor()
      if (!selected) {
         tab = ShareOperationTab.TAB_AUDIO
         switchFragment(ShareOperationTab.TAB_AUDIO)
         tabSelectedListener?.onResult(tab)
      }
      audioFragment?.restoreRecordUi()
      if (facePanel.isPanelVisible()) {
         toggleFacePanel(false)
      }
      updatePanelState(false)
      slidingPanel?.setTouchEnabled(false)
      updateSoftInput()
      updateContentView()
   }

   /**
    * The stat event and delete-audio post happen before the state check, so they occur even when
    * link mode is locked out. With isOpenLinkActivity, the link screen opens with the stored url.
    * A result locks state to LINK_ONLY, and both outcomes return to the keyboard state.
    */
   fun enterLinkState(isOpenLinkActivity: Boolean) {
      StatEvent().apply {
         sourceId = 100
      }.apply {
         ReportManager.getInstance()?.report(this)
      }
      postRecordAudio()
      if (state != ShareOperationState.NORMAL && state != ShareOperationState.LINK_ONLY) {
         return
      }
      val selected = ivLink.isSelected
      selectLinkTab()
      // The picker container is hidden unless the panel is already collapsed.
      if (slidingPanel?.panelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
         slidingPanel?.isEnabled = true
         flContainer.visibility = View.GONE
      }
      if (!selected) {
         tab = ShareOperationTab.TAB_LINK
         tabSelectedListener?.onResult(ShareOperationTab.TAB_LINK)
      }
      applyNormalAnchor()
      // Only closes the face panel when it actually has height.
      if (facePanel.isPanelVisible() && facePanel.height > 0) {
         toggleFacePanel(false)
      }
      updatePanelState()
      if (isOpenLinkActivity) {
         linkActivityListener?.onResult("")
         Link.create(context as FragmentActivity).setUrl(link).setOnMediaResourceListener3(object : ResultCallback3<Link.MediaInfo> {
            override fun onResult(t: Link.MediaInfo) {
               linkSelectedListener?.onResult(t)
               state = ShareOperationState.LINK_ONLY
               updateState()
               collapseToKeyboardState()
            }

            override fun onCancel() {
               linkSelectedListener?.onCancel()
               collapseToKeyboardState()
            }
         }).launch()
      }
      updateSoftInput()
   }

   /**
    * ClickGuard, keyed on this view, drops rapid repeats. With isOpenVoteActvity, the vote editor
    * opens with request code 100 and the current poll. An OK result with a poll sets VOTE_ONLY, an
    * OK result without one calls onCancel, and any other result code does nothing. Without the
    * flag it goes straight to the keyboard state.
    */
   fun enterVoteMode(isOpenVoteActvity: Boolean) {
      if (ClickGuard.isBlocked(this)) {
         return
      }
      faceFlagPending = false
      postRecordAudio()
      if (state != ShareOperationState.NORMAL && state != ShareOperationState.VOTE_ONLY) {
         return
      }
      val selected = ivVote.isSelected
      selectVoteTab()
      if (slidingPanel?.panelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
         slidingPanel?.isEnabled = true
         flContainer.visibility = View.GONE
      }
      if (!selected) {
         tab = ShareOperationTab.TAB_VOTE
         tabSelectedListener?.onResult(ShareOperationTab.TAB_VOTE)
      }
      applyNormalAnchor()
      if (facePanel.isPanelVisible() && facePanel.height > 0) {
         toggleFacePanel(false)
      }
      updatePanelState()
      // linkActivityListener is told here as well, before the vote editor opens.
      linkActivityListener?.onResult("")
      if (isOpenVoteActvity) {
         EditVoteOptionActivityLauncher.Builder()
            .setVotePoll(votePoll)
            .setCircleId(viewModel?.circleLiveData?.value?.circleId ?: "")
            .lunch(context as FragmentActivity, 100, object : LaunchCallback {
               override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                  if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                     // If reading the extra throws, votePoll keeps its previous value, and the
                     // check below uses that value.
                     try {
                        votePoll = data?.getSerializableExtra("votePoll") as? VotePoll
                     } catch (e: Exception) {
                     }
                     if (votePoll != null) {
                        voteListener?.onResult(votePoll!!)
                        state = ShareOperationState.VOTE_ONLY
                        updateState()
                        collapseToKeyboardState()
                     } else {
                        voteListener?.onCancel()
                        collapseToKeyboardState()
                     }
                  }
               }
            })
      } else {
         collapseToKeyboardState()
      }
      updateSoftInput()
   }

   /**
    * 从链接/投票页面返回后收起表情面板，回到键盘态
    */
   private fun collapseToKeyboardState() {
      // Hides the face panel and the picker container and restores the face icon and label.
      // faceFlagPending makes the next settled panel state report face visibility; if the panel is
      // already collapsed, it is reported here instead. faceToggling stays true across
      // updatePanelState so the panel can collapse.
      faceFlagPending = true
      faceToggling = true
      slidingPanel?.isEnabled = true
      flContainer.visibility = View.GONE
      facePanel.hide()
      ivFace.setImageResource(R.drawable.ic_ugcexpression_s_normal)
      tvFace.text = context.getString(R.string.innershare_operation_face)
      Logger2.d("lin", "setOnFaceVisibilityChangedListener panalState=" + slidingPanel?.panelState + "onFaceClickListener=" + faceClickListener)
      if (slidingPanel?.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
         faceClickListener?.onResult(facePanel.isPanelVisible())
         faceFlagPending = false
      }
      applyFaceAnchor()
      updatePanelState()
      updateSoftInput()
      faceToggling = false
   }

   /**
    * Flips the face panel, and the icon and label, between face and keyboard. isByUser also hides
    * the picker container and re-anchors the panel for the face height. faceToggling is set only
    * when hiding, so updatePanelState may collapse in that case. The red point is hidden whenever
    * facePanel does not report it checked.
    */
   fun toggleFacePanel(isByUser: Boolean) {
      faceFlagPending = true
      if (isByUser) {
         flContainer.visibility = View.GONE
         slidingPanel?.isEnabled = true
      }
      if (facePanel.isPanelVisible()) {
         ivFace.setImageResource(R.drawable.ic_ugcexpression_s_normal)
         tvFace.text = context.getString(R.string.innershare_operation_face)
         facePanel.hide()
         faceToggling = true
      } else {
         ivFace.setImageResource(R.drawable.ic_ugckeyboard_s_normal)
         tvFace.text = context.getString(R.string.innershare_operation_keyboard)
         facePanel.show()
      }
      if (isByUser) {
         applyFaceAnchor()
         updatePanelState()
      }
      updateSoftInput()
      faceToggling = false
      if (!facePanel.isRedPointChecked()) {
         redPoint.visibility = View.INVISIBLE
      }
   }

   /**
    * Called when the panel settles at ANCHORED. It collapses an open album list, or hides the
    * keyboard on the audio tab.
    */
   fun notifyPanelAnchored() {
      when (tab) {
         ShareOperationTab.TAB_PHOTO -> photoFragment?.collapseAlbumListIfShown()
         ShareOperationTab.TAB_VIDEO -> videoFragment?.collapseAlbumListIfShown()
         ShareOperationTab.TAB_AUDIO -> audioFragment?.hideKeyboard()
      }
   }

   fun updateSoftInput() {
      SoftInputHelper.update(context, false)
   }

   /**
    * Shows the fragment for the tab and hides the other two. Any tab other than video and audio
    * shows the photo picker. A host that is not an activity returns early.
    */
   fun switchFragment(tab: Int) {
      if (context !is FragmentActivity) return
      var showFragment: BaseFragment2
      val hideFragment: PhotoWallFragment
      val otherHideFragment: BaseFragment2
      when (tab) {
         ShareOperationTab.TAB_VIDEO -> {
            showFragment = videoFragment!!
            hideFragment = photoFragment!!
            otherHideFragment = audioFragment!!
         }
         ShareOperationTab.TAB_AUDIO -> {
            showFragment = audioFragment!!
            hideFragment = photoFragment!!
            otherHideFragment = videoFragment!!
         }
         else -> {
            showFragment = photoFragment!!
            hideFragment = videoFragment!!
            otherHideFragment = audioFragment!!
         }
      }
      // The audio tab recreates its recording fragment on every switch, after removing all
      // RecordAudioFragment instances. The transactions run in commit order, so the add happens
      // before the show below.
      if (tab == ShareOperationTab.TAB_AUDIO) {
         // 语音tab每次重新创建录音fragment
         val fragments = (context as FragmentActivity).supportFragmentManager.fragments
         for (i in fragments.indices) {
            if (fragments[i] is RecordAudioFragment) {
               (context as FragmentActivity).supportFragmentManager.beginTransaction().remove(fragments[i]).commit()
            }
         }
         audioFragment = createAudioFragment(MediaType.AUDIO)
         setAudioListenerToFragment(audioFragment!!)
         showFragment = audioFragment!!
         (context as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, audioFragment!!).commit()
      }
      (context as FragmentActivity).supportFragmentManager.beginTransaction()
         .show(showFragment).hide(hideFragment).hide(otherHideFragment).commit()
      // Only pickers have an album name, so on the audio tab the title is left unchanged.
      if (showFragment is PhotoWallFragment) {
         navigation.setTitle(showFragment.getCurrentAlbumName())
      }
   }

   /**
    * Returns false when no face toggle is running, the keyboard is closed and none of link, audio
    * or vote is selected. Otherwise it returns true exactly when the face panel is hidden. For
    * example, link selected with the face panel hidden gives true.
    */
   fun shouldCollapsePanel(): Boolean {
      if (!faceToggling && !keyboardOpen && !ivLink.isSelected && !ivAudio.isSelected && !ivVote.isSelected) {
         return false
      }
      return !facePanel.isPanelVisible()
   }

   /**
    * Gives the face panel the editor and routes every text change to onEditTextChanged. Each call
    * adds another watcher.
    */
   fun setEditText(editText: HyCommonAtFaceEditText): ShareOperationView {
      this.editText = editText
      facePanel.setEditText(editText)
      editText.addTextChangedListener(object : TextWatcher {
         override fun afterTextChanged(s: Editable?) {
            onEditTextChanged()
         }

         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      })
      return this
   }

   /**
    * A keyboard close dismisses the tag popup, and an open re-shows it only when allowed.
    * Registration happens on attach and removal on detach.
    */
   fun registerKeyboardObserver() {
      if (context !is LifecycleOwner) return
      keyboardObserver = Observer { event ->
         if (event.isClosed()) {
            tagPopup?.dismiss()
         } else if (event.isOpened() && tagPopupAllowed) {
            updateTagPopup()
         }
      }
      LiveDataBus.get(KeyboardEvent::class.java).observe(context as LifecycleOwner, keyboardObserver!!)
   }

   fun unregisterKeyboardObserver() {
      keyboardObserver?.let {
         LiveDataBus.get(KeyboardEvent::class.java).removeObserver(it)
      }
      keyboardObserver = null
   }

   /**
    * Sends the hidden-to-visible count as the exposure extra.
    */
   fun reportTagRecommendShow() {
      val event = StatEvent()
      event.setSourcePage(78)
      event.setContent("UGC_EDIT_TAG_RECOMMEND")
      event.setExtra(recommendShowCount.toString())
      ReportManager.getInstance()!!.reportExposure(event)
   }

   override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      registerKeyboardObserver()
   }

   /**
    * Removes the keyboard observer, popup and pending search. Exposure is reported only if the row
    * was shown at least once.
    */
   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      unregisterKeyboardObserver()
      tagPopup?.dismiss()
      tagPopup = null
      cancelPendingSearch()
      if (recommendShowCount > 0) {
         reportTagRecommendShow()
      }
   }

   /**
    * Only this view's own visibility counts; changes on ancestors are ignored.
    */
   override fun onVisibilityChanged(changedView: View, visibility: Int) {
      super.onVisibilityChanged(changedView, visibility)
      if (changedView == this) {
         if (visibility == View.VISIBLE) {
            updateTagPopup()
            return
         }
         tagPopup?.dismiss()
      }
   }

   /**
    * The face panel's height is the anchor fraction of the space above the collapsed panel. For
    * example, 0.42 × (1800 − 160) = 688.8, truncated to 688 px.
    */
   fun postFacePanelLayout() {
      facePanel.postDelayed({
         val facePanelHeight = facePanelAnchorPercent * (slidingPanel!!.measuredHeight - slidingPanel!!.panelHeight)
         Logger2.d("jk***", "facePanelHeight = " + facePanelHeight + ", measuredHeight = " + slidingPanel!!.measuredHeight + ", pannelHeight = " + slidingPanel!!.panelHeight)
         facePanel.setPanelHeight(facePanelHeight.toInt())
      }, 50L)
   }

   fun setFacePanelLongClickable(longClick: Boolean): ShareOperationView {
      facePanel.isLongClickable = longClick
      return this
   }

   /**
    * @param hasLocation 纯文字样式下是否显示定位
    */
   fun setSlidingPanel(view: HySlidingUpPanelLayout, hasLocation: Boolean): ShareOperationView {
      // Sets the panel to overlay the content with no fade or shadow, applies the type layout, and
      // listens for slides, state changes and keyboard visibility. type must already be set.
      slidingPanel = view
      view.setOverlayed(true)
      view.setClipPanel(false)
      view.setCoveredFadeColor(view.context.resources.getColor(R.color.transparent))
      view.setGravity(Gravity.BOTTOM)
      // 阴影不显示
      view.setShadowHeight(0)

      applyTypeLayout(hasLocation)
      view.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
         // Any drag dismisses tips and the tag popup.
         override fun onPanelSlide(panel: View?, slideOffset: Float) {
            TipManager.INSTANCE.dismissCurrent()
            updateSoftInput()
            tagPopup?.dismiss()
         }

         // EXPANDED swaps the operation bar for the album navigation. Any other settled state
         // swaps them back and reapplies the drag rules: audio turns touch off, and other tabs
         // allow dragging only while the picker container is visible.
         override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
            when (newState) {
               SlidingUpPanelLayout.PanelState.EXPANDED -> {
                  llOperation.setVisibility(View.GONE)
                  navigation.setVisibility(View.VISIBLE)
                  tagPopup?.dismiss()
               }

               SlidingUpPanelLayout.PanelState.ANCHORED, SlidingUpPanelLayout.PanelState.COLLAPSED, SlidingUpPanelLayout.PanelState.HIDDEN -> {
                  llOperation.setVisibility(View.VISIBLE)
                  navigation.setVisibility(View.GONE)
                  if (tab == ShareOperationTab.TAB_AUDIO) {
                     if (!TextUtils.isEmpty(editText?.text?.trim()) || !mediaListEmpty) {
                     } else {
                     }
                     slidingPanel?.setTouchEnabled(false)
                  } else {
                     slidingPanel?.isEnabled = flContainer.getVisibility() == View.VISIBLE
                     slidingPanel?.setTouchEnabled(true)
                  }
                  if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                     notifyPanelAnchored()
                  }
                  // This is where an earlier face toggle reports its result.
                  if (faceFlagPending) {
                     faceClickListener?.onResult(facePanel.isPanelVisible())
                     faceFlagPending = false
                  }
                  updateTagPopup()
               }

               else -> {
               }
            }
         }
      })
      // Repeated reports of the same keyboard state are ignored. On close, with the face panel
      // hidden and a picker tab selected, the container comes back and, in HALF_SCREEN, the panel
      // re-anchors. Otherwise updatePanelState decides.
      val visibilityListener: VisibilityListener2 = object : VisibilityListener2 {
         override fun onVisibilityChanged(isOpen: Boolean) {
            if (keyboardOpen == isOpen) return
            Logger2.d("jk***", "isOpen = $isOpen")
            keyboardOpen = isOpen
            // Delayed so the popup is repositioned after the keyboard's layout change.
            this@ShareOperationView.postDelayed({ this@ShareOperationView.updateTagPopup() }, 300)
            applyPanelOpen(isOpen)
            if (!keyboardOpen && !facePanel.isPanelVisible()
               && (ivPhoto.isSelected || ivVideo.isSelected || ivAudio.isSelected)
            ) {
               flContainer.visibility = View.VISIBLE
               if (type == ShareOperationType.PURE_TEXT) {
                  // PURE_TEXT keeps the panel disabled here.
                  slidingPanel?.isEnabled = false
               } else {
                  if (ivAudio.isSelected) {
                     slidingPanel?.setTouchEnabled(false)
                  } else {
                     slidingPanel?.isEnabled = true
                  }
                  applyNormalAnchor()
                  updatePanelState()
               }
            } else {
               updatePanelState()
            }
         }
      }
      (context as? BaseActivity)?.apply { registerKeyBoardListener(visibilityListener) }
      return this
   }

   /**
    * When the keyboard opens, an open face panel is closed; otherwise a visible picker container
    * is hidden and the panel re-anchored. Either way, the host, cast to InnerShareFeedActivity,
    * then gets setScrollViewHeight(50).
    */
   private fun applyPanelOpen(isOpen: Boolean) {
      if (isOpen) {
         if (facePanel.isPanelVisible()) {
            toggleFacePanel(true)
         } else if (flContainer.visibility == View.VISIBLE) {
            flContainer.visibility = View.GONE
            applyNormalAnchor()
            updatePanelState()
         }
      }
      (context as InnerShareFeedActivity).setScrollViewHeight(50)
   }

   private fun applyNormalAnchor() {
      slidingPanel?.let {
         it.setAnchorPoint(normalAnchorPercent)
         Logger2.d("jk***", "normalAnchorPercent = $normalAnchorPercent")
      }
   }

   private fun applyFaceAnchor() {
      slidingPanel?.let {
         // A fraction of zero or less leaves the current anchor in place.
         if (facePanelAnchorPercent > 0f) {
            it.setAnchorPoint(facePanelAnchorPercent)
            Logger2.d("jk***", "facePanelAnchorPercent = $facePanelAnchorPercent")
         }
      }
   }

   /**
    * HALF_SCREEN shows the picker and location and anchors the panel at the bar height. PURE_TEXT
    * hides the picker and shows location only when hasLocation. It uses a 44dp collapsed height
    * and collapses the panel, or disables it if it is already collapsed.
    */
   private fun applyTypeLayout(hasLocation: Boolean) {
      when (type) {
         ShareOperationType.HALF_SCREEN -> {
            rlMediaOperation.visibility = View.VISIBLE
            flContainer.visibility = View.VISIBLE
            location.visibility = View.VISIBLE
            Logger2.d("lin", "ShareOperationType.HALF_SCREEN")
            slidingPanel?.let { panel ->
               panel.setPanelHeight(flOperationContainer.measuredHeight)
               this.setTopOffsetFromPanel(panel.panelHeight)
               panel.setAnchorPoint(normalAnchorPercent)
               Logger2.d("jk***", "normalAnchorPercent = $normalAnchorPercent" + ",pannelHeight = " + panel.panelHeight)
               panel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
            }
         }
         ShareOperationType.PURE_TEXT -> {
            if (hasLocation) {
               location.visibility = View.VISIBLE
            } else {
               location.visibility = View.GONE
            }
            rlMediaOperation.visibility = View.GONE
            flContainer.visibility = View.GONE

            slidingPanel?.let { panel ->
               panel.setPanelHeight(DensityUtils.dp2px(panel.context, 44f))
               panel.setAnchorPoint(facePanelAnchorPercent)
               Logger2.d("jk***", "facePanelAnchorPercent = $facePanelAnchorPercent" + ",pannelHeight = " + panel.panelHeight)
               if (panel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                  panel.isEnabled = false
               } else {
                  panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
               }
            }
         }
      }
   }

   fun setVotePoll(votePoll: VotePoll?) {
      this.votePoll = votePoll
   }

   /**
    * Set by the host. updatePanelState uses it to keep the audio tab collapsed.
    */
   fun setMediaFileBeanListEmpty(isEmpty: Boolean) {
      mediaListEmpty = isEmpty
   }

   /**
    * @param panelHeight 面板收起时的高度
    */
   private fun setTopOffsetFromPanel(panelHeight: Int) {
      // Top of this view when the panel is collapsed. For example, a measured height of 1800,
      // padding 0 and a 160 px panel give 1640.
      slidingPanel?.let {
         panelTopOffset = it.measuredHeight - it.paddingBottom - panelHeight
      }
   }

   /**
    * With the picker container visible, a repeat click expands and a collapsed panel moves to
    * ANCHORED; audio with media is forced back to COLLAPSED. Without the container, an open face
    * panel anchors the panel, or disables it if already anchored. Otherwise, when
    * shouldCollapsePanel holds, the panel collapses.
    */
   fun updatePanelState(isClickRepeat: Boolean = false) {
      if (flContainer.visibility == View.VISIBLE) {
         if (tab != ShareOperationTab.TAB_AUDIO) {
            slidingPanel?.isEnabled = true
         }

         if (isClickRepeat) {
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
         } else if (slidingPanel?.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (tab == ShareOperationTab.TAB_AUDIO) {
               slidingPanel?.isEnabled = true
            }
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
         }

         if (tab == ShareOperationTab.TAB_AUDIO && !mediaListEmpty) {
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
         }
      } else {
         if (facePanel.isPanelVisible()) {
            if (slidingPanel?.panelState != SlidingUpPanelLayout.PanelState.ANCHORED) {
               slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
            } else {
               slidingPanel?.isEnabled = false
            }
         } else if (shouldCollapsePanel()) {
            if (slidingPanel?.panelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
               // In HALF_SCREEN the view's top is first moved to the recorded collapsed offset.
               // The -1 default means no offset yet, so top is left alone.
               if (panelTopOffset > 0 && panelTopOffset != top && type == ShareOperationType.HALF_SCREEN) {
                  top = panelTopOffset
               }

               slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)

               if (tab == ShareOperationTab.TAB_AUDIO) {
                  slidingPanel?.setTouchEnabled(false)
               }
            } else {
               // Already collapsed, so the panel is disabled instead.
               slidingPanel?.isEnabled = false
            }
         }
      }
   }

   /**
    * Acts only in HALF_SCREEN while the audio tab is active. A non-empty recording sets
    * AUDIO_ONLY, and an empty one sets NORMAL. mediaListEmpty follows the list, and the audio
    * button is disabled after either outcome.
    */
   private fun setAudioListenerToFragment(fragment: RecordAudioFragment) {
      fragment.setAudioSelectedListener(object : AudioSelectedListener {
         override fun onAudioSelected(list: List<MediaFileBean>) {
            if (type == ShareOperationType.HALF_SCREEN) {
               when (fragment.getMediaType()) {
                  MediaType.AUDIO -> {
                     if (tab == ShareOperationTab.TAB_AUDIO) { // 录音界面下执行选择媒体资源的操作
                        state = if (list.isNotEmpty()) {
                           audioListener?.onListUpdated(list)
                           ShareOperationState.AUDIO_ONLY
                        } else { // 选中空
                           audioListener?.onListReceived(list)
                           ShareOperationState.NORMAL
                        }
                        mediaListEmpty = list.isEmpty()
                        updateState()
                        ivAudio.isEnabled = false
                        applyNormalAnchor()
                     }
                  }
                  else -> {
                  }
               }
            }
         }
      })
   }
   /**-------------------------图片Fragment的监听------------------**/
   private fun setListenerToFragment(fragment: PhotoWallFragment) {
      // Album changes become the navigation title.
      fragment.setAlbumChangedListener(object : ResultCallback3<String> {
         override fun onResult(t: String) {
            navigation.setTitle(t)
         }

         override fun onCancel() {
            super.onCancel()
         }

      })
      fragment.setPhotoSelectedListener(object : ListResultListener<MediaFileBean> {
         override fun onProgress(list: List<MediaFileBean>) {
            super.onProgress(list)
         }

         // Handled only in HALF_SCREEN, and only for the picker whose type matches the active tab.
         // For video, the first item goes to videoSelectedListener and state becomes VIDEO_ONLY,
         // or NORMAL for an empty list.
         override fun onComplete(list: List<MediaFileBean>) {
            if (type == ShareOperationType.HALF_SCREEN) {
               when (fragment.getMediaType()) {
                  MediaType.PHOTO -> {
                     if (tab == ShareOperationTab.TAB_PHOTO) {
                     }
                  }
                  MediaType.VIDEO -> {
                     if (tab == ShareOperationTab.TAB_VIDEO) {
                        state = if (list.isNotEmpty()) { // 选中视频
                           videoSelectedListener?.onVideo(list[0])
                           ShareOperationState.VIDEO_ONLY
                        } else { // 选中空
                           videoSelectedListener?.onCancel()
                           ShareOperationState.NORMAL
                        }
                        updateState()
                     }
                  }
                  MediaType.AUDIO -> {
                     if (tab == ShareOperationTab.TAB_AUDIO) {
                        state = if (list.isNotEmpty()) {
                           audioListener?.onListUpdated(list)
                           ShareOperationState.AUDIO_ONLY
                        } else { // 选中空
                           audioListener?.onListReceived(list)
                           ShareOperationState.NORMAL
                        }
                        updateState()
                     }
                  }
                  else -> {
                  }
               }
            }
         }

         override fun onCancel() {
            super.onCancel()
         }
      })

      // Maps the picker's media type to a tab. When it matches the active tab, the panel content
      // view is refreshed, and keyboardListener gets true the first time only.
      fragment.setInflatedListener(object : ResultCallback3<MediaType> {
         override fun onResult(t: MediaType) {
            val mediaTab = when (t) {
               MediaType.VIDEO -> {
                  ShareOperationTab.TAB_VIDEO
               }
               MediaType.AUDIO -> {
                  ShareOperationTab.TAB_AUDIO
               }
               else -> {
                  ShareOperationTab.TAB_PHOTO
               }
            }
            if (mediaTab == this@ShareOperationView.tab) {
               updateContentView()
               if (!albumToggled) {
                  albumToggled = true
                  keyboardListener?.onResult(true)
               }
            }
         }

         override fun onCancel() {
            super.onCancel()
         }
      })

      // Opening or closing the album list changes the picker's animated view, so the panel content
      // is refreshed.
      fragment.setToggleAlbumListener(object : ResultCallback3<Boolean> {
         override fun onResult(t: Boolean) {
            updateContentView()
         }

         override fun onCancel() {
            super.onCancel()
         }
      })

      fragment.setEditorClickListener(object : ItemPreviewListener {
         override fun onClick(bean: MediaFileBean) {
            editorClickListener?.onClick(bean)
         }
      })
   }

}
