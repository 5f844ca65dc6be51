/*
 * Shows one image page of a media preview, using two views: animView carries the thumbnail and the
 * enter and exit transition, and prewImage shows the full image once it is loaded and the enter
 * animation has finished. initView looks up the PrewImageOption in PrewMediaOptions by groupTag
 * and the "prew_option" argument, and initData then either runs the enter animation or sets
 * animView up statically. Full image loading only starts while the pager is idle and the page is
 * visible. When the pager settles or the page resumes, the load is retried after 150 ms until
 * prewLoaded is set. For live photos, a LivePhotoPlayer plays a video in livePhotoPlayerView over
 * the static views and hands back to prewImage on completion, error or exit. The host activity
 * takes part only through the optional interfaces it implements, and each one is checked with an
 * `is` test before it is called.
 */
package hy.sohu.com.app.common.media_prew

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.media_prew.option_prew.PrewImageOption
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOption
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.livephoto.sdk.LivePhotoPlayer
import hy.sohu.com.ui_lib.draglayout.BaseDragLayout
import hy.sohu.com.ui_lib.draglayout.HyViewDragLayout
import hy.sohu.com.ui_lib.image_prew.PhotoImageView
import hy.sohu.com.ui_lib.loading.HyCircleProgressView
import java.io.File
import java.util.HashMap
import unnamed.BaseFragment2
import unnamed.ExtractedPaths
import unnamed.ImageLoadUtils
import unnamed.ImageSource
import unnamed.LivePhotoCache
import unnamed.LivePhotoViewModel
import unnamed.Logger2
import unnamed.Refreshable
import androidx.lifecycle.ViewModelProvider
import unnamed.StringUtil2
import unnamed.ToastUtil

open class PrewImageFragment : unnamed.BaseFragment2() {

    /**
     * The host activity implements this to hear when the enter and exit transitions start and end.
     */
    interface PrewFragmentCallback {
        fun onExitAnimStart()
        fun onExitAnimEnd()
        fun onEnterAnimStart()
        fun onEnterAnimEnd()
    }

    /**
     * Called on each drag percent change, but only while the page is not exiting.
     */
    interface PrewDragListener {
        fun onDragPositionChanged(
            position: Int,
            percent: Float
        )
    }

    /**
     * Both methods return false by default. Returning true from the click intercept stops a tap
     * from exiting the preview. The long-click result is not read.
     */
    interface PrewClickListener {
        fun onImageClickIntercept(
            imageView: View,
            imageUrl: String,
            imagePath: String
        ): Boolean = false

        fun onImageLongClickIntercept(
            imageView: View,
            imageUrl: String,
            imagePath: String
        ): Boolean = false
    }

    /**
     * Kept as a field so that removeCallbacks can cancel this exact posted instance.
     */
    private val hideLivePhotoRunnable =
        Runnable {
            showStaticPreview()
        }
    /**
     * For network videos this is posted with a delay after the first frame. Holding the instance
     * lets back, pause, error and replay cancel it.
     */
    private val showLivePhotoFrameRunnable = Runnable { showLivePhotoFrame() }
    /**
     * Created on first access, scoped to this fragment through ViewModelProvider.
     */
    private val viewModel: unnamed.LivePhotoViewModel by lazy { createViewModel() }
    /**
     * Assigned in initView from the arguments. Because it is lateinit, reading it earlier throws.
     */
    private lateinit var optionId: String
    private var position = 0
    private var option: PrewImageOption? = null
    /**
     * Set after a successful play start or by stopLivePhoto. While true, it blocks automatic
     * playback in tryPlayLivePhotoIfNeeded and playLivePhotoOnce. replayLivePhotoFromCache clears
     * it to allow a replay.
     */
    private var livePhotoPlayed: Boolean = false
    /**
     * Key into PrewMediaOptions.allOptions(). It must be set before initView runs, or the option
     * lookup uses an empty tag.
     */
    private var groupTag: String = ""
    /**
     * Set once the exit starts. Visibility changes check it so they do not disturb the exit
     * animation.
     */
    private var exiting: Boolean = false
    /**
     * Last drag percent. The exit fade starts from 1 - dragPercent so the background continues
     * from where the drag left it.
     */
    private var dragPercent: Float = 0f
    /**
     * False from load start until success. It also stays false after a failure. Defaults to true
     * when no load has started.
     */
    private var imageReady = true
    private var imageLoader: PrewImageLoader? = null
    /**
     * True once a full image load is requested, which prevents duplicate loads. It is reset when
     * showPrewImageDelayed gives up because the pager is moving or the page is hidden.
     */
    private var prewLoaded = false
    private var selected: Boolean = false
    /**
     * Becomes true when the enter animation ends or is skipped. onReady shows the full image only
     * after that.
     */
    private var startAnimFinish = false
    /**
     * True from the moment the live photo frame takes over until completion or error. Meanwhile
     * showPrewImage leaves prewImage hidden for live photos with isShikuangOn.
     */
    private var animPending: Boolean = false
    /**
     * Current pager scroll state. Only SCROLL_STATE_IDLE allows loading or showing the full image.
     */
    private var scrollState: Int = SCROLL_STATE_IDLE
    private lateinit var animView: PhotoImageView
    private lateinit var prewImage: PrewImageView
    private lateinit var frame: FrameLayout
    private lateinit var dragLayout: HyViewDragLayout
    private lateinit var loadingView: HyCircleProgressView
    private lateinit var livePhotoPlayerView: PlayerView
    /**
     * Created on first playback and reused after that. onDestroyView releases it and sets it to
     * null.
     */
    private var livePhotoPlayer: LivePhotoPlayer? = null

