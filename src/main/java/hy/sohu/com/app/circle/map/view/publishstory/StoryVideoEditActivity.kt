/*
 * Lets the user trim a video to a story-length range and pick a cover frame, then hands the result
 * to the recorder screen via Record.launchRecord. initView reads the video's size and duration,
 * sets the initial selection, builds the preview clipper on storyContainer, saves a first cover
 * frame and fills the two strips. When the window gains focus, onWindowFocusChanged derives the
 * pixel-to-millisecond scale from the drag layout width, places the handles and starts the
 * preview. After that, the DragListener callbacks turn handle pixels into clipStartTime and
 * clipEndTime, while a 50 ms Handler loop moves the middle pointer with playback. Confirming
 * either passes the untouched video on or first clips the selection into a temporary file.
 */
package hy.sohu.com.app.circle.map.view.publishstory

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.hy.api.LauncherService
import com.sohu.record.ValsaRoClipper
import com.sohu.record.callback.ICompileCallback
import com.sohu.record.callback.IPlayCallback
import com.sohu.record.extractor.ValsaRoFrameExtractor
import com.sohu.sofa.sofaediter.SvEditAres
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.ugc.record.Record
import hy.sohu.com.app.ugc.videoedit.VideoDragLayout
import hy.sohu.com.app.ugc.videoedit.VideoFrame
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.IconTextView
import java.io.File
import com.sohu.record.callback.IExtractCallback
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.IconBitmapFactory
import unnamed.ImageUtils
import unnamed.Logger2
import unnamed.MediaUtils
import unnamed.StorageUtils2
import unnamed.ThumbAdapter
import unnamed.ThumbnailAdapter
import unnamed.TimeUtils
import unnamed.ToastUtil

/**
 * Implements VideoDragLayout.DragListener, so the drag layout reports left, right and middle
 * handle positions in pixels, counted from 0 up to dragMaxPosition.
 */
class StoryVideoEditActivity : BaseActivity(), VideoDragLayout.DragListener {
    private lateinit var storyContainer: FrameLayout
    private lateinit var panelPic: View
    private lateinit var picOkIv: ImageView
    private lateinit var storyFrameIv: ImageView
    private lateinit var dragLayout: VideoDragLayout
    private lateinit var albumLayout: HyRoundConorLayout
    private lateinit var picOkTv: TextView
    private lateinit var progressIv: ImageView
    private lateinit var rvThumb: RecyclerView
    private lateinit var viewPointer: View
    private lateinit var rvVideoPic: RecyclerView
    private lateinit var placeHolder: View
    private lateinit var progressTv: TextView
    private lateinit var thumbnail: ImageView
    private lateinit var thumbPicOk: IconTextView

    private val tag = StoryVideoEditActivity::class.java.simpleName
    private lateinit var editVideoPath: String

    private var clipper: ValsaRoClipper? = null
    private var clipMode: Int = 0               //剪辑模式


    private var thumbAdapter: ThumbnailAdapter? = null              //视频快速进度条adapter
    private var videoPicAdapter: ThumbAdapter? = null
    private var videoWidth: Int = 0                                 //视频真实宽度
    private var videoHeight: Int = 0                                //视频真实高度
    private var initialDuration: Long = 0                                //视频时长
    /**
     * Stays 0 until onWindowFocusChanged measures the layout. The handler checks this value before
     * it starts converting play positions to pixels.
     */
    private var dragMaxPosition: Int = 0                            //投的最大移动距离
    private var duration: Long = 0                                      //视频时长
    /**
     * Example: with duration 60000 ms and dragMaxPosition 600 px this is 100 ms per pixel, so
     * minLengthPx becomes 1000 / 100 = 10 px and the maximum span becomes 30000 / 100 = 300 px.
     */
    private var msPerPixel: Float = 0f                              //投的每像素移动代表的视频时间，单位ms
    private var minLengthPx: Long = 0                                   //一秒所代表的长度
    /**
     * Sets only the drag layout's minimum handle span. The seek methods enforce STORY_MIN_TIME on
     * the times separately.
     */
    private var minClipMs: Long = 1000
    private var currentProgress: Int = 0       //播放过程中的进度
    private var clipStartTime: Long = 0                                 //剪辑起始地点的时间
    private var clipEndTime: Long = 0                                   //剪辑终点的时间

