/*
 * Shows a full-screen pager over a photo-wall media list and lets the user select, deselect, mark
 * as original and toggle live-photo playback for the item on screen. A caller builds it with
 * PreviewBuilder, which stores the pageable list in the static CachedListHolder and packs the
 * selection, current path and bucket into a serialized MediaListenerContainer; initView copies
 * these into mediaList and selectedList and finds the starting index. Each page change refreshes
 * the selector number, original size and live toggle from mediaList[currentIndex], and each
 * selection change is posted through LiveDataBus before selectedList is modified. Confirm posts
 * the filtered selection as NamedList and back posts CloseEvent, both on RxBus tagged with
 * mActivityId, and onDestroy clears the static cache.
 */
package hy.sohu.com.app.ugc.photo.preview.photo_preview



import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.media_prew.MultiPrewMediaActivity
import hy.sohu.com.app.common.media_prew.PrewImageFragment
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean
import hy.sohu.com.app.ugc.photo.model.PhotoWallOptionsGeter
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.widgets.CircleNumberSelector
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.io.Serializable
import unnamed.CloseEvent
import unnamed.MediaSelectionState
import unnamed.NamedList
import unnamed.RecommendDestroyEvent
import unnamed.TextOption
import unnamed.StringUtil2
import unnamed.MediaUtils
import unnamed.StorageUtils2
import unnamed.ToastUtil
import unnamed.Logger2
import unnamed.MediaListHelper
import unnamed.PhotoWallAdapter

/**
 * 自定义图片选择器预览页
 */
class NewPhotoWallPreviewActivity : MultiPrewMediaActivity() {
    /**
     * View references from the overlay layout; they are bound in initView and must not be touched
     * before it runs.
     */
    private lateinit var navigation: HyNavigation
    private lateinit var statusBar: View
    private lateinit var footer: View
    private lateinit var rlSelector: View
    private lateinit var cnsSelector: CircleNumberSelector
    private lateinit var rlOriginalSelector: View
    private lateinit var ivOriginalSelector: ImageView
    private lateinit var tvOriginalSize: TextView
    private lateinit var rlShikuangSelector: View
    private lateinit var ivShikuangSelector: ImageView
    private lateinit var tvShikuangSelector: TextView

    /**
     * Size of mediaList as set by initMediaList; media appended later by appendMediaFiles does not
     * change it.
     */
    private var totalPhotoCount = 0
    /**
     * Upper bound checked by trySelect; Int.MAX_VALUE, the default when no extra is given, means
     * no limit.
     */
    private var maxPhotoCount = Int.MAX_VALUE
    /**
     * Base text of the right navigation button; updateRightButton appends the selected count to
     * it.
     */
    private var rightButtonText: String = StringUtil2.getString(R.string.next_step)
    /**
     * Live-photo state of the page on screen, loaded from the bean by updateShikuangVisibility and
     * flipped by toggleShikuang.
     */
    private var shikuangOn: Boolean = false
    private var supportLivePhoto: Boolean = false

    /**
     * Adds media pushed by the options getter's LiveData to the end of mediaList; a null value
     * adds nothing.
     */
    private fun appendMediaFiles(bean: MediaFileResponseBean?) {
        bean?.let { mediaList.addAll(it.mediaFileList) }
    }

    /**
     * Flips the live flag and spreads it to the view, the current bean, an RxBus TextOption event
     * and the current image fragment. When turning on for a selected item over 30 MB, the item is
     * deselected with a toast, so the live-photo size rule also holds for items selected before
     * the toggle. This method is also called from trySelect to turn the flag off.
     */
    private fun toggleShikuang() {
        shikuangOn = !shikuangOn
        updateShikuangView()
        // The bean is updated only when currentIndex is valid for both the adapter and mediaList;
        // the fragment branch below runs either way.
        if (canShowCurrent()) {
            val media = mediaList[currentIndex]
            media.isShikuangOn = shikuangOn
            RxBus.getDefault().post(TextOption(media.absolutePath!!, shikuangOn))
        }
        val fragment = getCurrentFragment()
        if (fragment is PrewImageFragment) {
            fragment.getOption()?.isShikuangOn = shikuangOn
            if (shikuangOn) {
                if (canShowCurrent() && mediaList[currentIndex].fileSize > MAX_LIVE_PHOTO_TO_UPLOAD_SIZE && selectedList.contains(mediaList[currentIndex])) {
                    ToastUtil.show(mContext, mContext.resources.getString(R.string.too_large_live_select))
                    toggleSelection(mediaList[currentIndex], currentIndex)
                }
                fragment.playLivePhotoManually()
            } else {
                fragment.stopLivePhoto()
            }
        }
    }

