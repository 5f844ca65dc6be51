/*
 * Runs a video editing screen where the user trims a clip between two drag handles, picks an
 * aspect-ratio code and chooses a cover frame, previewing all of it through a ValsaRoClipper bound
 * to layoutVideo. initView reads the path and an optional earlier VideoEditEvent, sets up the
 * clipper and starts background frame extraction. onWindowFocusChanged then measures the drag
 * layout, derives the milliseconds-per-pixel scale and starts playback once. While playing, a
 * Handler polls the play position every 50 ms to move the middle marker, and drag callbacks pause
 * that polling, convert pixels to times and seek. Submitting sets needSave and finishes, and
 * onDestroy posts the resulting VideoEditEvent on RxBus unless it serializes the same as the
 * option it started from.
 */
package hy.sohu.com.app.ugc.videoedit

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.record.ValsaRoClipper
import com.sohu.record.callback.IPlayCallback
import com.sohu.record.extractor.ValsaRoFrameExtractor
import com.sohu.record.callback.IExtractCallback
import com.sohu.sofa.sofaediter.SvEditAres
import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.IconTextView

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.GsonUtils
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.MediaUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.ThumbAdapter
import unnamed.ThumbnailAdapter
import unnamed.TimeUtils

/**
 * 视频编辑
 */
class VideoEditActivity : BaseActivity(), VideoDragLayout.DragListener {
    /**
     * Read from the "video_path" extra in initView. An empty value leaves clipper null, so every
     * clipper?. call below does nothing.
     */
    private var videoPath: String? = null
    /**
     * Shared instance from ValsaRoClipper.getInstance. It drives the preview and the trim range,
     * and reports the play position polled by the handler.
     */
    private var clipper: ValsaRoClipper? = null
    private var thumbAdapter: ThumbnailAdapter? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var frameExtractor: ValsaRoFrameExtractor? = null
    private var originalDuration: Long = 0
    /**
     * Pixel travel of the middle marker, set in onWindowFocusChanged as the usable strip width
     * minus the drag view width. While it is still 0, message 1 does not start the polling loop.
     * Every pixel-to-time conversion divides by it.
     */
    private var dragRange: Int = 0
    /**
     * Duration of the whole source video in ms. It is the denominator for all pixel and scroll
     * conversions, and it is the default endTime.
     */
    private var totalDuration: Long = 0
    private var msPerPixel: Long = 0//每像素对应的毫秒数
    private var minDragLength: Long = 0//剪切的最短长度（像素）
    private var currentProgress: Int = 0 //当前播放的位置
    private var startTime: Long = 0//剪切开始时间
    private var endTime: Long = 0//剪切结束时间
    /**
     * Set only by onSubmitClick. Without it, onDestroy posts no result, so backing out discards
     * the edits.
     */
    private var needSave: Boolean = false
    private var thumbnailBitmap: Bitmap? = null
    /**
     * True while the cover panel is open. onPause and onResume then leave the preview alone,
     * because the panel drives the clipper through seeks.
     */
    private var isPicPanelShown: Boolean = false
    /**
     * Stays false until the first onResume has run. That first resume does not call resumePlay,
     * because playback starts from onWindowFocusChanged.
     */
    private var isResumed: Boolean = false
    /**
     * Ensures startPlayback runs only once, even though window focus can be gained many times.
     */
    private var isPlaybackStarted: Boolean = false
    /**
     * Play position saved when the cover panel opens. hidePicPanel seeks back to it and resumes
     * play.
     */
    private var pausedPosition: Long = 0
    /**
     * Earlier edit passed in as the "option" extra. When present, its trim range, ratio code and
     * cover time are restored, and it is the baseline that onDestroy compares against.
     */
    private var editOption: VideoEditEvent? = null
    /**
     * Code 5 is the default. startPlayback skips setPlayAspectRatio for it, and onDestroy treats
     * it as no ratio change. The other codes (0, 1, 3, 6) come from the ratio views in
     * setListener.
     */
    private var aspectRatio = 5//比例选择

    /**
     * Stays empty when no option was passed. In that case onDestroy always posts the result
     * without comparing.
     */
    private var originalOptionJson = ""//原始参数
    private var newOptionJson = ""//最新参数