    private var frameBitmap: Bitmap? = null

    private var panelOpen: Boolean = false
    /**
     * Holds the play position captured when the cover panel opens. hidePanel seeks back to it so
     * the trimmed preview resumes where it was.
     */
    private var savedSeekTime: Long = 0                                //打开列表时当前的时间戳
    /**
     * Holds -1 until computeSeekTime first runs. Both -1 and 0 are treated as "no cover position
     * chosen" by seekToStart and showPanel.
     */
    private var currentPosition: Long = -1                              //打开时的时间戳
    private var firstOpen: Boolean = true
    private var progressShown: Boolean = false
    private var hasResumed: Boolean = false
    /**
     * Stays empty until the first extractFrame finishes on the disk executor. It is forwarded to
     * the editor as the cover.
     */
    private var coverPath: String = ""
    /**
     * These public fields are exposed as plain Java fields. videoPath must be set before initView
     * copies it into editVideoPath, and the rest are only forwarded by openEditor.
     */
    @JvmField
    var activityId: String = ""
    @JvmField
    var videoPath: String = ""
    @JvmField
    var mCircleId: String = ""
    @JvmField
    var mCircleName: String = ""
    @JvmField
    var schoolId: String = ""
    @JvmField
    var maxDuration: Int = 0
    @JvmField
    var maxSize: Int = 0
    @JvmField
    var longitude: Double = 0.0
    @JvmField
    var latitude: Double = 0.0

    private var frameExtractor: ValsaRoFrameExtractor? = null

    override fun getLayoutType(): Int {
        return 1
    }

    /**
     * Window features and flags are set before super.onCreate, since requestWindowFeature has to
     * be called before any content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun setListener() {
        // A tap on the preview area closes the cover panel, but only while the panel is showing.
        storyContainer.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                if (panelPic.visibility == View.VISIBLE) {
                    hidePanel()
                    animateTopIn()
                }
            }
        }
        picOkIv.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Shows the current cover frame over the preview, and the 0% progress overlay, while
            // clipping or hand-off happens.
            storyFrameIv.setImageBitmap(frameBitmap)
            storyFrameIv.visibility = View.VISIBLE
            showProgressView(0)

            clipper?.stopPreview()
            // If the selection is the whole video and clipMode is 5, the original file goes
            // straight to the editor. Otherwise the range is clipped into a new file first.
            if (clipStartTime == 0L && clipEndTime == duration && clipMode == 5) {
                openEditor(videoPath)
            } else {
                startClip()
            }
        }
        dragLayout.setDragListener(this)
        albumLayout.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Remembers the play position so that closing the panel can return to it.
            savedSeekTime = clipper!!.playPosition
            showPanel()
            animatePanelOut()
        }
        picOkTv.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            hidePanel()
            animateTopIn()
            // Extracts the frame at the position that computeSeekTime last stored while the strip
            // scrolled, then saves it as the new cover.
            extractFrameAt(currentPosition)
        }
    }

    private fun openEditor(videoEditUrl: String) {
        // Passes the chosen video path together with the circle, school, limits, cover and
        // location fields. The activity then finishes, so the editor replaces this screen.
        Record.create(this)
            .launchRecord(
                videoEditUrl,
                mCircleId,
                maxDuration,
                schoolId,
                mCircleName,
                maxSize,
                coverPath,
                latitude,
                longitude,0
            )
        finish()
    }

    /**
     * The order matters. Duration is read before the initial range is set, and the clipper is
     * created before initThumbList, because thumbnails are extracted through it. At this point
     * currentPosition is still -1, so seekToStart saves the frame at 0 ms as the cover.
     */
    override fun initView() {
        setSwipeBackEnable(false)
        LauncherService.bind(this
        )
        editVideoPath = videoPath
        val videoSize = MediaUtils.getVideoSize(editVideoPath)
        videoWidth = videoSize[0]
        videoHeight = videoSize[1]
        duration = MediaUtils.getDuration(editVideoPath)
        initialDuration = duration
        // The initial selection runs from 0 to STORY_MAX_TIME, or to the end of a shorter video.
        clipStartTime = 0
        clipEndTime = if (duration < STORY_MAX_TIME) duration else STORY_MAX_TIME
        SvEditAres.start(HyApp.n(), 1)
        initVideoClipper()
        seekToStart()
        initVideoPicList()
        initThumbList()
        adjustFrameSize()
    }