    /**
     * Posted with a 150 ms delay after resume or scroll idle. It is removed before each re-post
     * and on pause so that posts do not stack.
     */
    protected var loadImageRunnable: Runnable =
        object : Runnable {
            override fun run() {
                loadPrewImage()
            }
        }

    /**
     * Binds the lateinit views. Every later method relies on this having run.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        animView = rootView.findViewById(R.id.anim_view)
        prewImage = rootView.findViewById(R.id.prew_image)
        frame = rootView.findViewById(R.id.frame)
        dragLayout = rootView.findViewById(R.id.drag_layout)
        loadingView = rootView.findViewById(R.id.loading_view)
        livePhotoPlayerView = rootView.findViewById(R.id.live_photo_player_view)
    }

    /**
     * Extraction results arrive in onExtractedPaths for as long as the view lifecycle is alive.
     */
    private fun observeViewModel() {
        viewModel.getResult().observe(viewLifecycleOwner) { result ->
            onExtractedPaths(result)
        }
    }

    private fun createViewModel(): unnamed.LivePhotoViewModel {
        return ViewModelProvider(this).get(unnamed.LivePhotoViewModel::class.java)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_prew_image
    }

    open fun getOptionId(): String {
        return optionId
    }

    fun getPosition(): Int {
        return position
    }

    fun getImageInfo(): PrewImageView.ImageInfo2 {
        return prewImage.imageInfo
    }

    /**
     * Returns null without an option. The second value is playUrl, which may still be null before
     * extraction.
     */
    open fun getUrlPair(): Pair<String?, String?>? {
        val opt = option ?: return null
        return Pair(opt.url, opt.playUrl)
    }

    protected open fun isImageReady(): Boolean {
        return imageReady
    }

    protected open fun isStartAnimFinish(): Boolean {
        return startAnimFinish
    }

    val isLongImage: Boolean
        get() = prewImage.isLongImage()

    /** True while the user has zoomed the image in. */
    fun isScaled(): Boolean {
        return prewImage.isScaled()
    }
    val isExiting: Boolean
        get() = exiting

    fun getOption(): PrewImageOption? {
        return option
    }

    /**
     * Listeners are bound first so that load callbacks triggered by startEnterAnim's loadPrewImage
     * are not missed.
     */
    override fun initData() {
        bindImageListeners()
        option?.let { opt ->
            dragLayout.touchEnabled = opt.dragAble
            prewImage.setGif(opt.isGif)
            Logger2.d( " kami___","setPrewfromTop : "+opt.animTop)
            prewImage.setPrewfromTop(opt.animTop)
            val animInfo = opt.animInfo
            // The enter animation needs a source size that is non-zero in both dimensions,
            // enterAnim equal to 0 and startWithAnim set.
            val shouldStartEnterAnim =
                animInfo != null &&
                    animInfo.imageW != 0 &&
                    animInfo.imageH != 0 &&
                    opt.enterAnim == 0 &&
                    opt.startWithAnim
            if (shouldStartEnterAnim) {
                // Clearing the flag on the shared option means a later fragment for the same
                // option skips the enter animation.
                opt.startWithAnim = false
                setupAnimView(true)
                // Because updateDragBackground evaluates 1 - p, this fades the background from
                // transparent to black.
                startAlphaAnim(0f, 1f)
                // Stays hidden until both the animation and the image are ready.
                prewImage.visibility = View.INVISIBLE
                startEnterAnim()
            } else {
                // No animation: mark it finished and show the thumbnail in animView with static
                // scaling.
                finishEnterAnim()
                tryPlayLivePhotoIfNeeded()
            }
        } ?: run {
            finishEnterAnim()
            tryPlayLivePhotoIfNeeded()
        }
    }