    /**
     * Drives the progress polling. Message 1 starts the loop, and message 2 reschedules itself
     * every 50 ms until the messages are removed by a drag, playback end, finish or destroy.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The loop needs the scale from onWindowFocusChanged. Before that, dragRange
                    // is 0 and no polling starts. Removing any pending 2 first keeps a single loop
                    // running.
                    if (dragRange != 0) {
                        removeMessages(2)
                        sendEmptyMessageDelayed(2, 50)

                    }
                }
                2 -> {
                    // Converts the play position to marker pixels. For example, at 4500 ms with
                    // msPerPixel 15 the marker goes to 300 px.
                    currentProgress = (clipper!!.playPosition / msPerPixel).toInt()
                    Logger2.log("onPlayStart", "mCurrentProgress=$currentProgress")
                    // A position of 0 px does not move the marker or the time label, but the loop
                    // still reschedules.
                    if (currentProgress != 0) {
                        videoDragLayout.updateMidDrag(currentProgress)
                        setDragTimeView(clipper!!.playPosition)
                    }
                    sendEmptyMessageDelayed(2, 50)
                }
            }
        }
    }

    /**
     * Ties the polling loop to the clipper's playback. Start kicks off message 1, and end removes
     * all pending messages so the marker stops.
     */
    private val playCallback = object : IPlayCallback {
        override fun onPlayStart() {
            Logger2.log("onPlayStart", "onPlayStart")
            handler.sendEmptyMessage(1)
        }


        override fun onPlayEnd() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private lateinit var back: ImageView//关闭界面
    private lateinit var submit: HyNormalButton//完成

    private lateinit var ivRatio: ImageView//比例按钮
    private lateinit var btnRatio: HyRoundConorLayout//比例按钮背景
    private lateinit var ivThumbnail: ImageView//封面缩略图
    private lateinit var layoutThumb: RelativeLayout//修改封面layout
    private lateinit var rvThumb: RecyclerView//可以滑动的缩略图

    private lateinit var videoDragLayout: VideoDragLayout//视频剪切
    private lateinit var layoutCrop: RelativeLayout//剪切layout
    private lateinit var layoutControl: RelativeLayout//control
    /**
     * Only the first showing of the cover panel scrolls the list to picTime. Later showings keep
     * the list's own scroll position.
     */
    private var isFirstPicShow: Boolean = true//第一次打开封面选择
    private var picTime: Long = -1//封面的位置

    private lateinit var ivOk: IconTextView//比例ok
    private lateinit var ratio11: LinearLayout// 1:1
    private lateinit var ratio57: LinearLayout//5:7
    private lateinit var ratio169: LinearLayout//16:9
    private lateinit var ratio916: LinearLayout//9:16
    private lateinit var ratioNormal: LinearLayout//正常比例
    private lateinit var layoutRatio: LinearLayout//比例

    private lateinit var titleView: TextView

    //==============封面
    private lateinit var thumbPicOk: IconTextView//封面ok
    private lateinit var rvVideoPic: RecyclerView//视频封面图
    private var videoPicAdapter: ThumbAdapter? = null
    private lateinit var viewPointer: View//封面选择的指针
    private lateinit var layoutOperate: RelativeLayout//操作界面
    private lateinit var panelRatio: View//比例选择
    private lateinit var panelPic: View//图片选择
    private lateinit var topLayout: RelativeLayout//顶部tab
    private lateinit var layoutVideo: FrameLayout//视频界面

    /**
     * Attached only while the cover panel is open. Each scroll step is turned into a video time by
     * computeScrollTime, which also stores it in picTime, and the clipper seeks there without
     * playing.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (panelPic.visibility == View.VISIBLE) {
                val scrollTime = computeScrollTime()
                clipper?.seekTo(scrollTime, false)
            }
        }
    }

    /***
     * 取得指针线左边的位置
     */
    private val pointerLeft: Int
        get() = viewPointer.left


    /***
     * 取得指针线右边的位置
     */
    private val pointerRight: Int
        get() = viewPointer.left + viewPointer.width

    /***
     * 滚动范围的宽度
     */
    private val maxDragWidth: Int
        get() = DensityUtils.dp2px(mContext, 10f * 46)

    /**
     * 控制进度更新（拖动时取消更新，停止时继续）
     */
    private fun controlProgressUpdates(play: Boolean) {
        // Resuming sends message 2 directly, so it does not need the dragRange check in message 1.
        // Stopping clears every queued message, including a pending message 1.
        if (play) {
            handler.sendEmptyMessage(2)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun hidePicPanel() {
        // The scroll listener is removed before the slide-out, so nothing after this seeks the
        // clipper or changes picTime.
        isPicPanelShown = false
        rvVideoPic.removeOnScrollListener(scrollListener)
        val topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out)
        // fillAfter is false and the end callback sets INVISIBLE, so the panel is hidden once the
        // animation finishes instead of staying at its final transform.
        topInAnim.fillAfter = false
        topInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                panelPic.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                panelPic.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        panelPic.startAnimation(topInAnim)
        // Playback resumes from where it was when the panel opened, undoing the cover-preview
        // seeks.
        clipper?.seekTo(pausedPosition, true)
    }

    /***
     * 隐藏头部
     */
    private fun hideTopLayout() {
        // Same slide-out pattern as hidePicPanel: the top bar stays visible while animating and
        // becomes INVISIBLE at the end.
        val topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out)
        topInAnim.fillAfter = false
        topInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                topLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                topLayout.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        topLayout.startAnimation(topInAnim)
    }

    private fun initThumbnails() {
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        rvThumb.layoutManager = layoutManager
        thumbAdapter = ThumbnailAdapter(this)
        rvThumb.adapter = thumbAdapter

        // Frame width keeps the video's aspect at a fixed 60dp height. For example, a 1920x1080
        // video with a 180 px height gives 320 px. With a zero height the width stays 0.
        val thumbHeight = DensityUtils.dp2px(this, 60f)
        val frameWidth = Ref.IntRef()
        if (videoHeight > 0) {
            frameWidth.element = videoWidth * thumbHeight / videoHeight
        }
        // The frames of the trim strip are added to its adapter on the main thread.
        val callback = object : IExtractCallback {
            override fun onFrameWithBitmap(index: Int, timeInMs: Long, bitmap: Bitmap) {
                // The extractor calls back once per frame, and each bitmap is appended to the trim
                // strip on the main thread in callback order.
                HyApp.getExecutors().mainThread().execute { thumbAdapter?.addData(bitmap) }
            }
        }

        HyApp.getExecutors().background().execute {
            // Asks the clipper for 10 frames. This runs on a background executor, so it does not
            // block view setup.
            clipper?.extractFrameBitmap(10, frameWidth.element, thumbHeight, callback)
        }
    }

    private fun initVideoPics() {
        // Created only once. It is filled with 12 placeholder VideoFrame entries with null frames,
        // indexed 0 to 11. computeScrollTime measures their scroll in 46dp steps.
        if (videoPicAdapter == null) {
            videoPicAdapter = ThumbAdapter(mContext!!)

            val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            rvVideoPic.layoutManager = layoutManager
            rvVideoPic.adapter = videoPicAdapter
            for (i in 0..11) {
                videoPicAdapter!!.addData(VideoFrame(i, null))
            }
        }
    }

    private fun initPicTime() {
        // Both -1 (no stored cover time) and 0 extract the first frame. Any other value shows the
        // cover saved in the incoming option.
        if (picTime != -1L && picTime != 0L) {
            extractThumbnailAt(picTime)
        }else{
            extractThumbnailAt(0L)
        }
    }

    private fun initClipper() {
        // With no path, no clipper is created, and every later clipper?. call is skipped.
        if (!TextUtils.isEmpty(videoPath)) {
            SvEditAres.start(HyApp.getContext(), 1)
            clipper = ValsaRoClipper.getInstance(applicationContext)
            try {
                if (clipper != null)
                    // If init throws, the exception is only printed and setPlayListener below is
                    // skipped, so the polling loop never starts from playback.
                    clipper!!.init(videoPath, true, layoutVideo)
                clipper?.setPlayListener(playCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun releaseClipper() {
        // Preview is stopped before the clipper is released.
        clipper?.stopPreview()
        clipper?.release()
    }

    private fun setEndTimeView(progress: Long) {
        videoDragLayout.setEndTime(TimeUtils.formatMinutesSeconds(progress))
    }

    private fun setDragTimeView(progress: Long) {
        videoDragLayout.setDragTime(TimeUtils.formatMinutesSeconds(progress))
    }

    private fun setStartTimeView(progress: Long) {
        videoDragLayout.setStartTime(TimeUtils.formatMinutesSeconds(progress))
    }


    /**
     * 显示图片panel
     */
    private fun showPicPanel() {
        // The cover panel slides in and, with fillAfter true, stays at its final position until
        // hidePicPanel runs.
        isPicPanelShown = true
        val topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in)
        topInAnim.fillAfter = true
        topInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                panelPic.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        panelPic.startAnimation(topInAnim)

        if (isFirstPicShow) {
            // A stored cover time becomes a scroll offset in 46dp steps, one step per tenth of the
            // video. For example, totalDuration 60000 and picTime 12000 give 2 steps, so the list
            // scrolls 92dp.
            if (picTime != -1L && picTime != 0L) {
                val percent = picTime * 1.0f / (totalDuration / 10)
                val offset = DensityUtils.dp2px(mContext, 46f) * percent
                rvVideoPic.scrollBy(offset.toInt(), 0)
                clipper?.seekTo(picTime, false)
            } else {
                // With no stored time, the list scrolls one 46dp step and the preview shows time
                // 0, and picTime becomes 0 instead of -1.
                picTime = 0
                rvVideoPic.scrollBy(DensityUtils.dp2px(mContext, 46f), 0)
                clipper?.seekTo(0L, false)
            }
            isFirstPicShow = false
        } else {
            clipper?.seekTo(picTime, false)
        }
        // The listener is added only after the programmatic scrollBy above, so that initial scroll
        // does not go through computeScrollTime and overwrite picTime.
        rvVideoPic.addOnScrollListener(scrollListener)
    }

    /**
     * 显示头部
     */
    private fun showTopLayout() {
        // Slides the top bar back in. fillAfter keeps it in place after the animation ends.
        val topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in)
        topInAnim.fillAfter = true
        topInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                topLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        topLayout.startAnimation(topInAnim)
    }

    private fun extractThumbnailAt(position: Long) {
        HyApp.getExecutors().background().execute {
            // The extraction runs off the main thread. The result is set on the ImageView back on
            // the main thread, and only then is the previous bitmap recycled.
            val thumbHeight = DensityUtils.dp2px(this, 60f)
            val frameWidth = if (videoHeight > 0) videoWidth * thumbHeight / videoHeight else 0

            // The extractor is created lazily on the background thread at the first call and
            // reused afterwards. It is destroyed in onDestroy.
            if (frameExtractor == null) {
                frameExtractor = ValsaRoFrameExtractor(videoPath, totalDuration, true, HyApp.getContext())
            }
            val bitmap = frameExtractor!!.extractFrameBitmap(position, frameWidth, thumbHeight)

            HyApp.getExecutors().mainThread().execute {
                val old = thumbnailBitmap
                thumbnailBitmap = bitmap
                ivThumbnail.setImageBitmap(bitmap)
                if (old != null && old !== bitmap) {
                    old.recycle()
                }
            }
        }
    }

    private fun startPlayback() {
        // Settings are applied before startPreview. A non-default ratio code and, for a restored
        // option, the trim range are set first, then the preview seeks to the restored start and
        // plays.
        val wh = aspectRatio
        if (wh != 5) {
            clipper?.setPlayAspectRatio(wh)
        }
        if (editOption != null) {
            clipper?.setPlayStartTime(startTime)
            clipper?.setPlayEndTime(endTime)
        }
        clipper?.startPreview()
        if (editOption != null)
            clipper?.seekTo(startTime, true)
    }

    /**
     * 根据封面列表的滚动位置计算对应的视频时间
     */
    private fun computeScrollTime(): Long {
        // Maps the cover list's scroll to a time. The distance already scrolled is the width of
        // the items before the first visible one, not counting item 0, plus how far that item is
        // cut off. The pointer position is added to that distance: its left edge while in the
        // first half of the list, its right edge after that. The result is divided by the 460dp
        // scroll width and scaled by totalDuration.
        if (videoPicAdapter!!.itemCount > 0) {
            val manager = rvVideoPic.layoutManager as androidx.recyclerview.widget.LinearLayoutManager

            val curViewPosition = manager.findFirstVisibleItemPosition()
            val curView = manager.findViewByPosition(curViewPosition)
            val width = DensityUtils.dp2px(mContext, 46f)
            val progress = (if (curViewPosition - 1 <= 0) 0 else curViewPosition - 1) * width
            // Example at density 1: first visible 3 with left -20 gives progress 92, distance 112.
            // With pointerLeft 150 the offset is 262, and 262/460 of 60000 ms is about 34173 ms.
            val viewDistance = progress + abs(curView!!.left)
            val totalOffset: Int

            if (curViewPosition == 0) {
                val curView1 = manager.findViewByPosition(1)
                // While item 0 is still visible, the offset is the gap from item 1's left edge to
                // the pointer, which can be negative before item 1 reaches the pointer.
                totalOffset = pointerLeft - curView1!!.left
            } else {
                totalOffset = viewDistance + (if (curViewPosition < videoPicAdapter!!.itemCount / 2) pointerLeft else pointerRight)
            }
            val timePercent = totalOffset * 1.0f / maxDragWidth
            var result = (totalDuration * timePercent).toLong()

            // Clamped to the video, so overscroll past either end gives 0 or totalDuration.
            if (result < 0) {
                result = 0
            } else if (result > totalDuration) {
                result = totalDuration
            }
            Logger2.log("cx_movepos", "totalOffset=$totalOffset")
            Logger2.log("cx_movepos", "timePercent=$timePercent")
            Logger2.log("cx_movepos", "result=$result")
            // Side effect: picTime tracks every scroll, so onThumbOkClick and onDestroy see the
            // last scrolled position.
            picTime = result
            return result
        }
        // An empty list resets the cover time to 0.
        picTime = 0
        return 0
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        back = findViewById(R.id.back)
        // The back button image is drawn from an icon font string at 20 in the given color, not
        // loaded from a drawable.
        back.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_12))
        submit = findViewById(R.id.submit)
        topLayout = findViewById(R.id.top_layout)
        layoutVideo = findViewById(R.id.layout_video)
        ivRatio = findViewById(R.id.iv_ratio)
        btnRatio = findViewById(R.id.btn_ratio)
        ivThumbnail = findViewById(R.id.iv_thumbnail)
        layoutThumb = findViewById(R.id.layout_thumb)
        rvThumb = findViewById(R.id.rvThumb)
        videoDragLayout = findViewById(R.id.videoDragLayout)
        layoutCrop = findViewById(R.id.layout_crop)
        layoutControl = findViewById(R.id.layout_control)
        ivOk = findViewById(R.id.iv_ok)
        ratio11 = findViewById(R.id.ratio11)
        ratio57 = findViewById(R.id.ratio57)
        ratio169 = findViewById(R.id.ratio169)
        ratio916 = findViewById(R.id.ratio916)
        ratioNormal = findViewById(R.id.ratioNormal)
        layoutRatio = findViewById(R.id.layout_ratio)
        //titleBar-------------start
        titleView = findViewById(R.id.title)
        //titleBar-------------end
        thumbPicOk = findViewById(R.id.thumb_pic_ok)
        rvVideoPic = findViewById(R.id.rvVideoPic)
        viewPointer = findViewById(R.id.viewPointer)
        layoutOperate = findViewById(R.id.layout_operate)
        panelRatio = findViewById(R.id.panel_ratio)
        panelPic = findViewById(R.id.panel_pic)
    }


    override fun finish() {
        // Polling stops before the screen closes, so the handler no longer touches the drag
        // layout.
        handler.removeCallbacksAndMessages(null)
        // A full-size black view is laid over the video layout, so the video area shows plain
        // black during the exit animation.
        val textView1 = TextView(mContext)
        textView1.setBackgroundColor(Color.BLACK)
        layoutVideo.addView(textView1, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        super.finish()
    }

    override fun getCloseExitAnim(): Int {
        return R.anim.anim_bottom_out
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_video_edit
    }

    override fun getOpenEnterAnim(): Int {
        return R.anim.anim_bottom_in
    }

    override fun getReportPageEnumId(): Int {
        return 120
    }

    override fun initData() {

    }

    override fun initView() {
        videoPath = intent.getStringExtra("video_path")
        val size = MediaUtils.getVideoSize(videoPath)

        videoWidth = size[0]
        videoHeight = size[1]
        // Duration and size come from the file itself. The default trim is the whole video, from 0
        // to totalDuration.
        totalDuration = MediaUtils.getDuration(videoPath)
        originalDuration = totalDuration
        startTime = 0
        endTime = totalDuration
        editOption = intent.getSerializableExtra("option") as VideoEditEvent?
        if (editOption != null) {
            originalOptionJson = GsonUtils.toJson(editOption)
            startTime = editOption!!.startTime
            endTime = editOption!!.endTime
            aspectRatio = editOption!!.ratio
            picTime = editOption!!.picTime
            // Restores which ratio view looks selected for the stored code. Code 5 clears all
            // four, and an unlisted code leaves them as they are.
            if (aspectRatio == 0) {
                ratio11.isSelected = false
                ratio916.isSelected = true
                ratio169.isSelected = false
                ratio57.isSelected = false
            } else if (aspectRatio == 1) {
                ratio11.isSelected = false
                ratio916.isSelected = false
                ratio169.isSelected = true
                ratio57.isSelected = false
            } else if (aspectRatio == 3) {
                ratio11.isSelected = true
                ratio57.isSelected = false
                ratio916.isSelected = false
                ratio169.isSelected = false
            } else if (aspectRatio == 5) {
                ratio11.isSelected = false
                ratio916.isSelected = false
                ratio169.isSelected = false
                ratio57.isSelected = false
            } else if (aspectRatio == 6) {
                ratio11.isSelected = false
                ratio57.isSelected = true
                ratio916.isSelected = false
                ratio169.isSelected = false
            }
        }

        SvEditAres.start(HyApp.getContext(), 1)
        setStatusBarColor(R.color.black)
        // initClipper must come before initThumbnails, which extracts the strip frames through the
        // clipper.
        initClipper()
        initPicTime()
        initVideoPics()
        initThumbnails()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseClipper()
        frameExtractor?.destroy()
        handler.removeCallbacksAndMessages(null)
        // The result is built from the current fields. needResize marks a trim or ratio change,
        // and needRecreatePic marks a ratio change or any set cover time. Full range, code 5 and
        // picTime -1 leave both flags false. Once the cover panel has opened, picTime is at least
        // 0.
        if (needSave) {
            val param = VideoEditEvent(startTime, endTime, aspectRatio, picTime)
            if (startTime != 0L || endTime != totalDuration || aspectRatio != 5) {
                param.needResize = true
            }
            if (aspectRatio != 5 || picTime != -1L) {
                param.needRecreatePic = true
            }
            Logger2.log("cx_clip", "ondestroy picposition = $picTime")
            if (!TextUtils.isEmpty(originalOptionJson)) {
                newOptionJson = GsonUtils.toJson(param)
                // When an option came in and the new event serializes to the same JSON, nothing is
                // posted.
                if (originalOptionJson == newOptionJson) return
            }
            RxBus.getInstance().post(param)
        }
    }

    override fun onPause() {
        super.onPause()
        // With the cover panel open, the preview is left running so its seeks still show frames.
        if (!isPicPanelShown) {
            clipper?.stopPreview()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because the preview has not started yet. startPlayback runs
        // later from onWindowFocusChanged.
        if (!isPicPanelShown && isResumed) {
            clipper?.resumePlay()
        }
        isResumed = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // video drag layout duration config
        if (hasFocus) {

            // The strip is the drag layout minus 50dp. The marker can travel that width minus the
            // drag view itself. This runs on every focus gain, so the scale is recomputed each
            // time.
            val vdlWidth = videoDragLayout.width - DensityUtils.dp2px(mContext, 50f)
            thumbAdapter?.setColumnCount(vdlWidth)
            dragRange = (vdlWidth.toFloat() - videoDragLayout.dragViewWidth).toInt()
            val params = rvThumb.layoutParams
            params.width = vdlWidth
            rvThumb.layoutParams = params
            // Example: totalDuration 60000 and dragRange 600 give 100 ms per pixel. The minimum of
            // 1 keeps short videos from dividing by zero below.
            msPerPixel = totalDuration / dragRange
            if (msPerPixel == 0L) {
                msPerPixel = 1
            }

            // The 3-second minimum trim is expressed in pixels. At 100 ms per pixel, that is 30
            // px.
            minDragLength = 3000 / msPerPixel
            videoDragLayout.setMinLength(minDragLength.toInt())
            if (editOption != null) {
                // Restored handles are placed in pixels. For example, endTime 48000 of 60000 at
                // 100 ms/px moves the right handle 120 px in, and startTime 12000 moves the left
                // one 120 px.
                videoDragLayout.onRightDragMoved(((totalDuration - endTime) / msPerPixel).toInt(), false, null, null, null)
                videoDragLayout.onLeftDragMoved((startTime / msPerPixel).toInt(), null, null, null)
                setStartTimeView(startTime)
                setEndTimeView(endTime)
            }
            // Playback setup runs only on the first gain of window focus; later returns are
            // handled by onResume.
            if (!isPlaybackStarted) {
                isPlaybackStarted = true
                startPlayback()
            }
        }
    }

    override fun setListener() {
        layoutVideo.setOnClickListener { onVideoLayoutClick(this, it) }
        back.setOnClickListener { onBackClick(this, it) }
        submit.setOnClickListener { onSubmitClick(this, it) }
        videoDragLayout.setDragListener(this)
        btnRatio.setOnClickListener { onRatioClick(this, it) }
        ivOk.setOnClickListener { onOkClick(this, it) }
        layoutThumb.setOnClickListener { onThumbLayoutClick(this, it) }
        thumbPicOk.setOnClickListener { onThumbOkClick(this, it) }

        // One listener serves all five ratio views. It stores the view's code, updates which view
        // looks selected and applies the code to the clipper right away.
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.ratio11 -> setRatio(3)
                    R.id.ratio916 -> setRatio(0)
                    R.id.ratio169 -> setRatio(1)
                    R.id.ratio57 -> setRatio(6)
                    // The normal view sets code 5 and has no selected state of its own. Choosing
                    // it clears the other four.
                    R.id.ratioNormal -> setRatio(5)
                }
                when (getRatio()) {
                    5 -> {
                        ratio11.isSelected = false
                        ratio916.isSelected = false
                        ratio169.isSelected = false
                        ratio57.isSelected = false
                    }
                    1 -> {
                        ratio11.isSelected = false
                        ratio916.isSelected = false
                        ratio169.isSelected = true
                        ratio57.isSelected = false
                    }
                    0 -> {
                        ratio11.isSelected = false
                        ratio916.isSelected = true
                        ratio169.isSelected = false
                        ratio57.isSelected = false
                    }
                    6 -> {
                        ratio11.isSelected = false
                        ratio57.isSelected = true
                        ratio916.isSelected = false
                        ratio169.isSelected = false
                    }
                    3 -> {
                        ratio11.isSelected = true
                        ratio57.isSelected = false
                        ratio916.isSelected = false
                        ratio169.isSelected = false
                    }
                }
                setPlayAspectRatio(getRatio())
            }
        }
        ratio11.setOnClickListener(listener)
        ratio916.setOnClickListener(listener)
        ratio169.setOnClickListener(listener)
        ratio57.setOnClickListener(listener)
        ratioNormal.setOnClickListener(listener)
    }