    /**
     * 460 dp is used by computeSeekTime as the full scroll width of the cover strip, which maps to
     * the whole duration.
     */
    private fun getThumbWidth(): Int {
        return DensityUtils.dp2px(mContext, 460f)
    }

    override fun initData() {
    }

    override fun onMidDrag(position: Int) {
        // Polling is stopped while the pointer is dragged by hand, so the 50 ms loop does not pull
        // it back to the play position.
        setProgressUpdating(false)
        seekByDrag(position,false)
    }

    /**
     * Passing true posts an update at once, which restarts the self-rescheduling loop. Passing
     * false clears every pending message, including a queued MSG_PROGRESS_UPDATE_INITED.
     */
    private fun setProgressUpdating(b: Boolean) {
        handler.run {
            if (b) {
                sendEmptyMessage(MSG_PROGRESS_UPDATE)
            } else {
                removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Only the *DragEnd callbacks pass seekTo = true, so the clipper's play range changes once, on
     * release. The in-progress drags update only the field and the label.
     */
    override fun onLeftDragEnd(position: Int, leftMargin: Int) {
        setProgressUpdating(true)
        seekByLeftDrag(position,true,true)
    }

    override fun onRightDrag(position: Int, rightMargin: Int) {
        setProgressUpdating(false)
        seekByRightDrag(position,true,false)
    }

    override fun onLeftDrag(position: Int, leftMargin: Int) {
        setProgressUpdating(false)
        seekByLeftDrag(position,true,false)
    }

    override fun onMidDragEnd(position: Int) {
        setProgressUpdating(true)
        seekByDrag(position,true)
    }

    override fun onRightDragEnd(position: Int, rightMargin: Int) {
        setProgressUpdating(true)
        seekByRightDrag(position,true,true)
    }

    /**
     * Converts handle pixels to milliseconds. For example, position 300 of 600 at 60000 ms gives
     * 30000. With scroller set, the end is pushed to at least clipStartTime + 3000 and capped at
     * duration. If clipStartTime is 28000, the end becomes 31000.
     */
    private fun seekByRightDrag(position: Int, scroller: Boolean, seekTo: Boolean){
        val p = position.toFloat() * 1.0f / dragMaxPosition * duration  //总时长*百分比
        var seekPosition = p.toLong()
        if(scroller){
            if(seekPosition-clipStartTime<STORY_MIN_TIME){
                seekPosition = (clipStartTime+STORY_MIN_TIME)
            }
            clipEndTime = if(seekPosition<=duration) seekPosition else duration
            if(seekTo){
                clipper?.setPlayEndTime(clipEndTime)
                // After the end changes, playback restarts from the selection start rather than
                // the new end.
                clipper?.seekTo(clipStartTime,scroller)
            }
            // The label then shows the clamped end time, not the raw handle time.
            seekPosition = clipEndTime
        }else{
            clipper?.seekTo(seekPosition,scroller)
        }
        updateEndTime(seekPosition)
    }

    /**
     * The clamp here keeps at least STORY_MIN_TIME before the end of the whole video, not before
     * clipEndTime. For example, with duration 10000 a handle at 8000 ms becomes 7000.
     */
    private fun seekByLeftDrag(position: Int, scroller: Boolean,seekTo: Boolean) {
        val p = (position * 1.0f / dragMaxPosition) * duration  //总时长*百分比
        var seekPosition = p.toLong()
        if(scroller){
            if(duration-seekPosition< STORY_MIN_TIME){
                seekPosition = duration- STORY_MIN_TIME
            }
            clipStartTime = seekPosition
            if(seekTo){
                clipper?.setPlayStartTime(seekPosition)
                clipper?.seekTo(clipStartTime,scroller)
            }
        }else{
            clipper?.seekTo(seekPosition,scroller)
        }
        updateStartTime(seekPosition)
    }
    /**
     * Seeks to the pointer time without clamping it to the selection. The playing flag is passed
     * through as seekTo's second argument.
     */
    private fun seekByDrag(position: Int,playing:Boolean) {
        val p = (position * 1.0f / dragMaxPosition) * duration  //总时长*百分比
        val seekPosition = p.toLong()
        clipper?.seekTo(seekPosition,playing)
        updateDragPosition(seekPosition)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because onWindowFocusChanged starts the preview. While the
        // cover panel is open, playback is not resumed, since scrolling the panel drives the
        // seeks.
        if (!panelOpen && hasResumed) {
            clipper?.resumePlay()
        }
        hasResumed = true
    }

    override fun onPause() {
        super.onPause()
        // Preview is left untouched while the cover panel is open.
        if (!panelOpen)
            clipper?.stopPreview()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_story_video_edit
    }

    override fun findViewsGenerateByTool() {
        storyContainer = findViewById(R.id.story_frame_container)
        panelPic = findViewById(R.id.panel_pic)
        picOkIv = findViewById(R.id.story_thumb_pic_ok)
        // The confirm button gets a generated icon drawable instead of a layout image.
        picOkIv.setImageDrawable(
            IconBitmapFactory.getIconDrawable(
                R.string.ic_xuanzhong_4,
                30,
                R.color.Blk_12
            )
        )
        storyFrameIv = findViewById(R.id.story_frameIv)
        dragLayout = findViewById(R.id.videoDragLayout)
        albumLayout = findViewById(R.id.story_bottom_layout_album)
        picOkTv = findViewById(R.id.thumb_pic_ok_tv)
        progressIv = findViewById(R.id.story_edit_bottom_progress_iv)
        progressTv = findViewById(R.id.story_edit_bottom_progress_tv)
        rvThumb = findViewById(R.id.rvThumb)
        viewPointer = findViewById(R.id.viewPointer)
        rvVideoPic = findViewById(R.id.rvVideoPic)
        placeHolder = findViewById(R.id.story_edit_bottom_placeholder)
        thumbnail = findViewById(R.id.iv_thumbnail)
        thumbPicOk = findViewById(R.id.thumb_pic_ok)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain, so the scale and handle positions are recomputed and
        // startPreview is called again each time. 50 dp of the layout width is left out of the
        // track.
        if (hasFocus) {
            val dragParentWidth = dragLayout.width - DensityUtils.dp2px(mContext, 50f)
            thumbAdapter?.setColumnCount(dragParentWidth)
            dragMaxPosition = (dragParentWidth - dragLayout.dragViewWidth).toFloat().toInt()
            //更新缩略图宽度
            val lp = rvThumb.layoutParams
            lp.width = dragParentWidth
            rvThumb.layoutParams = lp

            msPerPixel = duration.toFloat() / dragMaxPosition
            minLengthPx = (minClipMs / msPerPixel).toLong()
            val maxLengthPx = STORY_MAX_TIME / msPerPixel
            dragLayout.minLength = minLengthPx.toInt()
            dragLayout.setMaxLength(maxLengthPx.toInt())
            // The right handle is given as its distance from the right end. For example, duration
            // 60000, clipEndTime 30000 and 100 ms/px give 300 px. The left handle is clipStartTime
            // / msPerPixel.
            dragLayout.onRightDragMoved(
                ((duration - clipEndTime) / msPerPixel).toInt(),
                false,
                null,
                null,
                null
            )
            dragLayout.onLeftDragMoved(
                (clipStartTime / msPerPixel).toInt(),
                null,
                null,
                null
            )
            updateStartTime(clipStartTime)
            updateEndTime(clipEndTime)
            // Playback is bounded by the initial end time before the preview starts.
            clipper?.setPlayEndTime(clipEndTime)
            startPreviewPlay()
        }
    }

    /**
     * Sizes the cover overlay as a 9:16 box filling the real screen height minus 146 dp. For
     * example, a 2340 px screen at density 3 loses 438 px, giving 1902 px high and 1069 px wide.
     */
    private fun adjustFrameSize() {
        val screenWidth = DensityUtils.getScreenWidth(mContext)
        val realScreenHeight = DensityUtils.getRealScreenHeight(mContext)
        Logger2.d(tag, "======== realScreenHeight = $realScreenHeight")
        Logger2.d(tag, "======== screenWidth = $screenWidth")
        val topVideoHight: Double = realScreenHeight * 1.0 - DensityUtils.dp2px(mContext, 146f) * 1.0
        Logger2.d(tag, "======== topVideoHight = $topVideoHight")
        val needWidth = topVideoHight * 9 / 16
        Logger2.d(tag, "======== needWidth = $needWidth")
        val params = (storyFrameIv.layoutParams as ConstraintLayout.LayoutParams)
        params.height = topVideoHight.toInt()
        params.width = needWidth.toInt()
        storyFrameIv.layoutParams = params
    }

    private fun startPreviewPlay(){
        clipper?.startPreview()
    }

    private fun seekToStart() {
        // A stored position of 0 or -1 both extract the first frame.
        if (currentPosition == -1L || currentPosition == 0L) {
            extractFrameAt(0)
        } else {
            extractFrameAt(currentPosition)
        }
    }

    private fun initVideoClipper() {
        // With an empty path the clipper stays null, so every clipper?. call elsewhere does
        // nothing.
        if (TextUtils.isEmpty(editVideoPath)) {
            return
        }

        SvEditAres.start(HyApp.n(), 1)
        clipper = ValsaRoClipper.getInstance(applicationContext)

        // Failures from init or setPlayListener are only printed. The clipper reference stays set
        // even if init failed.
        try {
            clipper?.let {
                it.init(editVideoPath, true, storyContainer)
            }
            clipper?.setPlayListener(playCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        clipper!!.setPlayAspectRatio(0)
    }


    private fun releaseClipper() {
        clipper?.stopPreview()
        clipper?.release()
    }

    /**
     * onPlayStart starts the pointer polling through MSG_PROGRESS_UPDATE_INITED. onPlayEnd clears
     * all pending messages, which stops it.
     */
    private val playCallback = object : IPlayCallback {
        override fun onPlayStart() {
            Logger2.d("onPlayStart", "onPlayStart")
            handler.sendEmptyMessage(MSG_PROGRESS_UPDATE_INITED)
        }

        override fun onPlayEnd() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Runs on the main looper, so dragLayout can be updated directly from handleMessage.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PROGRESS_UPDATE_INITED -> {
                    // Polling starts only once onWindowFocusChanged has set the scale. Any queued
                    // update is removed first, so only one 50 ms chain runs at a time.
                    if (dragMaxPosition != 0) {
                        removeMessages(MSG_PROGRESS_UPDATE)
                        sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50)
                    }
                }
                MSG_PROGRESS_UPDATE -> {
                    // Play position in ms divided by ms per pixel gives the pointer offset. For
                    // example, 4500 ms at 100 ms/px gives 45 px. A result of 0 skips the UI update
                    // but still reschedules.
                    currentProgress = (clipper!!.playPosition / msPerPixel).toInt()
                    Logger2.d("onPlayStart","mCurrentProgress="+currentProgress)
                    if(currentProgress!=0){
                        dragLayout.updateMidDrag(currentProgress)
                        updateDragPosition(clipper!!.playPosition)
                    }
                    // The message re-posts itself every 50 ms until removeCallbacksAndMessages is
                    // called by a drag, onPlayEnd, finish or onDestroy.
                    sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50)
                }
            }
        }
    }

    private fun initThumbList() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvThumb.layoutManager = layoutManager
        thumbAdapter = ThumbnailAdapter(this)
        rvThumb.adapter = thumbAdapter

        val thumbnailCallback = ThumbnailCallback(this)
        // Extraction runs on the disk IO executor. Frames arrive through ThumbnailCallback, which
        // posts each one back to the main thread.
        HyApp.getExecutors().diskIO().execute {
            extractThumbnails(thumbnailCallback)
        }
    }