    /**
     * Zero-based position in the selection, or -1 when absent; the selector shows this plus one.
     */
    private fun indexInSelected(bean: MediaFileBean): Int {
        return selectedList.indexOf(bean)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Always returns true, consuming image clicks in the base preview.
     */
    override fun onImageClickIntercept(view: View, fullPath: String, thumbPath: String): Boolean {
        return true
    }

    /**
     * Reads the launch extras, seeds the selection and media list, then binds views and sets the
     * initial navigation and selector state. The overlay layout is added before the base initView
     * runs, and the findViewById calls below read views from it.
     */
    override fun initView() {
        addOverlapResId(R.layout.custom_photo_wall_preview)
        super.initView()
        setSwipeBackEnable(false)

        val isShowGif = intent.getBooleanExtra("extra_is_show_gif", false)
        val isShowOriginalPhotoSelector = intent.getBooleanExtra(EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR, false)
        mActivityId = intent.getStringExtra(EXTRA_ACTIVITY_ID) ?: ""
        supportLivePhoto = intent.getBooleanExtra(EXTRA_SUPPORT_LIVE_PHOTO, false)
        maxPhotoCount = intent.getIntExtra(EXTRA_MAX_PHOTO_SELECT_COUNT, Int.MAX_VALUE)
        // Precondition: the activity is launched through PreviewBuilder.startPreview, which always
        // puts this extra; without it the non-null cast fails.
        val selectedConfig: MediaListenerContainer = getIntent().getSerializableExtra(EXTRA_SELECTED_MEDIA_LIST) as MediaListenerContainer
        if (getIntent().hasExtra(EXTRA_NAVIGATION_RIGHT_TEXT)) {
            rightButtonText = getIntent().getStringExtra(EXTRA_NAVIGATION_RIGHT_TEXT) ?: StringUtil2.getString(R.string.next_step) //自定义下一步按钮的文案
        }
        setActivityId(mActivityId)
        setShowGif(isShowGif)
        setShowOriginalPhoto(isShowOriginalPhotoSelector)
        setSelectedList(selectedConfig.selectedMediaList)
        // The pageable list comes from the static cache the builder filled, not from the intent;
        // if the cache is null, mediaList stays empty and currentIndex stays 0.
        initMediaList(PreviewBuilder.CachedListHolder.cachedList, selectedConfig.currentUri)
        setMaxPhotoCount(maxPhotoCount)
        setBucketInfo(selectedConfig.currentBucketId, selectedConfig.currentBucketName)

        DensityUtils.setStatusBarStyle(this, window, false)
        navigation = findViewById(R.id.navigation)
        statusBar = findViewById(R.id.status_bar_bg)
        footer = findViewById(R.id.rl_footer)
        rlSelector = findViewById(R.id.rl_selector)
        cnsSelector = findViewById(R.id.cns_selector)
        rlOriginalSelector = findViewById(R.id.rl_original_selector)
        ivOriginalSelector = findViewById(R.id.iv_original_selector)
        tvOriginalSize = findViewById(R.id.tv_original_size)
        rlShikuangSelector = findViewById(R.id.rl_shikuang_selector)
        ivShikuangSelector = findViewById(R.id.iv_shikuang_selector)
        tvShikuangSelector = findViewById(R.id.tv_shikuang_selector)

        if (isShowOriginalPhotoSelector)
            rlOriginalSelector.visibility = View.VISIBLE
        else
            rlOriginalSelector.visibility = View.GONE

        // The status bar background is sized to the status bar height and the navigation is pushed
        // down by the same margin so it sits below it.
        val statusHeight = DensityUtils.getStatusBarHeight(mContext)
        statusBar.layoutParams.height = statusHeight
        (navigation.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = statusHeight
            navigation.layoutParams = this
        }
        navigation.setGoBackVisibility(View.GONE)
        navigation.setImageLeftVisibility(View.VISIBLE)
        navigation.setImageLeftResource(R.drawable.ic_back_white_normal)
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonEnabled(true)
        // Sets the initial button text and enabled state from the seeded selection, e.g. two
        // preselected items give the base text plus "(2)".
        updateRightButton(selectedList.size)

        // Guards against an empty mediaList, where index 0 would be out of range.
        if (currentIndex >= 0 && mediaList.size > currentIndex && mediaList[currentIndex] != null) {
            val bean = mediaList[currentIndex]
            updateSelectorState(bean, currentIndex)
            updateShikuangVisibility(bean)
        }
    }

    /**
     * A recreated instance finishes at once; its media list comes from the static cache, which
     * onDestroy clears, so a restored page would have no list to show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Clears the shared static cache and drops the RxBus registration made in setListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreviewBuilder.CachedListHolder.cachedList?.clear()
        PreviewBuilder.CachedListHolder.cachedList = null
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /**
     * Keeps the tag used to match RxBus events and posted results across state saving.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mActivityId = savedInstanceState.getString("activity_id", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("activity_id", mActivityId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Closes this preview when the page with the same activity id reports it was destroyed; events
     * for other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSourceActivityDestroyedEvent(event: RecommendDestroyEvent) {
        val activityId = event.activityId

        if (activityId == mActivityId) {
            finish()
        }
    }

    /**
     * True only when the pager has targets and currentIndex is inside both the adapter count and
     * mediaList, so mediaList[currentIndex] is safe to read.
     */
    private fun canShowCurrent(): Boolean {
        return adapter.getTargets().isNotEmpty() && currentIndex >= 0 && currentIndex < adapter.count && mediaList.size > currentIndex
    }

    /**
     * Adds or removes changeBean and returns true only for an add. The LiveDataBus event is posted
     * before selectedList changes, so its count is the index being removed or the size before the
     * add, and its mediaList is the live list, not a snapshot. Setting selectedPosition marks this
     * position so updateSelectorState plays the select or unselect animation once.
     */
    private fun toggleSelection(
        changeBean: MediaFileBean,
        position: Int
    ): Boolean {
        changeBean.positionInPhotoWall = position
        val isRemove = selectedList.contains(changeBean)
        var result = false
        if (isRemove) {//移除
            val bean =
                MediaSelectionState().apply {
                    this.media = changeBean
                    this.position = POSITION_REMOVE
                    this.tag = this@NewPhotoWallPreviewActivity.mActivityId
                    this.count = indexInSelected(changeBean)
                    this.mediaList = selectedList
                }
            LiveDataBus.post(bean)
            // Removal uses the matching entry found by MediaListHelper rather than changeBean
            // itself; if none is found the method returns false before selectedPosition or the
            // selector are updated, after the event was already posted.
            selectedList.remove(MediaListHelper.findSameMedia(selectedList, changeBean) ?: return false)
        } else {
            // Selecting while the selection starts with a video first clears the selection, so the
            // new item replaces it.
            if (selectedList.size >= 1 && selectedList[0].isVideo()) {
                selectedList.clear()
            }
            val bean =
                MediaSelectionState().apply {
                    this.media = changeBean
                    this.position = POSITION_SELECT
                    this.tag = this@NewPhotoWallPreviewActivity.mActivityId
                    this.count = selectedList.size
                    this.mediaList = selectedList
                }
            LiveDataBus.post(bean)
            selectedList.add(changeBean)
            result = true
        }
        // Consumed by updateSelectorState, which resets it to POSITION_NOT_DISPLAY after
        // animating.
        selectedPosition = position
        updateSelectorState(changeBean, position)
        return result
    }

    /**
     * Flips the original-photo flag, swaps its icon and shows or hides the size text for the given
     * bean.
     */
    private fun toggleOriginal(bean: MediaFileBean) {
        originalChecked = !originalChecked
        val resId = if (originalChecked)
            R.drawable.ic_original_checked
        else
            R.drawable.ic_original_unchecked
        ivOriginalSelector.setImageResource(resId)
        updateOriginalSize(bean)
    }

    /**
     * Checks the limits that only apply to adding, then toggles the selection. Returns false when
     * a GIF is over 10 MB or the picture limit is reached; otherwise it toggles and returns true,
     * including on deselection.
     */
    private fun trySelect(
        bean: MediaFileBean,
        position: Int
    ): Boolean {
        val canSelect = true
        if (!selectedList.contains(bean)) {
            // GIF_TO_UPLOAD_SIZE is 10 * 1024 * 1024 = 10485760 bytes, so a 10485761-byte GIF is
            // refused.
            if (bean.isGif()  && bean.fileSize> GIF_TO_UPLOAD_SIZE) {
                ToastUtil.show(mContext, mContext.resources.getString(R.string.too_large))
                return false
            } else if (supportLivePhoto && bean.isLivePhoto&&bean.isShikuangOn&&bean.fileSize> MAX_LIVE_PHOTO_TO_UPLOAD_SIZE) {
                ToastUtil.show(mContext, mContext.resources.getString(R.string.too_large_live))
                toggleShikuang()
            }
            // The count limit applies only when the selection is empty or starts with a picture,
            // e.g. with a limit of 9 and 9 pictures selected the toast shows 9 and nothing is
            // added.
            if (selectedList.isEmpty() || selectedList.size > 0 && selectedList[0].isPicture()) {
                if (selectedList.size >= maxPhotoCount) {
                    val hint = mContext.resources.getString(R.string.max_photo_count_for_tweet)
                    val message = String.format(hint, maxPhotoCount)
                    ToastUtil.show(HyApp.getContext(), message)
                    return false
                }
            }
        }
        toggleSelection(bean, position)
        return canSelect
    }

    /**
     * Uses the bean's stored size when positive, otherwise reads the file size; the text is
     * "(size)" only while original is checked and empty otherwise.
     */
    private fun updateOriginalSize(bean: MediaFileBean) {
        val size = if (bean.fileSize > 0) bean.fileSize else MediaUtils.getFileSize(bean.absolutePath)
        val text = if(originalChecked) "(${StorageUtils2.formatFileSize(size)})" else ""
        tvOriginalSize.text = text
    }

    /**
     * Zero selected disables the button and shows the base text; three selected enable it with the
     * base text plus "(3)".
     */
    private fun updateRightButton(selectedMediaFileListSize: Int) {
        val text: String
        if (selectedMediaFileListSize == 0) {
            navigation.setRightNormalButtonEnabled(false)
            text = rightButtonText
        } else {
            navigation.setRightNormalButtonEnabled(true)
            text = rightButtonText + "(${selectedMediaFileListSize})"
        }
        navigation.setRightNormalButtonText(text)
    }

    /**
     * Shows the selector for the bean on the page: its one-based selection number, an unselect
     * animation, or the plain unselected state. The animated forms play only when curPosition
     * equals selectedPosition, which toggleSelection sets, and then selectedPosition is reset so
     * paging back does not replay them. Page changes call this with selectedPosition already
     * reset, so they get the static forms.
     */
    private fun updateSelectorState(bean: MediaFileBean, curPosition: Int) {
        val isCurrent = curPosition == selectedPosition
        val isSelected = selectedList.contains(bean)
        when {
            isSelected -> {
                // Example: the third entry in selectedList has index 2, so the selector shows 3.
                val position = indexInSelected(bean) + 1
                if (isCurrent) {
                    selectedPosition = POSITION_NOT_DISPLAY
                    cnsSelector.selectWithAnim(position)
                } else {
                    cnsSelector.setNumber(position, 2)
                }
            }
            // Reached only right after a removal on this page: animate from selected to empty.
            isCurrent -> {
                selectedPosition = POSITION_NOT_DISPLAY
                cnsSelector.unselectWithAnim()
            }
            else -> {
                cnsSelector.setUnselected()
            }
        }
        updateRightButton(selectedList.size)
    }

    /**
     * Shows the live-on or live-off icon and label for the current shikuangOn value.
     */
    private fun updateShikuangView() {
        val resId = if (shikuangOn)
            R.drawable.icon_shikuang_normal
        else
            R.drawable.ic_shikuang_off_normal
        val text = if (shikuangOn) "实况" else "关闭"
        ivShikuangSelector.setImageResource(resId)
        tvShikuangSelector.text = text
    }

    /**
     * The live toggle is shown only when live photos are supported and the bean is one; its state
     * is loaded from the bean so each page keeps its own setting.
     */
    private fun updateShikuangVisibility(bean: MediaFileBean) {
        if (supportLivePhoto && bean.isLivePhoto) {
            rlShikuangSelector.visibility = View.VISIBLE
            shikuangOn = bean.isShikuangOn
            updateShikuangView()
        } else {
            rlShikuangSelector.visibility = View.GONE
        }
    }

    /**
     * Tag carried by every posted selection event and matched against RecommendDestroyEvent; set
     * in initView, empty when no extra was given.
     */
    private lateinit var mActivityId: String
    private var showGif = false
    private var showOriginalPhoto = false
    private var currentIndex = 0
    /**
     * Page position awaiting a selector animation, or POSITION_NOT_DISPLAY when none is pending.
     */
    private var selectedPosition = POSITION_NOT_DISPLAY
    private var originalChecked = false
    /**
     * Current selection in selection order; its order gives the numbers on the selector and the
     * order posted on confirm.
     */
    private val selectedList = ArrayList<MediaFileBean>()
    /**
     * Pageable media indexed by pager position; currentIndex and the page-selected position index
     * into it.
     */
    private val mediaList: ArrayList<MediaFileBean> = ArrayList()
    private var bucketId: String = ""
    private var bucketName: String = ""

    protected fun setActivityId(activityId: String) {
        this.mActivityId = activityId
    }

    private fun setBucketInfo(bucketId: String, bucketName: String) {
        this.bucketId = bucketId
        this.bucketName = bucketName
    }

    /**
     * Replaces mediaList with a copy of the cached list and finds the starting page. The lookup
     * uses a new bean carrying only currentUri as its path, so the match depends on how
     * MediaFileBean defines equality; no match falls back to the first page.
     */
    private fun initMediaList(outerList: ArrayList<MediaFileBean>?, currentUri: String) {
        if (outerList == null) return
        mediaList.clear()
        mediaList.addAll(outerList)
        if (mediaList.isNotEmpty()) {
            var current = MediaFileBean()
            current.absolutePath = currentUri

            currentIndex = mediaList.indexOf(current)
            if (currentIndex < 0) {
                currentIndex = 0
            }
            totalPhotoCount = mediaList.size
        }
    }

    protected fun setMaxPhotoCount(maxPhotoCount: Int) {
        this.maxPhotoCount = maxPhotoCount
    }

    protected fun setSelectedList(selectedMediaFileList: List<MediaFileBean>) {
        this.selectedList.clear()
        this.selectedList.addAll(selectedMediaFileList)
    }

    protected fun setShowGif(isShowGif: Boolean) {
        this.showGif = isShowGif
    }

    protected fun setShowOriginalPhoto(isShowOriginalPhoto: Boolean) {
        this.showOriginalPhoto = isShowOriginalPhoto
    }

    /**
     * Registers for RxBus events and wires the navigation and selector clicks. A non photo-wall
     * options getter finishes the activity; otherwise its LiveData keeps appending media to
     * mediaList for the lifetime of this activity.
     */
    override fun setListener() {
        super.setListener()
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        if(optionsGetter !is PhotoWallOptionsGeter){
            finish()
        }else {
            (optionsGetter as PhotoWallOptionsGeter).mediaFileList.observe(this, Observer {
                appendMediaFiles(it)
            })
        }
        navigation.setImageLeftClickListener { onBackClick() }
        navigation.setRightNormalButtonClickListener { onConfirmClick() }
        rlSelector.setOnClickListener { onSelectorClick() }
        rlOriginalSelector.setOnClickListener { onOriginalSelectorClick() }
        rlShikuangSelector.setOnClickListener { onShikuangSelectorClick() }
    }

    /**
     * Records the new page and refreshes selector, original size and live toggle from that page's
     * bean; a position past mediaList leaves them unchanged.
     */
    override fun onPageSelectedExtra(position: Int) {
        super.onPageSelectedExtra(position)
        currentIndex = position
        if (mediaList.size > position && mediaList[position]!= null) {
            val bean = mediaList[position]
            updateSelectorState(bean, position)
            updateOriginalSize(bean)
            updateShikuangVisibility(bean)
        }
    }

    /**
     * The selection is published with CloseEvent on a background thread while finish runs at once,
     * so the caller receives the state chosen here even without confirming.
     */
    private fun onBackClick() {
        //退出时批量更新大图选中状态
        HyApp.getExecutors().background().execute { publishSelection() }
        finish()
    }

    private fun onSelectorClick() {
        if (!canShowCurrent()) return
        val bean = mediaList[currentIndex]
        trySelect(bean, currentIndex)
    }

    private fun onOriginalSelectorClick() {
        if (!canShowCurrent()) return
        val bean = mediaList[currentIndex]
        toggleOriginal(bean)
    }

    private fun onShikuangSelectorClick() {
        toggleShikuang()
    }

    /**
     * Finalizes the selection: drops entries whose files are no longer valid, marks the rest with
     * type 1, applies the original flag, loads sizes, posts NamedList and finishes.
     */
    private fun onConfirmClick() {
        //确认时过滤掉已不存在的文件
        var allFilesExist = true
        // Walking from the end lets removeAt run without shifting the indices still to visit; e.g.
        // with five entries and index 3 invalid, indices 4, 3, 2, 1, 0 are visited and only 3 is
        // removed.
        for (i in selectedList.size -1 downTo 0) {
            val bean= selectedList[i]
            if (!MediaUtils.isFileValid(bean.absolutePath)) {
                selectedList.removeAt(i)
                allFilesExist = false
            }else{
                bean.type  = 1
            }
        }
        //有文件已不存在时在后台处理
        if (!allFilesExist) {
            // Missing files trigger MediaListHelper cleanup off the main thread; the post below
            // does not wait for it.
            HyApp.getExecutors().background().execute { onExitCleanup() }
        }
        // The original flag is written to the beans only when the original selector was shown.
        if (selectedList.isNotEmpty()&&showOriginalPhoto) {
            for (media in selectedList) {
                media.isShowOriginalPhoto = originalChecked
            }
        }
        for (bean in selectedList) {
            PhotoWallAdapter.loadMediaSize(bean)
        }
        // The posted list is this activity's selectedList itself, tagged with mActivityId.
        RxBus.getDefault().post(NamedList(mActivityId, selectedList))
        finish()
    }

    /**
     * Runs on a background thread from onBackClick: loads each selected bean's size, then posts
     * CloseEvent with the current selection and activity id.
     */
    private fun publishSelection() {
        for (bean in selectedList) {
            PhotoWallAdapter.loadMediaSize(bean)
        }
        RxBus.getDefault().post(CloseEvent(mActivityId, selectedList))
    }

    /**
     * Collects launch settings and starts the preview. The list given to the constructor is copied
     * into the static cache and becomes the pageable list; the selection comes only from
     * withSelectedList. Intent extras are written as each method is called, while container values
     * are written into the intent by startPreview, so every with call must come before it.
     */
    class PreviewBuilder(
        private val activity: Activity,
        selectedList: List<MediaFileBean>, currentUri: String) {
        private val intent: Intent
        private val container = MediaListenerContainer()

        /**
         * Each new builder replaces the shared cache, so the last builder created decides what the
         * next preview pages through.
         */
        init {
            CachedListHolder.cachedList = ArrayList()
            CachedListHolder.cachedList?.addAll(selectedList)
            container.currentUri = currentUri
            intent = Intent(activity, NewPhotoWallPreviewActivity::class.java)
        }

        fun withActivityId(activityId: String): PreviewBuilder {
            intent.putExtra(EXTRA_ACTIVITY_ID, activityId)
            return this
        }

        fun withMaxCount(maxPhotoCount: Int): PreviewBuilder {
            intent.putExtra(EXTRA_MAX_PHOTO_SELECT_COUNT, maxPhotoCount)
            return this
        }

        fun withRightText(text: String): PreviewBuilder {
            intent.putExtra(EXTRA_NAVIGATION_RIGHT_TEXT, text)
            return this
        }

        fun withBucket(
            bucketId: String,
            bucketName: String
        ): PreviewBuilder {
            container.currentBucketId = bucketId
            container.currentBucketName = bucketName
            return this
        }

        /**
         * Stored under its own key; this class reads the getter through the base class's
         * optionsGetter rather than from this extra.
         */
        fun withOptionsGeter(pwog: PhotoWallOptionsGeter): PreviewBuilder {
            intent.putExtra(EXTRA_PREW_OPTIONS_GETER, pwog as Serializable)
            return this
        }

        fun withOptions(poks: PrewMediaOptions): PreviewBuilder {
            intent.putExtra("prew_options", poks)
            return this
        }

        fun withSelectedList(selectedList: List<MediaFileBean>): PreviewBuilder {
            container.selectedMediaList = selectedList
            return this
        }

        fun withShowGif(show: Boolean): PreviewBuilder {
            intent.putExtra("extra_is_show_gif", show)
            return this
        }

        fun withShowOriginal(show: Boolean): PreviewBuilder {
            intent.putExtra(EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR, show)
            return this
        }

        fun withLivePhoto(support: Boolean): PreviewBuilder {
            intent.putExtra(EXTRA_SUPPORT_LIVE_PHOTO, support)
            return this
        }


        /**
         * Attaches the container and starts the activity; any exception is reported through
         * Logger2 with the selected-list size instead of being thrown to the caller.
         */
        fun startPreview() {
            try {
                intent.putExtra(EXTRA_SELECTED_MEDIA_LIST, container)
                activity.startActivity(intent)
            } catch (e: Exception) {
                Logger2.report(Throwable("tq--  e = $e \n container listSize = ${container.selectedMediaList.size}"))
            }
        }

        /**
         * Static holder shared by the builder, which fills it, and the activity, which copies it
         * in initMediaList and clears and nulls it in onDestroy.
         */
        companion object CachedListHolder {
            @JvmStatic
            var cachedList: ArrayList<MediaFileBean>? = ArrayList()
        }
    }

    companion object {
        /**
         * Intent keys shared by the builder, which writes them, and initView, which reads them.
         */
        private const val EXTRA_MAX_PHOTO_SELECT_COUNT = "extra_max_photo_select_count"
        private const val EXTRA_SELECTED_MEDIA_LIST = "extra_selected_media_list"
        private const val EXTRA_NAVIGATION_RIGHT_TEXT = "extra_navigation_right_text"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val EXTRA_PREW_OPTIONS_GETER = "prew_options_geter"
        private const val EXTRA_SUPPORT_LIVE_PHOTO = "extra_support_live_photo"
        private const val EXTRA_SHOW_ORIGINAL_PHOTO_SELECTOR = "extra_show_original_photo_selector"

        //最大gif大小10MB
        private const val GIF_TO_UPLOAD_SIZE = 1024 * 10 * 1024L

        //最大实况照片大小30MB
        private const val MAX_LIVE_PHOTO_TO_UPLOAD_SIZE = 30 * 1024 * 1024L

        /**
         * Values stored in MediaSelectionState.position for remove and select;
         * POSITION_NOT_DISPLAY shares -1 with POSITION_REMOVE but only marks selectedPosition as
         * having no pending animation.
         */
        private const val POSITION_REMOVE = -1
        private const val POSITION_SELECT = 1
        private const val POSITION_NOT_DISPLAY = -1

        /**
         * Entry point for callers; mediaFileList becomes the pageable list and currentUri picks
         * the starting page.
         */
        @JvmStatic
        fun createBuilder(
            activity: Activity,
            mediaFileList: List<MediaFileBean>,
            currentUri: String
        ): PreviewBuilder {
            return PreviewBuilder(activity, mediaFileList
                    , currentUri)
        }

        /**
         * Runs on a background thread after confirm finds missing files, using the application
         * context because the activity may already be finishing.
         */
        private fun onExitCleanup() {
            val context: Context = HyApp.getContext()
            MediaListHelper.handleMissingFiles(context)
        }
    }

    /**
     * 封装选中的图片列表、当前图片的uri以及当前目录的id和名称，
     * 以便通过Intent只用一个key携带这些信息
     */
    class MediaListenerContainer: Serializable {
        /**
         * Replaced by withSelectedList; initView copies it into selectedList, so later changes in
         * the activity do not touch the caller's list object.
         */
        var selectedMediaList: List<MediaFileBean> = ArrayList()
        var currentUri: String = ""
        var currentBucketId: String = ""
        var currentBucketName: String = ""
    }
}
