/*
 * Runs the form that creates or edits a circle ad: title, content, main picture, an optional jump
 * action (none, link or picture), start and end times, and a display position. The launch extras
 * carry the circle id, the positions already taken and, when editing, the existing ad, which is
 * shown in the views and deep-copied into adData, the working copy that every input writes into.
 * After each change updateSubmitEnabled decides whether submit is enabled. Picture uploads and the
 * save result come back through CircleAdViewModel observers, and a successful save posts a
 * CircleAdChangedEvent on RxBus and closes the screen.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleAdBean
import hy.sohu.com.app.circle.bean.CircleAdSettingRequest
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation

import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Objects

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import unnamed.ActionSheetBuilder
import unnamed.CircleAdChangedEvent
import unnamed.CircleAdViewModel
import unnamed.ClickGuard
import unnamed.DateTimePicker
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import unnamed.FragmentWrappers
import unnamed.ImageDialogFragment
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import unnamed.ListResultListener
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleAdSettingActivity : BaseActivity() {
    lateinit var layoutTitle: View

    lateinit var layoutContent: View

    lateinit var layoutPic: View

    lateinit var layoutJumpstylePic: View

    lateinit var layoutJumpstyle: View

    lateinit var layoutJumpstyleLink: View

    lateinit var layoutJumpstyleLinkBtn: View

    lateinit var layoutStarttime: View

    lateinit var layoutEndtime: View

    lateinit var layoutPosition: View

    lateinit var circleTopNavi: HyNavigation

    lateinit var submit: TextView

    lateinit var loadingView: LoadingViewSns

    lateinit var llJumpstyle: LinearLayout

    lateinit var emptyView: View

    lateinit var scrollView: ScrollView

    /**
     * Set when a request is sent and cleared by the operate-result observer, so a second tap
     * cannot send a duplicate request while one is pending.
     */
    private var submitting = false
    /**
     * Maps a position value to its occupancy. A value of true means the slot is taken and is
     * hidden from the position sheet. Key 1 holds hasTopFeed as given, and the ad being edited has
     * its own slot removed so it stays selectable.
     */
    private val positionMap: MutableMap<Int, Any> = LinkedHashMap()
    /**
     * Null when a new ad is being created. Otherwise it holds the ad passed in for editing, which
     * is used to pick save versus the edit request and to detect changes.
     */
    private var originalAdData: CircleAdBean.CircleAdData? = null
    /**
     * Starts as an empty position object, so initPositionMap still runs when the launch intent has
     * no position extra.
     */
    private var adPosition: CircleAdBean.CircleAdPosition? = CircleAdBean.CircleAdPosition()
    /**
     * The working ad that the views write into and that is turned into the request on submit.
     */
    val adData = CircleAdBean.CircleAdData()

    lateinit var circleAdViewModel: CircleAdViewModel
    private var startTimePicker: DateTimePicker? = null
    private var endTimePicker: DateTimePicker? = null
    private var keyboardListener: Unregistrar? = null
    /**
     * Tracks the keyboard state reported by the visibility listener. ScrollToBottomTask reads it
     * so it only scrolls while the keyboard is still open.
     */
    private var keyboardVisible = false
    /**
     * Set when the jump-button text field is touched and cleared on every keyboard change, so the
     * auto-scroll happens only for keyboard openings caused by that field.
     */
    private var jumpBtnTouched = false

    companion object {
        private const val INTENT_KEY_AD_POSITION = "ad_position"
        private const val INTENT_KEY_AD_DATA = "ad_data"
        private const val INTENT_KEY_CIRCLE_ID = "circle_id"
        private const val TAG = "cx_CircleAdSettingActivity"
        private const val MAX_CONTENT_LENGTH = 140
        /**
         * Evaluated as Long because the 1000L factor promotes the product before it grows large:
         * 31,536,000 × 1000 × 10 = 315,360,000,000 ms, which is a 365-day year times ten.
         */
        private const val TEN_YEARS_MS = 365 * 24 * 60 * 60 * 1000L * 10
    }

    /**
     * Handles the preview/replace sheet for one image. It holds the activity weakly so an open
     * sheet does not keep a finished activity alive, and it ignores clicks once the activity is
     * finishing or destroyed.
     */
    private class ImageItemListener(
        private val imgMenuItemBeanList: ArrayList<PopDialogItem>,
        activity: CircleAdSettingActivity,
        private val targetImageView: ImageView,
        private val imageUrl: String?,
        private val isJumpPic: Boolean
    ) : ItemActionListener {
        private val activityRef = WeakReference(activity)

        override fun onItemCheck(index: Int, checked: Boolean) {
            super.onItemCheck(index, checked)
        }

        override fun onItemClick(index: Int) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            // Dispatches on the item id, not the list index. Id 0 is the preview item and id 1 is
            // the replace item, matching the ids that showPicOptions assigns.
            when (imgMenuItemBeanList[index].id) {
                0 -> imageUrl?.let {
                    PrewOptionBuilder.Companion.create { b ->
                        val builder = b as PrewOptionBuilder
                        builder.setPaths(it)
                        builder.addViews(0, targetImageView)
                        builder.buildOptions()
                    }.toPreview(activity)
                }

                1 -> activity.openPhotoWall(isJumpPic)
                else -> Unit
            }
        }
    }

    // Scrolls the form down while the keyboard is still shown
    private class ScrollToBottomTask internal constructor(activity: CircleAdSettingActivity) : Runnable {
        private val reference: WeakReference<CircleAdSettingActivity> = WeakReference(activity)

        override fun run() {
            val activity = reference.get() ?: return
            if (activity.keyboardVisible) {
                // The large offset is clamped by ScrollView to its scroll range, so this reaches
                // the bottom of the form whatever its height.
                activity.scrollView.smoothScrollBy(0, 100000)
            }
        }
    }

    /**
     * circleId is stored in adData before bindAdData runs, because bindAdData copies
     * adData.circleId into the incoming ad before that ad is deep-copied back into adData.
     */
    fun readIntentExtras() {
        val intent = intent
        val adPositionFromIntent = intent.getSerializableExtra(INTENT_KEY_AD_POSITION)
        val circleIdFromIntent = intent.getStringExtra(INTENT_KEY_CIRCLE_ID)
        if (adPositionFromIntent != null) {
            // Without this extra, adPosition keeps its empty default instance.
            adPosition = adPositionFromIntent as CircleAdBean.CircleAdPosition
        }
        adData.circleId = circleIdFromIntent
        bindAdData()
    }

    override fun getContentViewResId(): Int = R.layout.activity_circle_ad_setting

    override fun initData() {
        // Must run before initPositionMap, because bindAdData sets originalAdData and
        // initPositionMap then frees the original ad's slot.
        readIntentExtras()
        initPositionMap()
        circleAdViewModel = FragmentWrappers.wrapActivity(this).get(CircleAdViewModel::class.java)
    }

    override fun initView() {
        layoutTitle = findViewById(R.id.layout_title)
        layoutContent = findViewById(R.id.layout_content)
        layoutPic = findViewById(R.id.layout_pic)
        layoutJumpstylePic = findViewById(R.id.layout_jumpstyle_pic)
        layoutJumpstyle = findViewById(R.id.layout_jumpstyle)
        layoutJumpstyleLink = findViewById(R.id.layout_jumpstyle_link)
        layoutJumpstyleLinkBtn = findViewById(R.id.layout_jumpstyle_link_btn)
        layoutStarttime = findViewById(R.id.layout_starttime)
        layoutEndtime = findViewById(R.id.layout_endtime)
        layoutPosition = findViewById(R.id.layout_position)
        circleTopNavi = findViewById(R.id.circle_top_navi)
        submit = findViewById(R.id.submit)
        loadingView = findViewById(R.id.loading_view)
        llJumpstyle = findViewById(R.id.ll_jumpstyle)
        emptyView = findViewById(R.id.empty_view)
        scrollView = findViewById(R.id.scroll_view)

        circleTopNavi.setTextRightVisibility(View.VISIBLE)
        // The right-hand navigation text joins an icon glyph string and the example label with a
        // space. Tapping it opens the sample image dialog.
        circleTopNavi.setRightText(
            StringUtil2.getStringRes(R.string.ic_shuoming_1) + " " + getString(R.string.circle_add_ad_example)
        )
        circleTopNavi.setRightTextSize(14f)
        circleTopNavi.setRightTextDrawablePadding(DensityUtils.dp2px(this, 3f))
        circleTopNavi.setRightTextColor(R.color.Blu_2)

        editTitle = layoutTitle.findViewById(R.id.tvTitleEdit)
        editContent = layoutContent.findViewById(R.id.tvContentEdit)
        tvTextNum = layoutContent.findViewById(R.id.tvContentEditTips)
        ivImg = layoutPic.findViewById(R.id.ivPic)
        layoutAddPic = layoutPic.findViewById(R.id.layoutAddPic)
        layoutAddJumpPic = layoutJumpstylePic.findViewById(R.id.layoutAddJumpPic)
        tvJumpStyle = layoutJumpstyle.findViewById(R.id.tvJumpStyle)
        tvJumpLink = layoutJumpstyleLink.findViewById(R.id.tvAddLink)
        ivJumpImg = layoutJumpstylePic.findViewById(R.id.ivJumpStylePic)
        editJumpBtn = layoutJumpstyleLinkBtn.findViewById(R.id.tvTitleEdit)
        tvStartTime = layoutStarttime.findViewById(R.id.tvSet)
        tvEndTime = layoutEndtime.findViewById(R.id.tvSet)
        tvPosition = layoutPosition.findViewById(R.id.tvSet)
        tvStartTimeTitle = layoutStarttime.findViewById(R.id.tvSetTitle)
        tvEndTimeTitle = layoutEndtime.findViewById(R.id.tvSetTitle)
        tvPositionTitle = layoutPosition.findViewById(R.id.tvSetTitle)

        tvStartTimeTitle.text = resources.getString(R.string.circle_ad_setting_starttime)
        tvEndTimeTitle.text = resources.getString(R.string.circle_ad_setting_endtime)
        tvPositionTitle.text = resources.getString(R.string.circle_ad_setting_position)
        tvPosition.text = resources.getString(R.string.circle_ad_setting_choose)
        // The hint is cleared because the field gets a default label text below. That default is
        // shown in the Blk_4 colour until the user edits it, at which point the watcher switches
        // the colour to Blk_1.
        editJumpBtn.setHint("")
        (layoutJumpstyleLinkBtn.findViewById<TextView>(R.id.tvTitle)).text =
            resources.getString(R.string.circle_ad_jumptext_pure)

        editJumpBtn.text = Editable.Factory.getInstance().newEditable(
            resources.getString(R.string.profile_see_detail)
        )
        // Limits the jump-button label to 10 characters.
        editJumpBtn.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        editJumpBtn.setTextColor(resources.getColor(R.color.Blk_4))

        // Submit starts disabled. The empty counter call below shows "0/140", stores empty content
        // in adData and re-runs the enable check.
        submit.isEnabled = false
        updateContentCount("")

        // The isRegistered check avoids a double registration. onDestroy unregisters with the same
        // check.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    lateinit var editTitle: EditText
    lateinit var editContent: EditText
    lateinit var tvTextNum: TextView
    lateinit var ivImg: ImageView
    lateinit var layoutAddPic: View
    lateinit var layoutAddJumpPic: View
    lateinit var tvJumpStyle: TextView
    lateinit var tvJumpLink: TextView
    lateinit var ivJumpImg: ImageView
    lateinit var editJumpBtn: EditText
    lateinit var tvStartTime: TextView
    lateinit var tvEndTime: TextView
    lateinit var tvPosition: TextView
    lateinit var tvStartTimeTitle: TextView
    lateinit var tvEndTimeTitle: TextView
    lateinit var tvPositionTitle: TextView

    override fun setListener() {
        observeViewModel()
        circleTopNavi.setDefaultGoBackClickListener(this)
        circleTopNavi.setTextRightClickListener { onRightTextClick(it) }

        editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The content field reaches adData only through updateContentCount, which also
                // redraws the counter and the submit state.
                updateContentCount(s?.toString())
            }
        })

        editTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                adData.title = s?.toString() ?: ""
                updateSubmitEnabled()
            }
        })

        editJumpBtn.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                adData.jumpBtnContent = s?.toString() ?: ""
                editJumpBtn.setTextColor(resources.getColor(R.color.Blk_1))
                updateSubmitEnabled()
            }
        })

        // Lets the multi-line content field scroll its own text inside the outer ScrollView; see
        // onEditTouch.
        editContent.setOnTouchListener { view, event -> onEditTouch(view, event) }
        layoutPic.setOnClickListener { onPicClick(it) }
        layoutJumpstyle.setOnClickListener { onJumpStyleClick(it) }
        layoutJumpstylePic.setOnClickListener { onJumpImageClick(it) }
        layoutStarttime.setOnClickListener { onStartTimeClick(it) }
        layoutEndtime.setOnClickListener { onEndTimeClick(it) }
        layoutPosition.setOnClickListener { onPositionClick(it) }
        layoutJumpstyleLink.setOnClickListener { onJumpLinkClick(it) }
        // Only records that the field was touched. Returning false leaves focus and text editing
        // to the EditText as normal.
        editJumpBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                jumpBtnTouched = true
                return false
            }
        })
        submit.setOnClickListener { onSubmitClick(it) }

        // While the keyboard is open, emptyView is made visible, and it is hidden again when the
        // keyboard closes. If the keyboard was opened by touching the jump-button field, a scroll
        // to the bottom is posted after 100 ms and runs only if the keyboard is still open by
        // then. The returned Unregistrar is released in onDestroy.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                keyboardVisible = isOpen
                if (isOpen) {
                    emptyView.visibility = View.VISIBLE
                    if (jumpBtnTouched) {
                        emptyView.postDelayed(ScrollToBottomTask(this@CircleAdSettingActivity), 100)
                    }
                } else {
                    emptyView.visibility = View.GONE
                }
                jumpBtnTouched = false
            }
        })
    }

    private fun onEditTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the parents are asked not to intercept, so vertical drags scroll the
            // EditText instead of the page. The request is withdrawn on ACTION_UP or
            // ACTION_CANCEL. Returning false leaves the event to the EditText itself.
            v.parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    private fun onPicClick(v: View) {
        if (ClickGuard.isFastClick()) return
        showPicOptions(adData.picUrl, ivImg)
    }

    private fun onJumpStyleClick(v: View) {
        if (ClickGuard.isFastClick()) return
        showJumpStyleDialog()
    }

    private fun onJumpImageClick(v: View) {
        if (ClickGuard.isFastClick()) return
        // Uses the same sheet as the main picture, but passes isJumpPic = true so a replacement
        // uploads as the jump picture.
        showPicOptions(adData.jumpUrl, ivJumpImg, true)
    }

    private fun onStartTimeClick(v: View) {
        if (ClickGuard.isFastClick()) return
        showTimePicker(true)
        // showTimePicker builds a new picker on every tap, with ranges computed at that moment,
        // and then it is shown.
        startTimePicker?.show()
    }

    private fun onEndTimeClick(v: View) {
        if (ClickGuard.isFastClick()) return
        showTimePicker(false)
        endTimePicker?.show()
    }

    private fun onPositionClick(v: View) {
        if (ClickGuard.isFastClick()) return
        showPositionDialog()
    }

    private fun onJumpLinkClick(v: View) {
        if (ClickGuard.isFastClick()) return
        // Opens the link editor as a fragment on top of android.R.id.content. The current jump url
        // is passed under "INTENT_DATA", so the editor can start from the existing link.
        val fragment: Fragment = CircleAdLinkFragment.newInstance()
        val bundle = Bundle()
        bundle.putString("INTENT_DATA", adData.jumpUrl)
        fragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, fragment)
            .show(fragment)
            .commit()
    }

    /** The link entered in CircleAdLinkFragment: the ad's jump url, shown in the link row. */
    fun setAdLink(link: String) {
        adData.jumpUrl = link
        tvJumpLink.text = link
        updateSubmitEnabled()
    }

    private fun onRightTextClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        ImageDialogFragment.Factory()
            .setImageRes(R.drawable.img_lizi_normal)
            .build()
            .show(this)
    }

    private fun onSubmitClick(v: View) {
        // Validation order matters. An end time before the start time is reported first (the toast
        // says the end time cannot be earlier than the effective time). An end time already in the
        // past is reported second (the toast says the end time cannot be earlier than the current
        // time). For example, with a start of now + 1 h and an end of now + 30 min, the first
        // check rejects the ad.
        if (ClickGuard.isFastClick() || submitting) return
        val endTime = adData.endTimeId
        val startTime = adData.startTimeId
        if (endTime < startTime) {
            ToastUtil.showToastText(mContext, "结束时间不能早于生效时间")
            return
        }
        if (endTime < System.currentTimeMillis()) {
            ToastUtil.showToastText(mContext, "结束时间不能早于当前时间")
            return
        }
        submitting = true
        loadingView.visibility = View.VISIBLE
        LoadingUtils.startLoading(loadingView)
        // An ad passed in for editing goes through loadAdSetting, and a new ad goes through
        // saveAdSetting. Both use the same request built from adData.
        if (hasOriginalAd()) {
            circleAdViewModel.loadAdSetting(CircleAdSettingRequest.getRequestData(adData))
        } else {
            circleAdViewModel.saveAdSetting(CircleAdSettingRequest.getRequestData(adData))
        }
    }

    private fun observeViewModel() {
        // Handles the jump-picture upload result. The url is also kept in jumpUrlForPic, so
        // switching the jump style back to picture restores it after jumpUrl was replaced by a
        // link or cleared.
        circleAdViewModel.getUploadedPicUrl().observe(this) { url ->
            adData.jumpUrl = url
            adData.jumpUrlForPic = adData.jumpUrl
            updateSubmitEnabled()
            ImageLoadUtils.loadImageWithPlaceholder(ivJumpImg, url, R.color.Bg_1)
            ivJumpImg.visibility = View.VISIBLE
            layoutAddJumpPic.visibility = View.GONE
        }
        // Handles the main-picture upload result. It shows the image and hides the add
        // placeholder.
        circleAdViewModel.getPictureUrl().observe(this) { url ->
            adData.picUrl = url
            updateSubmitEnabled()
            ImageLoadUtils.loadImageWithPlaceholder(ivImg, url, R.color.Bg_1)
            ivImg.visibility = View.VISIBLE
            layoutAddPic.visibility = View.GONE
        }
        // On a successful response, the feed id is replaced only when the server returns a
        // non-empty new one. The event tells listeners whether this was an edit, and the screen
        // closes. The submitting flag and the loader are reset for every response, so a failed or
        // null result lets the user submit again.
        circleAdViewModel.getOperateResult().observe(this) { response ->
            if (response != null && response.isStatusOk()) {
                if (!response.data.newFeedId.isNullOrEmpty()) {
                    adData.feedId = response.data.newFeedId
                }
                RxBus.getInstance().post(CircleAdChangedEvent(adData, hasOriginalAd()))
                finish()
            }
            submitting = false
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Offers the fixed slots 1, 3, 6, 9, 12 and 15, each minus any slot whose positionMap entry is
     * true. For example, with slots 3 and 6 taken, top feed taken, and the edited ad sitting in 6,
     * the sheet lists 6, 9, 12 and 15.
     */
    fun showPositionDialog() {
        val menuItemBeans = arrayListOf<PopDialogItem>()
        addPositionItem(R.string.circle_ad_setting_position_1, 1, menuItemBeans)
        addPositionItem(R.string.circle_ad_setting_position_3, 3, menuItemBeans)
        addPositionItem(R.string.circle_ad_setting_position_6, 6, menuItemBeans)
        addPositionItem(R.string.circle_ad_setting_position_9, 9, menuItemBeans)
        addPositionItem(R.string.circle_ad_setting_position_12, 12, menuItemBeans)
        addPositionItem(R.string.circle_ad_setting_position_15, 15, menuItemBeans)
        ActionSheetBuilder().show(this, menuItemBeans, object : ItemActionListener {
            override fun onItemCheck(index: Int, checked: Boolean) {
                super.onItemCheck(index, checked)
            }

            override fun onItemClick(index: Int) {
                // Re-checks the chosen id against positionMap before storing it and redrawing the
                // position label.
                if (isPositionSelectableValue((menuItemBeans[index].id))) {
                    adData.position = menuItemBeans[index].id
                    tvPosition.text = adData.getAdPositionTxt()
                    updateSubmitEnabled()
                }
            }
        })
    }

    fun addPositionItem(
        @StringRes stringId: Int,
        positionValue: Int,
        textItems: ArrayList<PopDialogItem>
    ) {
        // Only a value exactly equal to true hides a slot. A false, missing or non-Boolean entry
        // keeps it listed.
        if (positionMap[positionValue] == true) return
        textItems.add(
            PopDialogItem(
                positionValue,
                Objects.requireNonNull(resources.getString(stringId))
            )
        )
    }

    fun initPositionMap() {
        // Slot 1 reflects hasTopFeed. Every used position is then marked taken, possibly
        // overwriting that entry with true.
        adPosition?.let { positionMap[1] = it.hasTopFeed }
        val usedPositions = adPosition?.usedPositions
        if (usedPositions != null) {
            for (position in usedPositions) {
                positionMap[position] = true
            }
        }
        if (hasOriginalAd()) {
            // Frees the slot of the ad being edited, so re-saving it in place is not blocked.
            positionMap.remove(originalAdData!!.position)
        }
    }

    fun showTimePicker(start: Boolean) {
        val currentStartTime = System.currentTimeMillis()
        // The start picker spans from now to ten years ahead.
        val currentEndTime = currentStartTime + TEN_YEARS_MS
        // The end picker starts at the later of the chosen start time and now. For example, a
        // start of now + 2 days gives an end range from now + 2 days to ten years past that. An
        // unset start time of 0 gives a range that starts at now.
        val earliestEndTime = adData.startTimeId.coerceAtLeast(System.currentTimeMillis())
        val latestEndTime = earliestEndTime + TEN_YEARS_MS
        if (!start) {
            endTimePicker = DateTimePicker(this, earliestEndTime, latestEndTime, 0L, object : DateTimePicker.Callback2 {
                override fun onDismiss() {}

                override fun onSelected(
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    minute: Int,
                    datetime: String?,
                    timestamp: Long
                ) {
                    // A null or empty datetime from the picker is ignored, leaving the previous
                    // end time in place. Otherwise the label shows the timestamp formatted as
                    // yyyy.MM.dd HH:mm and adData stores the raw millisecond value.
                    if (!datetime.isNullOrEmpty()) {
                        val formatter: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
                        tvEndTime.text = formatter.format(Date(timestamp))
                        adData.endTimeId = timestamp
                        updateSubmitEnabled()
                        Logger2.log(TAG, adData.endTimeId.toString())
                    }
                }
            })
            return
        }
        startTimePicker = DateTimePicker(this, currentStartTime, currentEndTime, 0L, object : DateTimePicker.Callback2 {
            override fun onDismiss() {}

            override fun onSelected(
                year: Int,
                month: Int,
                day: Int,
                hour: Int,
                minute: Int,
                datetime: String?,
                timestamp: Long
            ) {
                // Same handling as the end picker, applied to the start label and startTimeId.
                if (!datetime.isNullOrEmpty()) {
                    val formatter: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
                    tvStartTime.text = formatter.format(Date(timestamp))
                    adData.startTimeId = timestamp
                    updateSubmitEnabled()
                    Logger2.log(TAG, adData.startTimeId.toString())
                }
            }
        })
    }

    /**
     * When an ad is supplied for editing, it is kept as originalAdData, given this screen's circle
     * id, and rendered into every field. Jump type 0 hides the jump section, type 1 shows the link
     * row, and type 2 shows the jump picture. adData is deep-copied from it last, so it begins
     * equal to the original.
     */
    fun bindAdData() {
        val adDataFromIntent = intent.getSerializableExtra(INTENT_KEY_AD_DATA)
        if (adDataFromIntent != null) {
            val data = adDataFromIntent as CircleAdBean.CircleAdData
            originalAdData = data
            data.circleId = adData.circleId
            editTitle.text = Editable.Factory.getInstance().newEditable(data.title.orEmpty())
            editContent.text = Editable.Factory.getInstance().newEditable(data.content.orEmpty())
            ImageLoadUtils.loadImageWithPlaceholder(ivImg, data.picUrl, R.color.Bg_1)
            ivImg.visibility = View.VISIBLE
            layoutAddPic.visibility = View.GONE
            when (data.jumpType) {
                0 -> llJumpstyle.visibility = View.GONE
                1 -> {
                    llJumpstyle.visibility = View.VISIBLE
                    layoutJumpstyleLink.visibility = View.VISIBLE
                    layoutJumpstylePic.visibility = View.GONE
                    editJumpBtn.text = Editable.Factory.getInstance().newEditable(data.jumpBtnContent.orEmpty())
                    editJumpBtn.setTextColor(resources.getColor(R.color.Blk_1))
                    tvJumpLink.text = data.jumpUrl
                }
                2 -> {
                    llJumpstyle.visibility = View.VISIBLE
                    layoutJumpstyleLink.visibility = View.GONE
                    layoutJumpstylePic.visibility = View.VISIBLE
                    editJumpBtn.text = Editable.Factory.getInstance().newEditable(data.jumpBtnContent.orEmpty())
                    editJumpBtn.setTextColor(resources.getColor(R.color.Blk_1))
                    ImageLoadUtils.loadImageWithPlaceholder(ivJumpImg, data.jumpUrl, R.color.Bg_1)
                    ivJumpImg.visibility = View.VISIBLE
                    layoutAddJumpPic.visibility = View.GONE
                }
            }
            tvJumpStyle.text = data.getJumpStyleTxt()
            tvStartTime.text = data.formatStartTime()
            tvEndTime.text = data.formatEndTime()
            tvPosition.text = data.getAdPositionTxt()
            // Passes the ad's content to updateContentCount, which sets the counter label and
            // adData.content in the same step.
            updateContentCount(data.content)
            adData.deepCopy(data)
        }
    }

    private fun isPositionSelectableValue(positionValue: Int): Boolean {
        if (positionMap.containsKey(positionValue)) {
            // A slot is selectable unless its entry is exactly true. An absent key is also
            // selectable.
            return positionMap[positionValue] != true
        }
        return true
    }

    fun showJumpStyleDialog() {
        val menuItemBeans = ArrayList<PopDialogItem>()
        menuItemBeans.add(PopDialogItem(Objects.requireNonNull(resources.getString(R.string.circle_ad_setting_jumpstyle_none))))
        menuItemBeans.add(PopDialogItem(Objects.requireNonNull(resources.getString(R.string.circle_ad_setting_jumpstyle_link))))
        menuItemBeans.add(PopDialogItem(Objects.requireNonNull(resources.getString(R.string.circle_ad_setting_jumpstyle_pic))))

        ActionSheetBuilder().show(this, menuItemBeans, object : ItemActionListener {
            override fun onItemCheck(index: Int, checked: Boolean) {
                super.onItemCheck(index, checked)
            }

            // Index 0 clears the jump fields. Index 1 rebuilds them from the button label and link
            // currently on screen. Index 2 restores the last uploaded jump picture from
            // jumpUrlForPic. The style label is redrawn after any choice.
            override fun onItemClick(clickIndex: Int) {
                when (clickIndex) {
                    0 -> {
                        llJumpstyle.visibility = View.GONE
                        adData.jumpType = 0
                        adData.jumpBtnContent = ""
                        adData.jumpUrl = ""
                        updateSubmitEnabled()
                    }
                    1 -> {
                        llJumpstyle.visibility = View.VISIBLE
                        layoutJumpstyleLink.visibility = View.VISIBLE
                        layoutJumpstylePic.visibility = View.GONE
                        adData.jumpType = 1
                        adData.jumpBtnContent = editJumpBtn.text?.toString().orEmpty()
                        adData.jumpUrl = tvJumpLink.text?.toString().orEmpty()
                        updateSubmitEnabled()
                    }
                    2 -> {
                        llJumpstyle.visibility = View.VISIBLE
                        layoutJumpstylePic.visibility = View.VISIBLE
                        layoutJumpstyleLink.visibility = View.GONE
                        adData.jumpUrl = adData.jumpUrlForPic
                        adData.jumpType = 2
                        adData.jumpBtnContent = editJumpBtn.text?.toString().orEmpty()
                        updateSubmitEnabled()
                    }
                }
                tvJumpStyle.text = adData.getJumpStyleTxt()
            }
        })
    }

    fun isDataChanged(): Boolean {
        if (hasOriginalAd()) {
            // When editing, compares the string forms of the working copy and the original, so
            // only differences that appear in toString count as changes. A new ad always counts as
            // changed.
            return adData.toString() != originalAdData?.toString()
        }
        return true
    }

    private fun hasOriginalAd(): Boolean = originalAdData != null

    /**
     * With an existing image, a sheet offers preview (id 0) and replace (id 1). With a null or
     * empty url, the photo wall opens directly.
     */
    fun showPicOptions(imageUrl: String?, targetImageView: ImageView, isJumpPic: Boolean = false) {
        val menuItemBeans = ArrayList<PopDialogItem>()
        if (!imageUrl.isNullOrEmpty()) {
            val detailItem = PopDialogItem(0, Objects.requireNonNull(resources.getString(R.string.reset_bg_see_detail)))
            menuItemBeans.add(detailItem)

            val modifyItem = PopDialogItem(1, Objects.requireNonNull(resources.getString(R.string.circle_ad_setting_modify_pic)))
            menuItemBeans.add(modifyItem)

            ActionSheetBuilder().show(this, menuItemBeans, ImageItemListener(menuItemBeans, this, targetImageView, imageUrl, isJumpPic))
        } else {
            openPhotoWall(isJumpPic)
        }
    }

    private fun openPhotoWall(isJumpPic: Boolean) {
        // Single-photo selection with editing enabled. The first chosen file is uploaded through
        // the view model, tagged as a jump picture or the main picture, and a blank file path is
        // skipped.
        PhotoWall.create(this)
            .setMediaType(MediaType.PHOTO)
            .setEnableEdit(true)
            .setShowOriginal(false)
            .setMultipleSelect(false)
            .setMaxCount(1)
            .setShowVideo(true)
            .setShowCamera(false)
            .setMinCount(0)
            .setOnMediaResourceListener2(object : ListResultListener<MediaFileBean> {
                override fun onComplete(resultBeans: List<MediaFileBean>) {
                    val bean = resultBeans[0]
                    val filePath = bean.absolutePath
                    if (!filePath.isBlank()) {
                        circleAdViewModel.uploadMediaPic(bean, isJumpPic)
                    }
                }

                override fun onCancel() {
                    super.onCancel()
                }

                override fun onProgress(process: List<MediaFileBean>?) {
                    super.onProgress(process)
                }
            })
            .checkAndLaunch()
    }

    private fun updateSubmitEnabled() {
        if (hasOriginalAd()) {
            // A new ad needs only complete data. An edited ad must also differ from the original.
            submit.isEnabled = isDataChanged() && adData.isDataComplete()
        } else {
            submit.isEnabled = adData.isDataComplete()
        }
    }

    fun updateContentCount(content: String?) {
        val length = content?.length ?: 0
        // Builds a label such as "12/140". The count before the slash (indices 0 to 2) gets Blk_2
        // and the slash onward (2 to 6) gets Blk_3. MAX_CONTENT_LENGTH is used here only for the
        // label text.
        val countText = "$length/$MAX_CONTENT_LENGTH"
        val spanString = SpannableStringBuilder(countText)
        spanString.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.Blk_2)),
            0,
            countText.indexOf("/"),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.Blk_3)),
            countText.indexOf("/"),
            countText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvTextNum.text = spanString
        // Also stores the text as the ad content and re-evaluates submit, so callers need no
        // separate update.
        adData.content = content?.toString()
        updateSubmitEnabled()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        keyboardListener?.unregister()
    }

    /**
     * Stores the link as the ad's jump url, shows it in the link row, and refreshes the submit
     * state.
     */
    fun setJumpLinkText(trustedLink: String) {
        tvJumpLink.text = trustedLink
        adData.jumpUrl = trustedLink
        updateSubmitEnabled()
    }
}