    override fun initView() {
        // "prew_option" must be present and a String, otherwise the cast throws.
        setOptionId(requireArguments()["prew_option"] as String)
        // The binder is optional, but when present it must be a PrewImageLoader instance,
        // otherwise the cast fails.
        val loaderBinder = requireArguments().getBinder("prew_imageloader")
        if (loaderBinder != null) {
            imageLoader = loaderBinder as PrewImageLoader
        }

        @Suppress("UNCHECKED_CAST")
        val map = PrewMediaOptions.allOptions()[groupTag] as HashMap<String?, PrewMediaOption>?
        if (map != null) {
            val mediaOption = map[getOptionId()]
            if (mediaOption is PrewImageOption) {
                option = mediaOption
                // Sized here, before any playback, so the video lines up with the image.
                alignLivePhotoPlayerViewHeight(mediaOption)
            }
        }
        dragLayout.resetDragState()
        // Only vertical drag-to-dismiss is allowed.
        dragLayout.horizontalDragEnabled = false
        dragLayout.setOnDragStateChangeListener(
            object : BaseDragLayout.DragStateListener {
                // The background tracks the drag. For example, percent 0 gives black, 0.5 a
                // half-transparent black and 1 fully transparent.
                override fun onDragPercentChanged(
                    position: Int,
                    percent: Float
                ) {
                    Logger2.d(
                        "kami", "onViewPositionChange: " + percent
                    )
                    val activity = activity
                    if (activity is PrewDragListener && !isExiting) {
                        activity.onDragPositionChanged(position, percent)
                    }
                    setDragPercent(percent)
                    dragLayout.setBackgroundColor(evaluateBackgroundColor(percent))
                }

                override fun onAutoScrollToTop() {
                }

                // The drag is released past the dismiss point. The current image top is handed to
                // animView for the return path, and the page then exits as if back was pressed.
                override fun onDragTopChanged(imageTop: Int) {
                    animView.setTopWhenReturn(imageTop)
                    onFragmentBackPressed()
                }

                override fun onDragSettle() {
                }
            }
        )
        observeViewModel()
    }

    override fun setListener() {
    }

    open fun onPageSelected(selectedPosition: Int) {
        Logger2.d("zf", " selectedPosition = $selectedPosition")
        // True only when the selected index equals this page's position, so setPosition must be
        // called first.
        selected = position == selectedPosition
    }