    private fun extractThumbnails(thumbnailCallback: ThumbnailCallback) {
        // Requests FRAME_NUMBERS (10) frames at the video's own width and height.
        clipper?.extractFrameBitmap(FRAME_NUMBERS, videoWidth, videoHeight, thumbnailCallback)
    }

    /**
     * Runs on the executor from extractFrameAt. The previous bitmap is recycled on the main thread
     * once the new one is shown. The frame is saved at quality 100 as the cover file, whose path is passed to
     * the editor.
     */
    private fun extractFrame(position: Long) {
        // The old bitmap is kept in a local so it can be recycled only after the new one has been
        // shown on the main thread.
        val oldBitmap = frameBitmap
        frameBitmap = null

        // A new extractor is created for every extraction. onDestroy destroys only the one held
        // last.
        frameExtractor = ValsaRoFrameExtractor(editVideoPath, duration, true, HyApp.n())
        frameBitmap = frameExtractor!!.extractFrameBitmap(position, videoWidth, videoHeight)

        //保存封面取frameBitmap
        val it = MediaUtils.getRecordedPicFile(editVideoPath)
        val pp = it.toString()
        ImageUtils.saveBitmapToFile(frameBitmap, 100, pp)
        // Set on the disk thread and read by openEditor when the user confirms.
        coverPath = it.path
        HyApp.getExecutors().mainThread().execute {
            updateThumbnail()
            oldBitmap?.recycle()
        }
    }

