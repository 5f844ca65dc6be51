/*
 * Records a short camera video in one or more segments, merges them into one file, plays it back
 * in a loop, and lets the user pick a nearby building to publish it with. A single RecordState
 * number in StoryInteractionViewModel's LiveData is the hub: recorder callbacks, the player
 * monitor, the photo-wall fragment and onNewIntent each write a state, and one observer in
 * initData updates the views for it. A camera switch or a lifecycle pause ends the current segment
 * and starts a new one, with the time so far kept in accumulatedDuration. When a normal segment
 * ends, the parts are merged, resolved by uploadVideo and played, and the publish click hands the
 * file and building to StoryRecordPublisher.
 */
package hy.sohu.com.app.circle.map.view.publishstory

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.sohu.hy.api.LauncherService
import com.sohu.record.ValsaRoEditor
import com.sohu.record.ValsaRoRecorder
import com.sohu.record.callback.ICompileCallback
import com.sohu.record.callback.SofaCaptureListener
import com.sohu.sohuhy.R
import com.valsaro.api.SohuPlayerMonitor
import com.valsaro.api.SohuScreenView

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.circle.map.bean.Building
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsBean
import hy.sohu.com.app.circle.map.bean.RecordState
import hy.sohu.com.app.circle.map.bean.StoryBuildingBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.comm_lib.utils.DensityUtils

import io.reactivex.functions.Consumer

import java.io.File

import kotlin.math.abs

import unnamed.BaseResponseObserver
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ImageLoadUtils
import unnamed.ListResultListener
import unnamed.LottieUtil
import unnamed.Logger2
import unnamed.MediaUtils
import unnamed.ObservableChain
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StorageUtils2
import unnamed.StoryInteractionViewModel
import unnamed.StoryRecordPublisher
import unnamed.StoryVideoHolder
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.TimeUtils
import unnamed.VideoWallFragment
import androidx.lifecycle.ViewModelProvider
class StoryRecordActivity : BaseActivity() {

    private val tag = StoryRecordActivity::class.java.simpleName

    /**
     * Path of the clip that is played and published; it is set by the merge step, by the
     * photo-wall pick, by onNewIntent and finally by the resolved path in uploadVideo.
     */
    @JvmField
    var videoPath: String = ""

    /**
     * Becomes the first-frame image of the published media bean; only onNewIntent sets it, so a
     * merged or picked clip keeps whatever value was here before.
     */
    @JvmField
    var thumbnailPath: String = ""

    /**
     * Filled from the near-buildings response and handed to the building list the first time state
     * 5 is reached.
     */
    private var buildings: ArrayList<StoryBuildingBean> = arrayListOf()

    private lateinit var viewModel: StoryInteractionViewModel
    private var publisher: StoryRecordPublisher? = null

    private var recorder: ValsaRoRecorder? = null

    /**
     * Passed unchanged to the recorder config in initView.
     */
    private var aspectRatio: Int = 0
    /**
     * Guard so that the building list is set up only once, even though state 5 is entered each
     * time a clip starts preparing.
     */
    private var buildingsInitialized = false

    private lateinit var videoOperation: View
    private lateinit var buildingsRv: StoryRecordBuildsRv
    private lateinit var recordContainer: FrameLayout
    private lateinit var videoCover: ImageView
    private lateinit var timeTv: TextView
    private lateinit var photoImg: ImageView
    private lateinit var switchImg: ImageView
    private lateinit var video: SohuScreenView
    private lateinit var recordBtn: LottieAnimationView
    private lateinit var closeBtn: ImageView

    private lateinit var videoLayout: View
    private lateinit var bottomLayout: View
    private lateinit var rootLayout: View
    /**
     * Latest state received by the observer. Listeners read this copy instead of the LiveData
     * value.
     */
    private var state: RecordState = RecordState(0)
    /**
     * Snapshot taken in onPause so that onResume can restore what was running at that moment: the
     * preview or recording.
     */
    private var lastState: RecordState = RecordState(0)
    /**
     * True while a camera switch is in progress: the segment is stopped, the camera switched, and
     * recording restarted once the preview is up. Touches on the record button are ignored until
     * recording has restarted.
     */
    private var stopRequested = false
    /**
     * Milliseconds from the segments already finished in this take. It is added to the live part
     * duration for the timer, the 30 s cap and the progress ring, and reset to 0 when a take ends
     * normally.
     */
    private var accumulatedDuration = 0L
    private var photoFragment: Fragment? = null