    override fun shouldIntercept(): Boolean = true

    override fun onLeftDrag(leftMargin: Int, position: Int) {
        // While a handle is dragged, polling stops so the marker is not moved under the finger,
        // and the preview seeks without playing.
        controlProgressUpdates(false)
        onLeftDragPlay(leftMargin, false)
    }

    override fun onRightDrag(rightMargin: Int, position: Int) {
        controlProgressUpdates(false)
        onRightDragPlay(rightMargin, false)
    }

    /**
     * Releasing a handle restarts polling and commits the new boundary, which then plays.
     */
    override fun onLeftDragEnd(leftMargin: Int, position: Int) {
        controlProgressUpdates(true)
        onLeftDragPlay(leftMargin, true)
    }

    override fun onRightDragEnd(rightMargin: Int, position: Int) {
        controlProgressUpdates(true)
        onRightDragPlay(rightMargin, true)
    }

    override fun onMidDrag(currentProgress: Int) {
        controlProgressUpdates(false)
        seekByPosition(currentProgress, false)
    }

    override fun onMidDragEnd(currentProgress: Int) {
        controlProgressUpdates(true)
        seekByPosition(currentProgress, true)
    }

    private fun seekByPosition(progress: Int, play: Boolean) {
        // Pixels become time as a fraction of dragRange. For example, progress 300 of 600 on a
        // 60000 ms video gives 30000 ms.
        val time = (progress * 1.0f / dragRange * totalDuration).toLong()
        clipper?.seekTo(time, play)
        setDragTimeView(time)
    }