    private fun updateThumbnail() {
        thumbnail.setImageBitmap(frameBitmap)
    }

    override fun onDestroy() {
        // The clipper is released and the extractor destroyed before pending handler messages are
        // dropped.
        super.onDestroy()
        releaseClipper()
        frameExtractor?.destroy()
        handler.removeCallbacksAndMessages(null)
    }

    private fun getHandler(): Handler {
        return handler
    }

    /**
     * Receives the frames of the quick progress bar and adds them to its adapter on the main thread.
     */
    private class ThumbnailCallback(private val activity: StoryVideoEditActivity) : IExtractCallback {
        /**
         * Index and timestamp are ignored, so frames are appended in the order they arrive.
         */
        override fun onFrameWithBitmap(index: Int, timeInMs: Long, bitmap: Bitmap) {
            HyApp.getExecutors().mainThread().execute {
                activity.thumbAdapter?.addData(bitmap)
            }
        }
    }

    companion object {
        /**
         * Times are in milliseconds. A story selection spans from 3 s to 30 s. FRAME_NUMBERS is
         * the thumbnail count, and showPanel also uses it to turn a time into strip items.
         */
        const val MSG_PROGRESS_UPDATE = 2
        const val MSG_PROGRESS_UPDATE_INITED = 1
        const val FRAME_NUMBERS = 10
        const val STORY_MAX_TIME = 30000L
        const val STORY_MIN_TIME = 3000L
    }