    /**
     * Drives the record button's progress over the time left before the cap. It is cancelled on
     * pause, on stop and whenever the state leaves 2.
     */
    var recordingAnimator: ValueAnimator? = null
        private set
    /**
     * Set when onPause stops a recording segment. The next recording-started callback clears it
     * and restarts the progress animation instead of moving to state 1.
     */
    var recordingPaused = false

    private var draftTitle = ""
    private var draftContent = ""
    private var draftExtra = ""
    @JvmField
    var circleId = ""
    @JvmField
    var mCircleName = ""
    @JvmField
    var activityId = ""
    @JvmField
    var schoolId = ""
    @JvmField
    var maxDuration = 0
    @JvmField
    var maxSize = 0
    @JvmField
    var longitude = 0.0
    @JvmField
    var latitude = 0.0
    @JvmField
    var sourceClick = 0

    /**
     * Target camera for the next switch. It is flipped before the switch happens, so it always
     * names the side being switched to.
     */
    private var frontCamera = false

    override fun getOpenEnterAnim(): Int = R.anim.anim_bottom_in

    override fun getOpenExitAnim(): Int = R.anim.anim_no

    override fun getCloseEnterAnim(): Int = R.anim.anim_no

    override fun getCloseExitAnim(): Int = R.anim.anim_bottom_out

    /**
     * Sizes the 9:16 preview and the control bar. needHeight is the width times 16/9, so a 1080 px
     * wide screen needs 1920 px. bottomHeight is 146 dp, for example 438 px at density 3.
     */
    private fun adjustLayoutForScreen() {
        val screenWidth = DensityUtils.getScreenWidth(mContext)
        // Status bar height is added so the comparison uses the full display height.
        val screenHeight =
            DensityUtils.getScreenHeight(mContext) + DensityUtils.getStatusBarHeight(mContext)
        Logger2.log(
            "zf",
            "screenW =$screenWidth,screenH = $screenHeight"
        )
        val needHeight = screenWidth / (9f / 16f)
        val bottomHeight = DensityUtils.dp2Px(mContext, 146f)
        Logger2.log("zf", "needH =$needHeight, bottomH = $bottomHeight")
        // Screen no taller than the 9:16 area: the layout is left unchanged.
        if (screenHeight <= needHeight) {
            Logger2.log("zf", "screenH <= needH")
        } else if (screenHeight < needHeight + bottomHeight) {
            Logger2.log("zf", "screenH < needH + bottomH")
            val bottomParams =
                bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            bottomParams.bottomMargin = ((screenHeight - needHeight).toInt()) / 2
            bottomLayout.layoutParams = bottomParams
        } else if (screenHeight >= needHeight + bottomHeight) {
            Logger2.log("zf", "screenH >= needH + bottomH")
            val layoutParam = videoLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParam.height = needHeight.toInt()
            videoLayout.layoutParams = layoutParam

            val bottomParams =
                bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            bottomParams.height = ((screenHeight - needHeight).toInt())
            bottomLayout.layoutParams = bottomParams
        }
    }

    override fun getReportSourceClick(): Int {
        return sourceClick
    }