    fun onLeftDragPlay(leftMargin: Int, play: Boolean) {
        var time = (leftMargin * 1.0f / dragRange * totalDuration).toLong()
        if (play) {
            // On release the start is pulled back so at least 3000 ms remain before the end of the
            // video. For example, 8000 of 10000 becomes 7000. Only the release updates startTime.
            // Mid-drag moves just preview the frame.
            if (totalDuration - time < 3000) {
                time = totalDuration - 3000
            }
            startTime = time
            clipper?.setPlayStartTime(time)
            clipper?.seekTo(startTime, play)
        } else {
            clipper?.seekTo(time, play)
        }
        setStartTimeView(time)
    }

    fun onRightDragPlay(rightMargin: Int, play: Boolean) {
        var time = (rightMargin * 1.0f / dragRange * totalDuration).toLong()
        if (play) {
            // On release the end is pushed to at least 3000 ms after startTime and capped at
            // totalDuration. For example, startTime 5000 and time 6500 give 8000. Playback then
            // restarts from startTime, not from the end.
            if (time - startTime < 3000) {
                time = startTime + 3000
            }
            time = if (time > totalDuration) totalDuration else time
            endTime = time
            clipper?.setPlayEndTime(time)
            clipper?.seekTo(startTime, play)
        } else {
            clipper?.seekTo(time, play)
        }
        setEndTimeView(time)
    }