    /**
     * Registered in showPanel and removed in hidePanel. It seeks only while the panel is visible,
     * and through computeSeekTime it also updates currentPosition.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (panelPic.visibility == View.VISIBLE) {
                val seekTime = getSeekTimeValue()
                clipper?.seekTo(seekTime,false)
            }
        }
    }

    private fun getSeekTimeValue(): Long {
        return computeSeekTime()
    }

    /**
     * Treats each strip item as 46 dp wide and skips item 0. Example at density 3 (46 dp = 138 px,
     * 460 dp = 1380 px): first visible item 3 at left -50 gives 50 + 138·2 = 326. Because 3 <
     * 12/2, pointerLeft 400 is added, giving 726. Then 726 / 1380 ≈ 0.526, which is 31565 ms of
     * 60000.
     */
    private fun computeSeekTime(): Long {
        var result = 0L
        if (videoPicAdapter!!.itemCount > 0) {
            val layoutManager = rvVideoPic.layoutManager as LinearLayoutManager
            val items = layoutManager.findFirstVisibleItemPosition()
            val item = layoutManager.findViewByPosition(items)!!
            val offset = Math.abs(item.left) + (DensityUtils.dp2px(mContext, 46f) * ((if (items <= 0) 0 else items - 1)))

            val realOffset = if (items == 0) {
                // When item 0 is still visible, the offset is the pointer's distance from item 1's
                // left edge.
                val next = layoutManager.findViewByPosition(1)!!
                getPointerLeft() - next.left
            } else {
                when {
                    // Items in the first half are measured at the pointer's left edge, and later
                    // items at its right edge.
                    items < videoPicAdapter!!.itemCount / 2 -> {
                        offset + getPointerLeft()
                    }
                    else -> offset + getPointerRight()
                }
            }
            val timePercent = 1.0f * realOffset / getThumbWidth()
            val position = (duration * timePercent).toLong()
            // The result is clamped to 0..duration. An empty adapter leaves it at 0, which also
            // resets currentPosition.
            result = if (position < 0) 0 else if (position > duration) duration else position

            Logger2.d(tag, "totalOffset=$realOffset")
            Logger2.d(tag, "timePercent=$timePercent")

            Logger2.d(tag, "result=$result")
        }
        currentPosition = result
        return result
    }