    override fun getReportContent(): String? {
        // Name of the building currently selected in the list, or an empty string if none is
        // selected.
        return this.buildingsRv.selectBuildData?.building?.name ?: ""
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun getCircleName(): String {
        return this.mCircleName + "_" + this.circleId
    }

    /**
     * Page id follows the state: 0–2 give 200, 4 and above give 201, and state 3 or no value gives
     * 0.
     */
    override fun getReportPageEnumId(): Int {
        val state = viewModel.getRecordState().value
        if (state != null) {
            if (state.state < 3) {
                return 200
            }
            if (state.state >= 4) {
                return 201
            }
        }
        return 0
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_story_record
    }

    override fun findViewsGenerateByTool() {
        videoOperation = findViewById(R.id.map_video_operation_layout)
        rootLayout = findViewById(R.id.root_layout)
        videoLayout = findViewById(R.id.video_layout)
        bottomLayout = findViewById(R.id.bottom_layout)
        buildingsRv = findViewById(R.id.map_video_info_rv)
        recordContainer = findViewById(R.id.story_record_container)
        videoCover = findViewById(R.id.story_video_cover)
        timeTv = findViewById(R.id.map_mid_time_tv)
        photoImg = findViewById(R.id.map_photo_img)
        switchImg = findViewById(R.id.map_switch_img)
        video = findViewById(R.id.story_video)
        recordBtn = findViewById(R.id.map_record_img)
        closeBtn = findViewById(R.id.map_close_img)
    }

    /**
     * Starts the near-buildings request, then installs the observer that maps each state number to
     * view changes. Finally it pushes state 0 so that the idle UI and the camera preview come up.
     */
    override fun initData() {
        publisher = StoryRecordPublisher(this)
        viewModel = ViewModelProvider(this).get(StoryInteractionViewModel::class.java)

        this.viewModel.getNearBuildings().observe(this, object : BaseResponseObserver<BaseResponse<MapNearBuildingsBean>> {
            override fun onChanged(response: BaseResponse<MapNearBuildingsBean>) {
                // Only a successful response with data adds buildings. Each new response appends
                // to the existing list.
                if (response.isSuccessful) {
                    response.data?.let { data ->
                        data.buildings.forEach {
                            buildings.add(StoryBuildingBean(it))
                        }
                    }
                }
            }
        })
        this.viewModel.requestNearBuildings(circleId, schoolId, longitude.toString(), latitude.toString())

        viewModel.getRecordState().observe(
            this,
            Observer<RecordState> {
                // The observer keeps a copy of the state for the touch, switch, lifecycle and
                // animation code, which all branch on it.
                state = it

                when (it.state) {
                    // Playback completed (set by onComplete): the cover image is shown again over
                    // the video.
                    9 -> {
                        videoCover.visibility = View.VISIBLE
                    }
                    // Idle or re-record: the camera views are restored, the playback and building
                    // views hidden, and the preview started. recorder must already exist here
                    // because it is dereferenced with !!.
                    0 -> {
                        resetRecordButton()
                        rootLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                HyApp.getContext(),
                                R.color.Blk_1
                            )
                        )
                        recordContainer.visibility = View.VISIBLE
                        videoOperation.visibility = View.VISIBLE
                        videoCover.visibility = View.GONE
                        buildingsRv.visibility = View.GONE
                        video.visibility = View.INVISIBLE
                        timeTv.visibility = View.INVISIBLE
                        switchImg.visibility = View.VISIBLE
                        photoImg.visibility = View.VISIBLE
                        recorder!!.startCameraPreview(this)
                    }
                    // First recording-started callback of a take: plays the intro animation on the
                    // button, which then hands over to the progress animation.
                    1 -> {
                        updateRecordingButton(startRecordLottie)

                        timeTv.visibility = View.VISIBLE
                        photoImg.visibility = View.INVISIBLE
                    }
                    // Sent on every duration tick. The timer shows the total across segments, e.g.
                    // part 3500 + accumulated 12000 is formatted from 15500 ms.
                    2 -> {
                        val d = recorder?.getPartDuration()!!
                        timeTv.text = TimeUtils.formatMinutesSeconds(
                            d + accumulatedDuration
                        )
                    }
                    // Take accepted and merge started: the recording controls are hidden while the
                    // editor works.
                    3 -> {
                        stopRecordButton()

                        switchImg.visibility = View.INVISIBLE
                        timeTv.visibility = View.INVISIBLE
                        photoImg.visibility = View.INVISIBLE
                    }
                    // A clip is about to play, whether merged, picked or received by intent. The
                    // background turns white and the video view is shown.
                    4 -> {
                        stopRecordButton()

                        rootLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                HyApp.getContext(),
                                com.sohu.scad.R.color.white
                            )
                        )
                        switchImg.visibility = View.INVISIBLE
                        timeTv.visibility = View.INVISIBLE
                        video.visibility = View.VISIBLE
                        photoImg.visibility = View.INVISIBLE
                    }
                    // Player preparing: the building list is shown, set up on first entry only,
                    // and the cover is loaded from videoPath.
                    5 -> {
                        buildingsRv.visibility = View.VISIBLE
                        videoCover.visibility = View.VISIBLE
                        initBuildingList()

                        ImageLoadUtils.loadImageLogError(
                            videoCover,
                            videoPath
                        )
                    }
                    // First frame displayed: a page view is reported and the cover is removed.
                    6 -> {
                        reportPageViewLog()
                        videoCover.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        )
        // Written after the observer is attached, so the observer receives it and runs the idle
        // branch.
        viewModel.getRecordState().value = RecordState(0)
    }