    fun hideRatioPanel() {
        val animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out)
        // The ratio panel uses the same slide pattern as the cover panel: the hide animation ends
        // with INVISIBLE, and the show animation holds its final position with fillAfter.
        animIn.fillAfter = false
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                panelRatio.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                panelRatio.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        panelRatio.startAnimation(animIn)
    }

    fun setPlayAspectRatio(ratio: Int) {
        // Applies the code straight to the clipper, so it needs a non-null clipper.
        clipper!!.setPlayAspectRatio(ratio)
    }

    fun setRatio(ratio: Int) {
        aspectRatio = ratio
    }

    fun getRatio(): Int {
        return aspectRatio
    }

    fun showRatioPanel() {
        val animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in)
        animIn.fillAfter = true
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                panelRatio.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        panelRatio.startAnimation(animIn)
    }

    companion object {
        /**
         * Tapping the video closes whichever bottom panel is visible and brings back the top bar.
         * Closing the cover panel also resumes play from the saved position.
         */
        fun onVideoLayoutClick(activity: VideoEditActivity, view: View) {
            if (activity.panelRatio.visibility == View.VISIBLE) {
                activity.hideRatioPanel()
                activity.showTopLayout()
            }
            if (activity.panelPic.visibility == View.VISIBLE) {
                activity.hidePicPanel()
                activity.showTopLayout()
            }
        }

        fun onBackClick(activity: VideoEditActivity, view: View) {
            activity.finish()
        }

        fun onSubmitClick(activity: VideoEditActivity, view: View) {
            // Event 282 is reported only when the trim range differs from the full video. Event
            // 283 is reported on every submit.
            if (activity.startTime != 0L || activity.endTime != activity.totalDuration) {
                val event = StatEvent()
                event.setSourceId(282)
                ReportManager.getInstance()?.report(event)
            }
            val event2 = StatEvent()
            event2.setSourceId(283)
            ReportManager.getInstance()?.report(event2)

            // needSave must be set before finish, so the post in onDestroy happens.
            activity.needSave = true
            activity.clipper?.stopPreview()
            activity.finish()
        }

        fun onRatioClick(activity: VideoEditActivity, view: View) {
            activity.showRatioPanel()
            activity.hideTopLayout()
            val event = StatEvent()
            event.setSourceId(280)
            ReportManager.getInstance()?.report(event)
        }

        fun onOkClick(activity: VideoEditActivity, view: View) {
            activity.hideRatioPanel()
            activity.showTopLayout()
        }

        fun onThumbLayoutClick(activity: VideoEditActivity, view: View) {
            // The position is saved before the cover panel starts seeking, so hidePicPanel can
            // return to it.
            activity.pausedPosition = activity.clipper!!.playPosition
            activity.showPicPanel()
            activity.hideTopLayout()
        }

        fun onThumbOkClick(activity: VideoEditActivity, view: View) {
            activity.hidePicPanel()
            activity.showTopLayout()
            // picTime already holds the last scrolled cover time from computeScrollTime, and the
            // thumbnail is re-extracted at that time.
            activity.extractThumbnailAt(activity.picTime)
            val event = StatEvent()
            event.setSourceId(281)
            ReportManager.getInstance()?.report(event)
        }
    }
}