    /**
     * The pointer edges are in the parent's coordinates, the same space as the strip items' left
     * values.
     */
    private fun getPointerLeft(): Int {
        return viewPointer.left
    }

    private fun getPointerRight(): Int {
        return viewPointer.left + viewPointer.width
    }

    private fun initVideoPicList() {
        // Set up only once. The strip is filled with 12 VideoFrame entries (indices 0 to 11) that
        // carry no bitmap.
        if (videoPicAdapter == null) {
            picOkTv.visibility = View.VISIBLE
            thumbPicOk.visibility = View.GONE
            viewPointer.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_drag_cover_center))
            videoPicAdapter = ThumbAdapter(mContext!!)
            val layoutManager = LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
            rvVideoPic.layoutManager = layoutManager
            rvVideoPic.adapter = videoPicAdapter
            for (i in 0..11) {
                videoPicAdapter!!.addData(
                    VideoFrame(
                        i,
                        null
                    )
                )
            }
        }
    }

    private fun extractFrameAt(position: Long) {
        // Each call queues its own extraction. extractFrame recycles the previous bitmap once the
        // new one is shown.
        HyApp.getExecutors().diskIO().execute {
            extractFrame(position)
        }
    }

    private fun startClip() {
        // The server timestamp in milliseconds makes the name unique. A file that already exists
        // at that path is deleted first.
        val targetPath =
            StorageUtils2.getCacheDirPath(this) + "/videoedit/temp_videoedit_" + TimeUtils.getServerTimeMillis() + ".mp4"
        val clipFile = File(targetPath)
        if (clipFile.exists()) {
            clipFile.delete()
        }

        Logger2.d(tag, "========startVideoClip... startTime = $clipStartTime,mEndTime = $clipEndTime")
        if (clipper != null) {
            //1.重新初始化
            clipper!!.init(videoPath, false, storyContainer)
            //2.开始剪辑
            clipper!!.clip(targetPath, clipStartTime, clipEndTime, clipMode, object : ICompileCallback {
                override fun onSuccess() {
                    Logger2.d(tag, "========clip onSuccess ")
                    // On success the editor opens and this activity finishes. On error a toast
                    // appears and the overlay hides, but the preview stays stopped.
                    openEditor(targetPath)
                    hideProgressView()
                }

                override fun onError(errorCode: Int) {
                    Logger2.d(tag, "========clip onError $errorCode ")
                    ToastUtil.showToastText(mContext, "视频合成失败")
                    hideProgressView()
                }

                override fun onProgress(progress: Int) {
                    Logger2.d(tag, "========clip onProgress progress p0 =  {$progress}")
                    showProgressView(progress)
                }
            })
        }
    }

    /**
     * Clears progressShown, so the next showProgressView shows the placeholder again and restarts
     * the rotation.
     */
    private fun hideProgressView() {
        progressIv.clearAnimation()
        storyFrameIv.visibility = View.GONE
        placeHolder.setVisibility(View.GONE)
        progressShown = false
    }

    /**
     * Only the first call shows the placeholder and starts the rotation. Later calls only update
     * the percentage text. hideProgressView resets progressShown.
     */
    private fun showProgressView(progress: Int) {
        progressTv.text = "视频合成中$progress%"
        if (!progressShown) {
            placeHolder.setVisibility(View.VISIBLE)
            progressShown = true
            val rotateAnimation =
                AnimationUtils.loadAnimation(mContext, R.anim.anim_story_edit_progress_rotate)
            progressIv.startAnimation(rotateAnimation)
        }

    }

    private fun animateTopIn() {
        val topInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in)
        topInAnimation.fillAfter = true
        topInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    private fun animatePanelOut() {
        val bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out)
        bottomOutAnimation.fillAfter = false
        bottomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * The scroll listener is removed before the panel animates out, so later scrolls no longer
     * seek. The panel is left INVISIBLE once the animation ends.
     */
    private fun hidePanel() {
        panelOpen = false
        rvVideoPic.removeOnScrollListener(scrollListener)
        val bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out)
        bottomOutAnimation.fillAfter = false
        bottomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                panelPic.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                panelPic.visibility = View.VISIBLE
            }


        })
        panelPic.startAnimation(bottomOutAnimation)
        // Returns playback to the position saved when the panel opened.
        clipper?.seekTo(savedSeekTime,true)
    }

    /**
     * On the first open, the strip is scrolled by hand to match currentPosition. For example,
     * 60000 ms / 10 gives 6000 ms per item, so 15000 ms is 2.5 items, or 345 px at 138 px per
     * item. duration / FRAME_NUMBERS uses Long division.
     */
    private fun showPanel() {
        panelOpen = true
        val bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in)
        bottomInAnimation.fillAfter = true
        bottomInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                panelPic.visibility = View.VISIBLE
            }
        })
        panelPic.startAnimation(bottomInAnimation)
        if (firstOpen) {
            if (currentPosition == -1L || currentPosition == 0L) {
                currentPosition=0
                val offset = DensityUtils.dp2px(mContext, 46f)
                // With no chosen position, the strip is shifted by one item width and playback is
                // sought to 0.
                rvVideoPic.scrollBy(offset, 0)
                clipper?.seekTo(0L,false)
            } else {
                val percent: Float =
                    (1.0f * currentPosition) / (duration / FRAME_NUMBERS)
                val offset = percent * DensityUtils.dp2px(mContext, 46f)
                rvVideoPic.scrollBy(offset.toInt(), 0)
                clipper?.seekTo(currentPosition,false)
            }
            firstOpen = false

        }else{
            // Later opens only seek, since the RecyclerView keeps its own scroll offset.
            clipper?.seekTo(currentPosition,false)
        }
        // Added last, so the programmatic scrollBy above is not reported to the listener.
        rvVideoPic.addOnScrollListener(scrollListener)
    }

    private fun updateDragPosition(position: Long) {
        // All three labels show milliseconds formatted by TimeUtils.formatMinutesSeconds.
        dragLayout.setDragTime(TimeUtils.formatMinutesSeconds(position))
    }
    private fun updateStartTime(position: Long) {
        dragLayout.setStartTime(TimeUtils.formatMinutesSeconds(position))
    }

    private fun updateEndTime(position: Long) {
        dragLayout.setEndTime(TimeUtils.formatMinutesSeconds(position))
    }

    override fun finish() {
        // Stops polling, then covers the preview container with a full-size black view before the
        // close animation runs.
        handler.removeCallbacksAndMessages(null)
        val blackView = TextView(mContext)
        blackView.setBackgroundColor(Color.BLACK)
        storyContainer.addView(blackView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT))
        super.finish()
    }
    /**
     * This activity slides in with anim_bottom_in and out with anim_bottom_out, while the screen
     * beneath uses anim_no.
     */
    override fun getOpenEnterAnim(): Int {
        return R.anim.anim_bottom_in
    }

    override fun getOpenExitAnim(): Int {
        return R.anim.anim_no
    }

    override fun getCloseEnterAnim(): Int {
        return R.anim.anim_no
    }

    override fun getCloseExitAnim(): Int {
        return R.anim.anim_bottom_out
    }

    override fun getReportPageEnumId(): Int = -1

}