    /**
     * Configures animView and loads a thumbnail into it. isAnim is true for the enter transition
     * and false for the static case.
     */
    private fun setupAnimView(isAnim: Boolean) {
        val currentOption = option ?: return
        animView.setAllowRoundAnim(currentOption.roundCorner)
        animView.setAnimTop(currentOption.animTop)
        animView.prepareAnim()
        val animInfo = currentOption.animInfo
        // Fills in a missing width or height on the option itself, first from
        // animInfo.imageW/imageH and then from the drawable rect size.
        if ((currentOption.w == 0 || currentOption.h == 0) && animInfo != null) {
            currentOption.apply {
                w = animInfo.imageW
                h = animInfo.imageH
                if (w == 0 || h == 0) {
                    w = animInfo.iDrawableRect.width().toInt()
                    h = animInfo.iDrawableRect.height().toInt()
                }
            }
        }
        when {
            currentOption.fullSubmap -> animView.scaleType = ImageView.ScaleType.MATRIX
            currentOption.w == 0 || currentOption.h == 0 ->
                animView.scaleType =
                    ImageView.ScaleType.FIT_CENTER

            // An image wider in aspect than the screen is fitted, and a taller one is cropped. For
            // example, 2000x1000 (2.0) against a 1080x2340 screen (about 0.46) gives FIT_CENTER,
            // while 1000x3000 (0.33) gives CENTER_CROP.
            currentOption.w.toFloat() / currentOption.h > DensityUtils.getScreenWidth(
                mContext
            ).toFloat() / DensityUtils.getScreenHeight(mContext) -> {
                Logger2.d("zf", "position = $position : FIT_CENTER")
                animView.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            else -> {
                Logger2.d("zfff", "position = $position : CENTER_CROP")
                animView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        Logger2.d("zfff", "animTop = ${currentOption.animTop}")
        // With animTop set, the static case overrides the earlier choice and anchors the image to
        // the top.
        if (currentOption.animTop && !isAnim) {
            Logger2.d("zfff", "position = $position : FIT_START")
            animView.scaleType = ImageView.ScaleType.FIT_START
        }
        val placeHolder = currentOption.palceHolder
        // With a blank placeholder, the url is loaded through the custom loader if there is one.
        // Otherwise, on Android Q and above, a positive imageId without animTop gets a
        // MediaStore-style thumbnail, and every other case falls back to a 200x200 gallery load.
        if (StringUtil2.isBlankText(placeHolder)) {
            if (imageLoader != null) {
                imageLoader!!.loadImageToView(
                    requireContext(),
                    animView,
                    currentOption.url,
                    300,
                    300,
                    currentOption.rotate,
                    currentOption.animTop,
                    currentOption.any
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                currentOption.imageId > 0 &&
                !currentOption.animTop
            ) {
                val imageSource =
                    ImageSource(
                        currentOption.imageId,
                        currentOption.url,
                        currentOption.rotate,
                        300,
                        300
                    )
                ImageLoadUtils.loadThumbnail(animView, imageSource, 0, null)
            } else {
                ImageLoadUtils.loadGalleryImage(
                    animView,
                    currentOption.url,
                    200,
                    200,
                    currentOption.rotate,
                    currentOption.animTop
                )
            }
        } else if (imageLoader != null) {
            imageLoader!!.loadImageToView(
                requireContext(),
                animView,
                currentOption.palceHolder!!,
                300,
                300,
                currentOption.rotate,
                currentOption.animTop,
                currentOption.any
            )
        } else {
            ImageLoadUtils.loadGalleryImage(
                animView,
                currentOption.palceHolder!!,
                300,
                300,
                currentOption.rotate,
                currentOption.animTop
            )
        }
    }

    /**
     * Starts the full image load in parallel with the transition, so the image may already be
     * ready when the animation ends.
     */
    private fun startEnterAnim() {
        val currentOption = option ?: return
        loadPrewImage()
        val activity = activity
        if (activity is PrewFragmentCallback) {
            activity.onEnterAnimStart()
        }
        Logger2.d("kami___", "animInfo iDrawableRect : "+currentOption.animInfo?.iDrawableRect?.toShortString())
        Logger2.d("kami___", "animInfo iDrawableLocalOnScreenR : "+currentOption.animInfo?.iDrawableLocalOnScreenR?.toShortString())
        Logger2.d("kami___", "animInfo iViewRect : "+currentOption.animInfo?.iViewRect?.toShortString())

        animView.animateEnter(
            currentOption.animInfo,
            object : PhotoImageView.AnimEndListener {
                override fun onAnimEnd() {
                    setStartAnimFinish(true)
                    val activity = this@PrewImageFragment.activity
                    if (activity is PrewFragmentCallback) {
                        activity.onEnterAnimEnd()
                    }
                    // If the image is not ready yet, onReady shows it later, because
                    // startAnimFinish is now true.
                    if (isImageReady()) {
                        showPrewImage()
                    }
                    // A live photo starts only after the enter transition, not during it.
                    tryPlayLivePhotoIfNeeded()
                }
            }
        )
    }

    /**
     * Live photos with isShikuangOn show prewImage at once, unless a video frame is currently
     * covering it. Other images go through the delayed swap.
     */
    protected open fun showPrewImage() {
        if (exiting) {
            return
        }
        val currentOption = option
        if (currentOption != null && currentOption.isLivePhoto && currentOption.isShikuangOn) {
            if (animPending) {
                return
            }
            prewImage.visibility = View.VISIBLE
            return
        }
        animView.post { showPrewImageDelayed() }
    }

    private fun showPrewImageDelayed() {
        // Gives up while paging or hidden and clears prewLoaded so that the next idle or resume
        // loads again.
        if (scrollState != SCROLL_STATE_IDLE || !isVisible) {
            prewLoaded = false
            return
        }
        // animView is hidden only after prewImage has had time to draw over it: 800 ms for long or
        // GIF images and 500 ms otherwise.
        val delay = when {
            prewImage.isLongImage() -> 800L
            prewImage.isGifImage() -> 800L
            else -> 500L
        }
        prewImage.postDelayed({ hideAnimView() }, delay)
        if (!exiting) {
            prewImage.visibility = View.VISIBLE
        }
    }

    private fun hideAnimView() {
        if (!exiting) {
            animView.visibility = View.INVISIBLE
        }
    }

    /**
     * Animates the drag layout background. It uses PhotoImageView.ANIM_DURATION so the fade lasts
     * as long as the image transition.
     */
    protected fun startAlphaAnim(
        start: Float,
        end: Float
    ) {
        val alphaAnim = ValueAnimator.ofFloat(start, end)
        alphaAnim.duration = PhotoImageView.ANIM_DURATION.toLong()
        alphaAnim.interpolator = AccelerateDecelerateInterpolator()
        alphaAnim.addListener(NoOpAnimatorListener())
        alphaAnim.addUpdateListener { updateDragBackground(it) }
        alphaAnim.start()
    }

    private fun updateDragBackground(valueAnimator: ValueAnimator) {
        val p = valueAnimator.animatedValue as Float
        val iThumbBgColor = evaluateBackgroundColor(1f - p)
        dragLayout.setBackgroundColor(iThumbBgColor)
    }

    /**
     * percent 0 returns black and 1 returns transparent, with ARGB interpolation in between. The
     * colors are resolved on every call.
     */
    private fun evaluateBackgroundColor(percent: Float): Int {
        val colorStart = ContextCompat.getColor(mContext, R.color.black)
        val colorEnd = ContextCompat.getColor(mContext, R.color.transparent)
        return ArgbEvaluator().evaluate(percent, colorStart, colorEnd) as Int
    }

    /**
     * Pending live photo work is cancelled and the static preview restored first. The animated
     * exit needs a visible page, animInfo and exitAnim equal to 0. Otherwise the activity finishes
     * directly. Both paths return true.
     */
    override fun onFragmentBackPressed(): Boolean {
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        hideLivePhotoRunnable.run()
        if (isVisible) {
            val currentOption = option
            if (
                currentOption != null &&
                currentOption.animInfo != null &&
                currentOption.exitAnim == 0
            ) {
                exiting = true
                val activity = activity
                // The activity is refreshed before the exit animation runs.
                if (activity is Refreshable) {
                    activity.refresh()
                }
                if (activity is PrewFragmentCallback) {
                    activity.onExitAnimStart()
                }
                // Starting from 1 - dragPercent continues the background from the drag. For
                // example, a drag of 0.3 starts at 0.7, which is the same 30% fade, and ends
                // transparent.
                startAlphaAnim(1f - dragPercent, 0f)
                // Swaps back to animView for the return transition and hides the loading spinner.
                animView.visibility = View.VISIBLE
                prewImage.visibility = View.INVISIBLE
                loadingView.visibility = View.GONE
                animView.animateExit(currentOption.animInfo) {
                    finishAfterAnim()
                }
                return true
            }
        }
        exiting = true
        val activity = activity
        activity?.finish()
        return true
    }

    /**
     * Tells the activity the exit ended, then finishes it.
     */
    private fun finishAfterAnim() {
        val activity = activity
        if (activity is PrewFragmentCallback) {
            activity.onExitAnimEnd()
        }
        activity?.finish()
    }

    /**
     * Cancels deferred loads and live photo steps and pauses the video so that nothing runs in the
     * background.
     */
    override fun onFragmentPause(isActivityPause: Boolean) {
        super.onFragmentPause(isActivityPause)
        prewImage.removeCallbacks(loadImageRunnable)
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        livePhotoPlayer?.pause()
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        // Retries a load that was skipped or reset while the page was not active.
        if (scrollState == SCROLL_STATE_IDLE && !prewLoaded) {
            prewImage.removeCallbacks(loadImageRunnable)
            prewImage.postDelayed(loadImageRunnable, 150)
        }
        replayLivePhotoOnResume()
    }

    fun setGroupTag(groupTag: String) {
        this.groupTag = groupTag
    }

    /**
     * Stores the sound flag so that later plays pick volume 1 or 0 from it.
     */
    fun setLiveVolume(volume: Float) {
        option?.isLiveSoundOn = volume > 0f
        livePhotoPlayer?.setVolume(volume)
    }

    protected fun setDragPercent(dragPercent: Float) {
        this.dragPercent = dragPercent
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    open fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        Logger2.d("zf", "setPageStateChanged scrollState = $state")
        // When the pager settles, a load that was skipped during scrolling is retried after 150
        // ms.
        if (scrollState == SCROLL_STATE_IDLE && !prewLoaded && isVisible) {
            prewImage.removeCallbacks(loadImageRunnable)
            prewImage.postDelayed(loadImageRunnable, 150)
        }
    }

    private fun bindImageListeners() {
        prewImage.setOnClickListener { view -> onImageClick(view) }
        prewImage.setOnLongClickListener { view -> onImageLongClick(view) }
        prewImage.setImageLoadListener(
            object : PrewImageView.LoadListener {
                override fun onLoadStarted(
                    url: String,
                    placeHolder: String?
                ) {
                    // The spinner appears only if loading still has not finished after 300 ms, so
                    // fast loads do not flash it.
                    setImageReady(false)
                    loadingView.postDelayed({ showLoadingIfNotReady() }, 300)
                    Logger2.d("zf", "onLoadStarted onReady : " + isImageReady())
                }

                override fun loadedFailed(
                    url: String,
                    placeHolder: String?
                ) {
                    if (isVisible) {
                        ToastUtil.showToastText(
                            mContext,
                            StringUtil2.getStringRes(R.string.image_load_failed)
                        )
                    }
                    setImageReady(false)
                    loadingView.visibility = View.GONE
                    val activity = activity
                    if (activity is PrewImageView.LoadListener) {
                        // The option id is passed in the placeholder argument slot.
                        activity.loadedFailed(url, getOption()?.id)
                    }
                }

                override fun onProgress(
                    progress: Int,
                    downLoad: Long,
                    total: Long
                ) {
                    // Progress has a floor of 10 and only moves forward. For example, 5 shows 10,
                    // 40 shows 40, and a later 30 leaves it at 40.
                    if (progress > 10) {
                        if (progress > loadingView.progress) {
                            loadingView.progress = progress
                        }
                    } else {
                        loadingView.progress = 10
                    }
                }

                private fun showLoadingIfNotReady() {
                    if (!isImageReady()) {
                        loadingView.visibility = View.VISIBLE
                    }
                }

                override fun loadedSuccess(
                    url: String,
                    placeHolder: String?
                ) {
                    setImageReady(true)
                    loadingView.visibility = View.GONE
                    val activity = activity
                    if (activity is PrewImageView.LoadListener) {
                        activity.loadedSuccess(url, getOption()?.id)
                    }
                }

                // The image is shown only once the enter transition is done. If the transition is
                // still running, onAnimEnd shows it instead.
                override fun onReady(
                    url: String,
                    holder: String,
                    any: String?
                ) {
                    val position = getPosition()
                    Logger2.d("zf", "onReady : ${this@PrewImageFragment} , position = $position")
                    if (isStartAnimFinish()) {
                        showPrewImage()
                    }
                    val activity = activity
                    if (activity is PrewImageView.LoadListener) {
                        activity.onReady(url, holder, getOption()?.id)
                    }
                }
            }
        )
    }

    /**
     * A tap exits the preview unless the activity intercepts it.
     */
    private fun onImageClick(view: View) {
        val activity = activity
        if (activity is PrewClickListener) {
            val imageUrl = prewImage.imageInfo.getUrl2()
            val imagePath = prewImage.imageInfo.getPath()
            Logger2.d(
                "kami",
                "onImageClick url $imageUrl, path = $imagePath"
            )
            if (activity.onImageClickIntercept(
                    view,
                    prewImage.imageInfo.getUrl2(),
                    prewImage.imageInfo.getPath()
                )
            ) {
                return
            }
        }
        onFragmentBackPressed()
    }

    /**
     * The long press is consumed whatever the activity returns.
     */
    private fun onImageLongClick(view: View): Boolean {
        val activity = activity
        if (activity is PrewClickListener) {
            val imageUrl = prewImage.imageInfo.getUrl2()
            val imagePath = prewImage.imageInfo.getPath()
            Logger2.d(
                "kami",
                "onImageLongClick url $imageUrl, path = $imagePath"
            )
            activity.onImageLongClickIntercept(
                view,
                prewImage.imageInfo.getUrl2(),
                prewImage.imageInfo.getPath()
            )
        }
        return true
    }

    protected open fun setImageReady(ready: Boolean) {
        imageReady = ready
    }

    protected fun setStartAnimFinish(startAnimFinish: Boolean) {
        this.startAnimFinish = startAnimFinish
    }

    private fun finishEnterAnim() {
        startAnimFinish = true
        setupAnimView(false)
    }

    /**
     * Marks the page as loaded so that loadPrewImage does not replace this url.
     */
    fun loadImageUrl(url: String) {
        prewLoaded = true
        prewImage.setImageUrl(url)
    }

    protected fun setOptionId(optionId: String) {
        this.optionId = optionId
    }

    /**
     * Returns early while paging, after a load has already been requested, when hidden, or without
     * an option.
     */
    private fun loadPrewImage() {
        if (scrollState != SCROLL_STATE_IDLE ||
            prewLoaded ||
            !isVisible
        ) {
            return
        }
        val currentOption = option ?: return
        // fullSubmap uses prew scale -1 and all other images use 0.
        prewImage.setPrewScale(
            if (currentOption.fullSubmap) {
                -1
            } else {
                0
            }
        )
        // Set before loadImage so that a re-entrant call is ignored.
        prewLoaded = true
        prewImage.any = currentOption.any
        prewImage.imageId = currentOption.imageId
        prewImage.loadImage(
            currentOption.url,
            currentOption.palceHolder,
            currentOption.errorHolder,
            imageLoader
        )
    }

    @JvmName("livePhotoViewModel")
    private fun getViewModel(): unnamed.LivePhotoViewModel = viewModel

    /**
     * Hides the static views to reveal the video. animPending stops showPrewImage from covering
     * the video again.
     */
    private fun showLivePhotoFrame() {
        animPending = true
        if (isAdded && !exiting) {
            prewImage.visibility = View.INVISIBLE
            animView.visibility = View.INVISIBLE
        }
        Logger2.d("kami_live", "showLivePhotoFrameRunnable livePhotoPlayerView.visibility = ${livePhotoPlayerView.visibility} , prewImage.visibility = ${prewImage.visibility} ,animView.visibility = ${animView.visibility}")
    }

    /**
     * Playback finished: return to the static preview unless the page is detached or exiting.
     */
    private fun onLivePhotoCompleted() {
        animPending = false
        if (isAdded && !exiting) {
            hideLivePhotoRunnable.run()
        }
    }

    /**
     * The delayed frame step is also cancelled, so an error cannot be followed by the static views
     * being hidden.
     */
    private fun onLivePhotoError(e: Exception) {
        animPending = false
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        if (isAdded && !exiting) {
            hideLivePhotoRunnable.run()
        }
    }

    private fun onLivePhotoFirstFrame(videoUrl: String) {
        if (isAdded && !exiting) {
            Logger2.d("kami_live", "playLivePhotoOnce onFirstFrame livePhotoPlayerView.visibility = ${livePhotoPlayerView.visibility} , prewImage.visibility = ${prewImage.visibility} ,animView.visibility = ${animView.visibility}")
            // For network video, the static views are hidden only after 200 ms. Local video
            // switches at once.
            if (isNetworkSource(videoUrl)) {
                livePhotoPlayerView.postDelayed(showLivePhotoFrameRunnable, LIVE_PHOTO_FRAME_DELAY_MS)
            } else {
                showLivePhotoFrameRunnable.run()
            }
        }
    }

    /**
     * Marking the live photo as played stops automatic restarts. Manual and resume replays go
     * through replayLivePhotoFromCache, which clears the flag.
     */
    fun stopLivePhoto() {
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        showStaticPreview()
        livePhotoPlayed = true
    }

    /**
     * While exiting, only the player is hidden. Otherwise prewImage is shown first and the player
     * is hidden on the next post, so no blank frame appears between them.
     */
    private fun showStaticPreview() {
        livePhotoPlayer?.pause()
        if (exiting) {
            livePhotoPlayerView.visibility = View.GONE
        } else {
            prewImage.visibility = View.VISIBLE
            prewImage.post { hidePlayerView() }
        }
    }

    private fun hidePlayerView() {
        livePhotoPlayerView.visibility = View.GONE
    }

    /**
     * Tries three sources in order: a network playUrl, an existing local playUrl file, and
     * otherwise extraction through the view model from livePhotoExtractedImagePath or the image
     * url. The first two need isShikuangOn and visibility. Extraction runs regardless, and
     * onExtractedPaths checks both conditions.
     */
    private fun tryPlayLivePhotoIfNeeded() {
        val currentOption = option ?: return
        if (!currentOption.isLivePhoto || livePhotoPlayed) {
            return
        }
        val cachedVideoPath = currentOption.livePhotoExtractedImagePath
        val videoUrl = currentOption.playUrl
        Logger2.d("kami_live", "tryPlayLivePhotoIfNeeded livePhotoExtractedImagePath = ${currentOption.livePhotoExtractedImagePath}")
        if (isNetworkSource(videoUrl)) {
            if (!currentOption.isShikuangOn || !isVisible) {
                return
            }
            Logger2.d("kami_live", "playLivePhotoOnce from [isNetworkSource(cachedVideoPath)], cachedVideoPath = $videoUrl")
            playLivePhotoOnce(videoUrl!!, currentOption)
        } else if (!StringUtil2.isBlankText(videoUrl) && File(videoUrl!!).exists()) {
            if (!currentOption.isShikuangOn || !isVisible) {
                return
            }
            Logger2.d("kami_live", "playLivePhotoOnce from [cachedVideoPath File.exists], cachedVideoPath = $videoUrl")
            playLivePhotoOnce(videoUrl, currentOption)
        } else {
            val livePhotoUrl = cachedVideoPath ?: currentOption.url
            if (!StringUtil2.isBlankText(livePhotoUrl)) {
                getViewModel().loadLivePhoto(mContext, viewLifecycleOwner, livePhotoUrl, cachedVideoPath, videoUrl)
            }
        }
    }

    private fun playLivePhotoOnce(
        videoPath: String,
        opt: PrewImageOption
    ) {
        // Skipped when detached, exiting or already played.
        if (!isAdded || exiting || livePhotoPlayed) {
            return
        }
        (prewImage.curImageView as? PhotoImageView)?.resetMatrix()
        val player: LivePhotoPlayer
        val existing = livePhotoPlayer
        if (existing != null) {
            player = existing
        } else {
            // The player is attached to the view only once, when it is created.
            player =
                LivePhotoPlayer(
                    requireContext(),
                    unnamed.LivePhotoCache.INSTANCE.getNetCacheDir(mContext)
                )
            player.attach(livePhotoPlayerView)
            livePhotoPlayer = player
        }
        player.setVolume(if (opt.isLiveSoundOn) 1f else 0f)
        // The player view is shown before play starts, and any stale frame or hide steps are
        // cancelled.
        livePhotoPlayerView.visibility = View.VISIBLE
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        val bePlayerVis = livePhotoPlayerView.visibility
        val bePrewVis = prewImage.visibility
        Logger2.d("kami_live", "playLivePhotoOnce beforePlay livePhotoPlayerView.visibility = $bePlayerVis , prewImage.visibility = $bePrewVis ,animView.visibility = ${animView.visibility}")

        val started =
            player.play(
                videoPath,
                null,
                onFirstFrame = { onLivePhotoFirstFrame(videoPath) },
                onCompletion = { onLivePhotoCompleted() },
                onError = { error -> onLivePhotoError(error) }
            )
        // If play did not start, the player is hidden and livePhotoPlayed stays false, so a later
        // call can try again.
        if (!started) {
            livePhotoPlayerView.visibility = View.GONE
            return
        }
        livePhotoPlayed = true
    }

    /**
     * Replays whenever a cached playUrl exists, even if the live photo has already played.
     */
    fun playLivePhotoManually() {
        val currentOption = option ?: return
        if (!currentOption.isLivePhoto) {
            return
        }
        replayLivePhotoFromCache(currentOption, "playLivePhotoManually")
    }

    private fun onExtractedPaths(result: unnamed.ExtractedPaths) {
        val currentOption = option ?: return
        // playUrl is stored even when the video is not played now, so later resume or manual
        // replays can find it.
        currentOption.playUrl = result.videoPath
        if (currentOption.isShikuangOn && isVisible) {
            val videoPath = currentOption.playUrl ?: return
            Logger2.d("kami_live", "playLivePhotoOnce from [extractedPaths callback], videoPath = $videoPath")
            playLivePhotoOnce(videoPath, currentOption)
        }
    }

    /**
     * The player height matches the image aspect at screen width. For example, a screen width of
     * 1080 with w 3000 and h 4000 gives 1440. fullSubmap uses the full screen height. Sizes of
     * zero or below are skipped, and layout is not requested again when nothing changed.
     */
    private fun alignLivePhotoPlayerViewHeight(opt: PrewImageOption) {
        if (opt.w <= 0 || opt.h <= 0) {
            Logger2.d(
                "kami_live",
                "alignLivePhotoPlayerViewHeight skip, opt.w=${opt.w}, opt.h=${opt.h}"
            )
            return
        }
        val targetHeight =
            if (opt.fullSubmap) {
                DensityUtils.getScreenHeight(mContext)
            } else {
                (DensityUtils.getScreenWidth(mContext).toFloat() * opt.h / opt.w).toInt()
            }
        val lp = livePhotoPlayerView.layoutParams as FrameLayout.LayoutParams
        if (lp.height == targetHeight && lp.gravity == Gravity.CENTER_VERTICAL) {
            return
        }
        lp.height = targetHeight
        lp.gravity = Gravity.CENTER_VERTICAL
        livePhotoPlayerView.layoutParams = lp
    }

    private fun replayLivePhotoOnResume() {
        val currentOption = option ?: return
        if (!currentOption.isLivePhoto || !currentOption.isShikuangOn) {
            return
        }
        Logger2.d( "kami_live","replayLivePhotoOnResume startAnimFinish: $startAnimFinish , livePhotoPlayed : $livePhotoPlayed")
        // Waits for the enter transition to finish. onAnimEnd starts playback in that case.
        if (!startAnimFinish) {
            return
        }
        // A live photo that has already played is replayed from its cached path. Otherwise the
        // normal first attempt runs.
        if (livePhotoPlayed) {
            replayLivePhotoFromCache(currentOption, "replayLivePhotoOnResume")
        } else {
            tryPlayLivePhotoIfNeeded()
        }
    }

    /**
     * Cancels the posted steps and releases the player. Clearing the reference makes the next view
     * create a new player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        livePhotoPlayer?.release()
        livePhotoPlayer = null
    }

    /**
     * Needs a non-blank path that is either a network url or an existing file. livePhotoPlayed is
     * cleared so that playLivePhotoOnce does not skip.
     */
    private fun replayLivePhotoFromCache(
        opt: PrewImageOption,
        logTag: String
    ) {
        val videoPath = opt.playUrl
        Logger2.d("kami_live", "replayLivePhotoFromCache from [$logTag], videoPath = $videoPath")
        if (StringUtil2.isBlankText(videoPath)) {
            Logger2.e("kami_live", "replayLivePhotoFromCache from [$logTag], videoPath = $videoPath")
            return
        }
        if (!isNetworkSource(videoPath) && !File(videoPath!!).exists()) {
            Logger2.e("kami_live", "replayLivePhotoFromCache 文件不存在 from [$logTag], videoPath = $videoPath")
            return
        }
        livePhotoPlayerView.removeCallbacks(hideLivePhotoRunnable)
        livePhotoPlayerView.removeCallbacks(showLivePhotoFrameRunnable)
        livePhotoPlayed = false
        Logger2.d("kami_live", "playLivePhotoOnce from [$logTag], videoPath = $videoPath")
        playLivePhotoOnce(videoPath!!, opt)
    }

    private fun isNetworkSource(location: String?= option?.playUrl): Boolean {
        return (
            !StringUtil2.isBlankText(location) &&
                (
                    location?.startsWith("http://") == true ||
                        location?.startsWith("https://") == true
                )
        )
    }

    companion object {
        /**
         * Compared against scrollState in every loading gate.
         */
        private const val SCROLL_STATE_IDLE = 0
        /**
         * The delay between the first frame of a network video and hiding the static views.
         */
        private const val LIVE_PHOTO_FRAME_DELAY_MS = 200L
    }
}