    override fun initView() {
        LauncherService.bind(this)

        setSwipeBackEnable(false)
        adjustLayoutForScreen()

        // Recorded segments are written under the DCIM files directory; the merged file goes there
        // as well.
        val outputPath = StorageUtils2.getDcimFilesPath(this) + File.separator
        recorder = ValsaRoRecorder().apply {
            init(
                recordContainer,
                ValsaRoRecorder.Config()
                    .aspectRatio(aspectRatio)
                    .outputVideoPath(outputPath)
                    .isFrontCamera(false)
            )
        }
    }

    override fun setListener() {
        // Tap-or-hold record button. A press starts recording from state 0, or stops it in states
        // 1–2. A release stops it only if the button was held longer than clickThresholdMillis and
        // ticks have begun.
        recordBtn.setOnTouchListener { _, event ->
            if (stopRequested) {
                // Touches are swallowed during a camera switch so that a stop cannot cut in
                // between stopping and restarting the segment.
                return@setOnTouchListener true
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Presses less than 500 ms after the previous accepted press are ignored, e.g.
                    // a second tap at 300 ms does nothing.
                    if (System.currentTimeMillis() - lastPressTime >= clickThresholdMillis) {
                        lastPressTime = System.currentTimeMillis()

                        // 未开始录制
                        if (viewModel.getRecordState().value!!.state == 0) {
                            recorder!!.startRecord()
                        } else if (viewModel.getRecordState().value!!.state >= 1 &&
                            viewModel.getRecordState().value!!.state < 3
                        ) {
                            recorder!!.stopRecord()
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Logger2.log(tag, "==== action up")
                    lastReleaseTime = System.currentTimeMillis()
                    // Hold example: press at 0 ms and release at 800 ms gives 800 > 500, so
                    // recording stops. A release at 200 ms counts as a tap and recording keeps
                    // going.
                    if (abs(lastReleaseTime - lastPressTime) > clickThresholdMillis) {
                        // 开始录后才能结束
                        if (viewModel.getRecordState().value?.state == 2) {
                            recorder!!.stopRecord()
                        }
                    }
                }
                else -> {
                }
            }
            true
        }

        closeBtn.setOnClickListener {
            finish()
        }

        // During recording (states 1–2) a camera switch is done by ending the segment. The finish
        // callback switches the camera, and the preview callback restarts recording.
        switchImg.setOnClickListener {
            frontCamera = !frontCamera
            if (state.state >= 1 && state.state <= 2) {
                stopRequested = true
                recorder?.stopRecord()
            } else {
                // Outside recording the camera is switched directly.
                recorder!!.switchCamera(frontCamera)
            }
        }

        photoImg.setOnClickListener noName@{
            if (ClickGuard.isFastClick()) {
                return@noName
            }
            // The photo wall is reused if a fragment with this tag already exists. Otherwise it is
            // created and added on the back stack.
            photoFragment = supportFragmentManager.findFragmentByTag("photo_fragment")
            if (photoFragment != null) {
                supportFragmentManager.beginTransaction()
                    .setTransition(4097)
                    .show(photoFragment!!)
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .setTransition(4097)
                    .add(R.id.story_fl_container, createPhotoFragment(), "photo_fragment")
                    .addToBackStack(null)
                    .commit()
            }
            reportPhotoPickEvent()
        }

        // 录制相机预览回调
        recorder?.setCaptureListener(object : SofaCaptureListener() {
            override fun notifyCapturePreviewStarted(captureId: Int) {
                super.notifyCapturePreviewStarted(captureId)
                Logger2.log("zf__", "notifyCapturePreviewStarted")
                // Second step of a camera switch: the new camera's preview is up, so the next
                // segment is started.
                if (stopRequested) {
                    recorder?.startRecord()
                }
            }

            override fun notifyCaptureError(captureId: Int, errorCode: Int) {
                super.notifyCaptureError(captureId, errorCode)
            }

            // A new segment after a pause only restarts the progress animation. One after a switch
            // only clears the flag. Only a fresh take moves the state to 1.
            override fun notifyCaptureRecordingStarted(captureId: Int) {
                super.notifyCaptureRecordingStarted(captureId)
                if (recordingPaused) {
                    recordingPaused = false
                    startRecordingAnim(recordingLottie)
                } else {
                    if (stopRequested) {
                        stopRequested = false
                    } else {
                        viewModel.getRecordState().value = RecordState(1)
                    }
                }
            }

            override fun notifyCaptureRecordingDuration(captureId: Int, l: Long) {
                super.notifyCaptureRecordingDuration(captureId, l)
                Logger2.log("zf__", "notifyCaptureRecordingDuration l = $l")
                // Every tick re-posts state 2, which refreshes the timer text.
                viewModel.getRecordState().value = RecordState(2)
                // Cap on the whole take, e.g. accumulated 12000 plus a live 18000 reaches 30000
                // and stops recording.
                if (l + accumulatedDuration >= maxRecordMillis) {
                    recorder?.stopRecord()
                }
            }

            // The flags tell why the segment ended. On a pause or switch its length is banked in
            // accumulatedDuration; only the switch path also switches the camera. Otherwise the
            // take is over.
            override fun notifyCaptureRecordingFinished(captureId: Int) {
                super.notifyCaptureRecordingFinished(captureId)
                Logger2.log("zf__", "notifyCaptureRecordingFinished")
                if (recordingPaused) {
                    accumulatedDuration += recorder!!.getPartDuration()
                } else if (stopRequested) {
                    accumulatedDuration += recorder!!.getPartDuration()
                    recorder?.switchCamera(frontCamera)
                } else {
                    accumulatedDuration = 0
                    val totalDuration = recorder!!.getTotalRecordedDuration()
                    // A take of exactly 1000 ms or less is rejected: the parts are deleted and the
                    // screen returns to idle.
                    if (totalDuration > minRecordMillis) {
                        // The merge runs asynchronously. State 3 is posted right away to hide the
                        // controls while it works.
                        mergeRecordedVideo()
                        viewModel.getRecordState().value = RecordState(3)
                    } else {
                        recorder!!.deleteAllParts()
                        viewModel.getRecordState().value = RecordState(0)
                        ToastUtil.showToastText(mContext, "录制时长需大于1秒")
                    }
                }
            }
        })

        val mediaSelectEventChannel =
            LiveDataBus.get<StoryVideoHolder>(
                StoryVideoHolder::class.java
            )
        // Handles the publish outcome posted on the bus: the list leaves publishing mode, 100 or
        // more closes the screen, and −1 shows the event's label or a generic failure toast.
        val mediaSelectObserver: (StoryVideoHolder?) -> Unit = mediaSelectObserver@{
            buildingsRv.publishing = false
            if (it == null || it.getRequest() == null) {
                return@mediaSelectObserver
            }
            val uploadProgress = it.getRequest().uploadProgress
            Logger2.log(tag, "========= upload video uploadProgress =  $uploadProgress")
            if (uploadProgress >= 100) {
                finish()
            } else if (uploadProgress == -1) {
                if (StringUtil2.isBlankText(it.getLabel())) {
                    ToastUtil.showToastText(this, "发布失败")
                } else {
                    ToastUtil.showToastText(this, it.getLabel())
                }
            }
        }

        mediaSelectEventChannel.observe(
            this,
            Observer {
                mediaSelectObserver(it)
            }
        )
    }

    /**
     * Restores the work from before the pause using lastState. It starts at 0, so the first resume
     * also starts the preview. A recording that was paused resumes as a new segment.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        when (lastState.state) {
            0 -> {
                recorder?.startCameraPreview(this)
            }
            1, 2 -> {
                recorder?.startRecord()
            }
            else -> {
                // The inner check uses the current state. The shared player is resumed only if it
                // still holds this view and reports status 4; otherwise the clip is played again
                // from the start.
                if (state.state >= 5 && state.state <= 7) {
                    // 播放中
                    val videoView = HyVideoPlayer.screenView
                    if (videoView != null) {
                        if (videoView == this.video && HyVideoPlayer.playStatus == 4) {
                            HyVideoPlayer.resume()
                        } else {
                            playVideo(videoPath, true)
                        }
                    } else {
                        playVideo(videoPath, true)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Recorded before the state can change, so that onResume knows what was interrupted.
        lastState = state
        recordingAnimator?.cancel()
        when (state.state) {
            0 -> {
                recorder?.stopCameraPreview()
            }
            1, 2 -> {
                // The flag is set before stopRecord so that the finish callback banks the segment
                // instead of ending the take.
                recordingPaused = true
                recorder?.stopRecord()
            }
            else -> {
                if (state.state >= 5 && state.state <= 7) {
                    // 播放中
                    val videoView = HyVideoPlayer.screenView
                    // The player is paused only if it is bound to this screen's view and is
                    // playing.
                    if (videoView != null &&
                        videoView == this.video &&
                        HyVideoPlayer.isPlaying
                    ) { HyVideoPlayer.pause2() }
                }
            }
        }
    }

    override fun onDestroy() {
        LottieUtil.release(recordBtn)
        recorder?.release(false)
        // The shared player is released if this screen is preparing, showing, stopped or
        // completed a clip.
        if (state.state >= 4 && state.state <= 9) {
            HyVideoPlayer.release()
        }
        super.onDestroy()
    }

    /**
     * During or after playback (state 6 and above), back first collapses the building list. If
     * there is nothing to collapse, it stops playback and returns to the idle camera state instead
     * of leaving.
     */
    override fun onActivityBackPressed() {
        if (state.state >= 6) {
            if (buildingsRv.collapseToSelected()) {
                return
            }
            HyVideoPlayer.stopPlayback()
            viewModel.getRecordState().value =
                RecordState(0)
            reportPageViewLog()
            return
        }
        // A recording in progress is stopped before the default back handling runs.
        if (state.state >= 1 && state.state < 3) {
            recorder!!.stopRecord()
        }
        super.onActivityBackPressed()
    }

    private fun reportPhotoPickEvent() {
        val statEvent = StatEvent()
        statEvent.setSourceId(372)
        statEvent.message = getCircleName()
        ReportManager.getInstance()!!.report(statEvent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.log(tag, "=========== onNewIntent")
        val path = intent.getStringExtra("videoPath")
        // The thumbnail is taken even when the path turns out to be empty and the method returns.
        intent.getStringExtra("thumbnailPath")?.let { thumbnailPath = it }

        if (TextUtils.isEmpty(path)) {
            return
        }
        // A non-empty path moves the screen to state 4 and plays the clip in a loop.
        videoPath = path.toString()
        viewModel.getRecordState().value =
            RecordState(4)
        playVideo(videoPath, true)
    }

    /**
     * Builds a single media bean from the clip at videoPath, with its measured size, duration and
     * thumbnail, and a Building copied from the selection. This goes to the publisher with the
     * circle, school and screen coordinates.
     */
    private fun packageAndPublish(selectBuildData: StoryBuildingBean) {
        Logger2.log(tag, "========== packageData ")
        val size = MediaUtils.getVideoSize(videoPath)
        val duration = MediaUtils.getDuration(videoPath)
        publisher?.apply {
            val mediaList = mutableListOf(
                this.createMediaFileBean()
                    .apply {
                        absolutePath = videoPath
                        setDuration(duration)
                        // getVideoSize returns width at index 0 and height at index 1.
                        setWidth(size[0])
                        setHeight(size[1])
                        type = 3
                        videoEditFirstFrame = thumbnailPath
                    }
            )
            withMediaFiles(mediaList).createRequestAndFinish(
                Building().apply {
                    buildingId = selectBuildData.building.buildingId
                    name = selectBuildData.building.name
                    latitude = selectBuildData.building.latitude
                    longitude = selectBuildData.building.longitude
                },
                circleId,
                mCircleName,
                schoolId,
                this@StoryRecordActivity.longitude.toString(),
                this@StoryRecordActivity.latitude.toString()
            )
        }
    }

    private fun initBuildingList() {
        // This early return is why a later near-buildings response is not passed to the list
        // again.
        if (buildingsInitialized) {
            return
        }
        buildingsInitialized = true
        buildingsRv.circleName = mCircleName + "_" + circleId
        buildingsRv.setData(buildings)
        buildingsRv.setPublishClickListener(
            object : StoryRecordBuildsRv.PublishClickListener {
                override fun onPublishClick(bean: StoryBuildingBean) {
                    buildingsRv.publishing = true
                    packageAndPublish(bean)
                }
            }
        )
    }

    /**
     * Resolves a merged file through MediaUtils off the calling flow. On success the resolved path
     * becomes videoPath, plays and moves to state 4; either way the recorded parts are deleted.
     */
    fun uploadVideo(path: String, duration: Long) {
        ObservableChain().fromSupplier {
                MediaUtils.resolveVideoPath(
                    MediaFileBean(path, duration, 4, System.currentTimeMillis())
                )
            }.subscribeNext(
            Consumer<String> {
                videoPath = it
                playVideo(it, true)
                recorder!!.deleteAllParts()
                viewModel.getRecordState().value =
                    RecordState(4)
            },
            Consumer<Throwable> {
                recorder!!.deleteAllParts()
                viewModel.getRecordState().value = RecordState(0)
                ToastUtil.showToastText(mContext, "视频合成失败，请重新录制！")
            }
        )
    }

    /**
     * Merges every recorded part into a new timestamped mp4 in the DCIM files directory. videoPath
     * points at the output before the merge starts.
     */
    private fun mergeRecordedVideo() {
        videoPath = StorageUtils2.getDcimFilesPath(
            this
        ) + File.separator + System.currentTimeMillis() + "_final_output_video.mp4"
        ValsaRoEditor.getInstance().init(
            ValsaRoEditor.Config()
                .inputVideoPath(recorder!!.getPartsPaths())
                .isUseOldExtractor(true)
                .isRoundVideo(false)
                .isDisableAudio(false),
            null,
            applicationContext
        )

        ValsaRoEditor.getInstance().setOutputVideoPath(videoPath)

        val start = System.currentTimeMillis()
        ValsaRoEditor.getInstance().mergeVideo(object : ICompileCallback {
            override fun onSuccess() {
                Logger2.log(
                    tag,
                    "onSuccess = $videoPath"
                )
                Logger2.log(
                    tag,
                    "视频合成耗时=" + (System.currentTimeMillis() - start)
                )
                // The total duration is read here, before uploadVideo deletes the parts.
                uploadVideo(videoPath, recorder!!.getTotalRecordedDuration())
            }

            override fun onError(errorCode: Int) {
                Logger2.log(tag, "onError=$errorCode")
                // On failure the parts are discarded and the screen returns to idle so that the
                // user records again.
                recorder!!.deleteAllParts()
                viewModel.getRecordState().value = RecordState(0)
                ToastUtil.showToastText(mContext, "视频合成失败，请重新录制！")
            }

            override fun onProgress(progress: Int) {}
        })
    }

    /**
     * Binds the shared player to this screen's view and plays from position 0. The monitor turns
     * player events into states: preparing 5, display 6, progress 7, stop 8, complete 9.
     */
    private fun playVideo(uri: String, isLoop: Boolean) {
        HyVideoPlayer
            .setStartPosition(0)
            .setScreenView(video)
            .setSource(uri, 0)
            .setLoop(isLoop)
            .playerMonitor(
                object : SohuPlayerMonitor() {
                    override fun onPreparing() {

                        super.onPreparing()
                        viewModel.getRecordState().value =
                            RecordState(5)
                    }

                    override fun onDisplay() {
                        super.onDisplay()
                        viewModel.getRecordState().value =
                            RecordState(6)
                    }

                    override fun onStop() {
                        Logger2.log("SohuPlayerMonitor", "play onStop")
                        viewModel.getRecordState().value =
                            RecordState(8)
                    }

                    // Posted on every progress update. The state observer has no branch for 7, so
                    // only the stored state changes.
                    override fun onProgressUpdated(currentPosition: Int, duration: Int) {
                        viewModel.getRecordState().value =
                            RecordState(7)
                    }

                    override fun onComplete() {
                        Logger2.log("SohuPlayerMonitor", "play onComplete")
                        viewModel.getRecordState().value =
                            RecordState(9)
                    }
                }
            )
            .prepare()
            .applyVolume(HyApp.getInstance()!!, 1f)
            .playFeed("")
    }

    /**
     * Opens the photo wall with the circle, school, location and duration and size limits as
     * arguments. Only the first selected item is used, as a MediaFileBean, and it is played right
     * away.
     */
    private fun createPhotoFragment(): VideoWallFragment {
        val fragment = VideoWallFragment()
        val bundle = Bundle()
        bundle.putString("circleId", circleId)
        bundle.putString("circleName", mCircleName)
        bundle.putString("schoolid", schoolId)
        bundle.putDouble("LATITUDE", latitude)
        bundle.putDouble("LONGITUDE", longitude)
        bundle.putInt("maxDuration", maxDuration)
        bundle.putInt("maxSize", maxSize)
        fragment.arguments = bundle

        fragment.setPhotoSelectListener(
            object : ListResultListener<Any?> {
                override fun onComplete(result: List<Any?>) {
                    Logger2.log(tag, "======= setOnMediaSelectedListener")
                    if (!result.isEmpty()) {
                        val file = result[0] as MediaFileBean
                        videoPath = file.absolutePath
                        viewModel.getRecordState().value = RecordState(4)
                        playVideo(videoPath, true)
                    }
                }
            }
        )
        return fragment
    }

    /**
     * Button animation assets, timing limits in milliseconds, and the last press and release
     * times. Being in the companion, the two times are shared by every instance of this screen.
     */
    companion object {
        private val idleRecordLottie = "lottie/ugc/map/video/btn_beforerecord_normal.lottie"
        private val startRecordLottie = "lottie/ugc/map/video/btn_beforerecord_normal.lottie"
        private val recordingLottie = "lottie/ugc/map/video/btn_record_normal.lottie"

        private val clickThresholdMillis = 500L
        private val maxRecordMillis = 30000L
        private val minRecordMillis = 1000L

        var lastPressTime = 0L
        var lastReleaseTime = 0L
    }

    /**
     * Animates the button's progress from the part already used to full over the time left. For
     * example, accumulatedDuration 12000 gives 0.4 to 1 over 18000 ms.
     */
    fun startRecordingAnim(recordingLottie: String) {
        Logger2.log("zf++", "startRecordingAnim  recordingLottie = $recordingLottie")
        setLottieAnim(
            recordBtn,
            recordingLottie,
            null
        )
        recordingAnimator = ValueAnimator.ofFloat(
            accumulatedDuration.toFloat() / maxRecordMillis.toFloat(),
            1f
        )
        recordingAnimator?.duration = maxRecordMillis - accumulatedDuration
        Logger2.log(
            "zf",
            "RecordingAnim recordingTime = $accumulatedDuration,duration = " +
                (maxRecordMillis - accumulatedDuration)
        )
        recordingAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            Logger2.log("zf", "RecordingAnim value = $value")
            // Progress is applied only while ticks are arriving (state 2); any other state cancels
            // the animator.
            if (state.state == 2) {
                recordBtn.setProgress(value)
            } else {
                recordingAnimator?.cancel()
            }
        }
        recordingAnimator?.start()
    }

    /**
     * Plays the intro animation once. Whether it ends or is cancelled, the listeners are removed
     * and the frame is held at the end. The progress animation starts if the take is still in
     * state 1 or 2.
     */
    fun updateRecordingButton(startLottie: String) {
        Logger2.log("zf++", "updateRecordingButton  startLottie = $startLottie")
        recordBtn.visibility = View.VISIBLE
        recordBtn.cancelAnimation()
        recordBtn.loop(false)
        setLottieAnim(recordBtn, startLottie, null)
        recordBtn.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    recordBtn.removeAllAnimatorListeners()
                    recordBtn.setProgress(1f)
                    recordBtn.cancelAnimation()
                    if (state.state == 1 ||
                        state.state == 2
                    ) {
                        startRecordingAnim(recordingLottie)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    recordBtn.removeAllAnimatorListeners()
                    recordBtn.setProgress(1f)
                    recordBtn.cancelAnimation()
                    if (state.state ==
                        1 ||
                        state.state == 2
                    ) {
                        startRecordingAnim(recordingLottie)
                    }
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            }
        )
        recordBtn.playAnimation()
    }

    /**
     * Cancels both animations and hides the button. Used when a take ends or playback begins.
     */
    private fun stopRecordButton() {
        Logger2.log("zf++", "stopRecordButton")
        recordingAnimator?.cancel()

        recordBtn.cancelAnimation()
        recordBtn.visibility = View.INVISIBLE
    }

    /**
     * Restores the button to the idle asset at progress 0, fully visible and enabled, ready for a
     * new take.
     */
    fun resetRecordButton() {
        stopRecordButton()
        recordBtn.loop(false)
        recordBtn.visibility = View.VISIBLE
        recordBtn.isEnabled = true
        recordBtn.alpha = 1f
        recordBtn.setProgress(0f)
        recordBtn.setImageDrawable(null)
        Logger2.log("zf++", "initRecordButton")
        setLottieAnim(
            recordBtn,
            idleRecordLottie,
            null
        )
    }
}
