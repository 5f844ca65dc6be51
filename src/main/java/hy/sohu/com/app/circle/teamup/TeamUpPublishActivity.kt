/*
 * Collects a circle team-up post (theme, member count from 2 to 50, deadline, text and up to four
 * pictures), checks it and passes it to TeamUpViewModel.publishTeamUp. Views are looked up in
 * findViewsGenerateByTool and listeners are wired in setListener. Chosen pictures arrive as a
 * LiveDataBus MediaSelectionState event; each one becomes a thumbnail in addPicLayout, and the
 * whole list is then sent for background compression. The publish button validates the fields,
 * disables itself, shows loading and calls publishTeamUp, which sends state held in fields. The
 * PublishResultEvent observer re-enables the button and either finishes the screen or runs a
 * captcha that calls publishTeamUp again.
 */
package hy.sohu.com.app.circle.teamup

import hy.sohu.com.comm_lib.utils.TimeAdjustManager


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.teamup.view.ScrollerableEditText
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.common.util.CaptChaManager
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HySignTypeRoundImageView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import unnamed.BaseResponseObserver
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.DateTimePicker
import unnamed.ImageSource
import unnamed.ImageViewLoader
import unnamed.Logger2
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.MediaSelectionState
import unnamed.MediaUploadHelper
import unnamed.MediaUtils
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.PublishResultEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.TeamUpViewModel
import unnamed.TimeUtils
import unnamed.ToastUtil
import unnamed.UploadCallback
import unnamed.ActionSheetBuilder
import unnamed.BitmapSizeUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import androidx.lifecycle.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

/**
 * circleId, circleName, teamUpId and teamUpType are only read here: they are sent with the publish
 * request, and the name and id are also joined into the report event.
 */
class TeamUpPublishActivity : BaseActivity() {

    @JvmField
    var boardList: List<CircleBoard>? = null

    private lateinit var loadingView: LoadingViewSns
    private lateinit var navigation: HyNavigation
    lateinit var themeTv: TextView
    private lateinit var reduceNumView: View
    private lateinit var memberCountEt: EditText
    private lateinit var increaseNumView: View
    /**
     * Filled only when the publish button is tapped, from the member EditText; it falls back to 0
     * when the text is empty or not a number.
     */
    private var memberCount: Int = 0
    private lateinit var deadlineTv: TextView
    private lateinit var contentEditText: ScrollerableEditText
    private lateinit var addPicLayout: LinearLayout
    private lateinit var addPicView: ImageView
    private lateinit var rootView: RelativeLayout
    private lateinit var overHintTv: TextView
    private lateinit var bottomView: View
    private lateinit var scrollView: NestedScrollView
    /**
     * Passed to DateTimePicker as its preselected time; this class reads it but never assigns it.
     */
    var pickerTimeMillis = 0L
    /**
     * Parsed from the deadline label on each publish tap, then checked against server time before
     * being sent.
     */
    private var deadlineMillis = 0L
    var viewModel: TeamUpViewModel? = null
    @JvmField
    var circleId = ""
    /**
     * An empty title blocks publishing; only setThemeTitle changes it.
     */
    private var themeTitle = ""
    @JvmField
    var circleName = ""
    @JvmField
    var teamUpId = ""
    @JvmField
    var teamUpType = ""
    private var contentText = ""
    /**
     * Limit handed to the photo picker; it is kept at MAX_PIC_COUNT minus picBeans.size after
     * every add and remove.
     */
    private var remainingPicCount = MAX_PIC_COUNT
    /**
     * Empty until a captcha callback stores an id. It is cleared after a successful publish, and
     * after a failure that is not a network error, so a network retry reuses it.
     */
    private var captchaToken = ""
    private var captchaCode = ""
    /**
     * picBeans and picPaths are filled in the same order as thumbnails are added to addPicLayout.
     * removePic relies on that order and uses the child index of a view to remove from both lists.
     */
    private val picBeans = ArrayList<MediaFileBean>()
    /**
     * Holds the beans returned by compressAsync; publishTeamUp sends only the picBeans that also
     * appear here.
     */
    private val uploadedUrls = ArrayList<MediaFileBean>()
    private val picPaths = ArrayList<String>()

    companion object Limits {
        private const val MAX_PIC_COUNT = 4
        // 5 * 60 * 1000 = 300,000 ms, the shortest allowed gap between now and the deadline.
        private const val MIN_INTERVAL_MILLIS = 5 * 60 * 1000L
        // 10 * 1024 * 1024 = 10,485,760 bytes; a file of this size or larger is skipped with a
        // toast.
        private const val MAX_IMAGE_BYTES: Long = 10L * 1024L * 1024L
        // Read once when the companion is initialised, so a later change to StaticMemory.pageSize
        // does not move the limit.
        private var MAX_TEXT_LENGTH = StaticMemory.pageSize * 2
        // 29 days = 2,505,600,000 ms, the same span the DateTimePicker allows.
        private val MAX_INTERVAL_MILLIS = Math.abs(29 * 24 * 60 * 60 * 1000L)

        fun getMinIntervalMillis(): Long {
            return MIN_INTERVAL_MILLIS
        }

        fun getMaxTextLength(): Int {
            return MAX_TEXT_LENGTH
        }

        fun getMaxIntervalMillis(): Long {
            return MAX_INTERVAL_MILLIS
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        themeTv = findViewById(R.id.activity_circle_teamup_start_theme_tv)
        reduceNumView = findViewById(R.id.activity_circle_teamup_start_reduce_num)
        memberCountEt = findViewById(R.id.tv_member_count)
        increaseNumView = findViewById(R.id.activity_circle_teamup_start_increase_num)
        deadlineTv = findViewById(R.id.activity_circle_teamup_start_deadline_tv)
        contentEditText = findViewById(R.id.circle_teamup_start_et_input)
        addPicLayout = findViewById(R.id.circle_teamup_start_add_pic_ll)
        addPicView = findViewById(R.id.circle_teamup_start_add_pic)
        loadingView = findViewById(R.id.start_teamup_loading_view)
        rootView = findViewById(R.id.activity_circle_teamup_start_root)
        overHintTv = findViewById(R.id.tv_over_hint)
        bottomView = findViewById(R.id.bottom)
        scrollView = findViewById(R.id.scrollView)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_teamup_start
    }

    /**
     * Values posted to the view model's tabsLiveData become the deadline label text.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this).get(TeamUpViewModel::class.java)
        viewModel?.tabsLiveData?.observe(this) {
            setDeadlineText(it)
        }
        LiveDataBus.get(PublishResultEvent::class.java)
            .observe(this, object : BaseResponseObserver<PublishResultEvent> {
                override fun onChanged(event: PublishResultEvent) {
                    // Runs for both success and failure, so the loading view and button disabled
                    // in setupPublishButton are always restored.
                    loadingView.hide()
                    navigation.setRightNormalButtonEnabled(true)
                    if (event.isSuccessful) {
                        // A non-empty token means this success came after a captcha, so the
                        // captcha result is reported as "YES" and the token is dropped.
                        if (!TextUtils.isEmpty(captchaToken)) {
                            Logger2.log("captcha", "login Success")
                            captchaToken = ""
                            CaptChaManager
                                .postDataEvent("TEAMUP_PUBLISH", "YES")
                        }
                        // The lists are emptied before finish() so nothing from this post stays in
                        // them.
                        picBeans.clear()
                        uploadedUrls.clear()
                        picPaths.clear()
                        ReportManager.getInstance()!!.reportEvent(
                            335,
                            contentId = event.resultId,
                            circleName = "${circleName}_${circleId}"
                        )
                        ToastUtil.showToastText(
                            this@TeamUpPublishActivity,
                            this@TeamUpPublishActivity.getString(R.string.teamup_publish_tips)
                        )
                        finish()
                        return
                    }
                    // Statuses 411001 and 411005 open captcha type 0 and 411011 opens type 1.
                    // Status 411002 reports "NO" and shows the server message in an OK dialog.
                    if (event.status == 411001 || event.status == 411005) {
                        showCaptchaDialog(
                            0,
                            event.status
                        )
                    } else if (event.status == 411011) {
                        showCaptchaDialog(
                            1,
                            event.status
                        )
                    } else if (event.status == 411002) {
                        CaptChaManager
                            .postDataEvent("TEAMUP_PUBLISH", "NO")
                        DialogHelper2.showOkDialog(
                            this@TeamUpPublishActivity,
                            event.message,
                            StringUtil2.getStringRes(R.string.ok_haode),
                            null,
                            null
                        )
                    } else {
                        // Any other failure drops the captcha token unless ResponseThrowable
                        // classes it as a network error.
                        if (!ResponseThrowable(event.status, event.message ?: "").isNetError) captchaToken = ""
                    }
                }
            })
    }

    override fun initView() {
        LauncherService.bind(this)
        navigation.setImageRight1Visibility(View.GONE)
        navigation.setDefaultGoBackClickListener(this)
        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_together))
        // The right navigation button is the publish button; its click handler is set in
        // setupPublishButton.
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonText(StringUtil2.getStringRes(R.string.team_up_publish_title))
        navigation.resetRightNormalButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending messages on the handler the scroll view is attached to, such as the 300
        // ms delayed scroll posted by the keyboard listener, so it cannot run after destroy.
        scrollView.handler?.removeCallbacksAndMessages(null)
    }

    override fun setListener() {
        themeTv.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            showBoardPicker()
        }
        // Steps down but never below 2: "3" becomes "2", while "2" or an empty field becomes "2".
        reduceNumView.setOnClickListener {
            val num = memberCountEt.text
            var numInt = if (!TextUtils.isEmpty(num)) num.toString().toInt() else 0
            if (numInt <= 2) {
                memberCountEt.setText("2")
                return@setOnClickListener
            }
            memberCountEt.setText((--numInt).toString())
        }
        // Steps up but never above 50: "49" becomes "50", and "50" stays "50".
        increaseNumView.setOnClickListener {
            val num = memberCountEt.text
            var numInt = if (!TextUtils.isEmpty(num)) num.toString().toInt() else 0
            if (numInt >= 50) {
                memberCountEt.setText("50")
                return@setOnClickListener
            }
            memberCountEt.setText((++numInt).toString())
        }
        // Also clamps typed values. Typing "60" is reset to "50" and "1" to "2", each with a
        // toast. The setText call fires this watcher again with an in-range value, so it stops
        // there. Empty text makes toInt throw, which is caught, so the field can be cleared while
        // the user is typing.
        memberCountEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                try {
                    val text = s.toString()
                    Logger2.log("IReportPageView", "afterTextChanged:   $text")
                    val numInt = text.toInt()
                    if (numInt > 50) {
                        memberCountEt.setText("50")
                        // Moves the cursor to the end after the reset, since setText would
                        // otherwise leave it at the start.
                        memberCountEt.setSelection(memberCountEt.length())
                        ToastUtil.showToastText(
                            this@TeamUpPublishActivity,
                            StringUtil2.getStringRes(R.string.team_up_max_member)
                        )
                    } else if (numInt < 2) {
                        memberCountEt.setText("2")
                        memberCountEt.setSelection(memberCountEt.length())
                        ToastUtil.showToastText(
                            this@TeamUpPublishActivity,
                            StringUtil2.getStringRes(R.string.team_up_min_member)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        deadlineTv.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The picker offers times from now up to now plus 29 days, matching
            // MAX_INTERVAL_MILLIS.
            DateTimePicker(
                this@TeamUpPublishActivity,
                TimeAdjustManager.getCurrentTimeInMillis(),
                TimeAdjustManager.getCurrentTimeInMillis() + (29 * 24 * 60 * 60 * 1000L),
                pickerTimeMillis,
                TeamUpPublishSubmitListener(this@TeamUpPublishActivity)
            ).show()
        }
        contentEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // The width from TagTextUtil is compared against getMaxTextLength, and the
                    // overflow shown to the user is half that excess, rounded. With a limit of 100
                    // and a width of 105, the label shows round(5 / 2) = 3, and the publish button
                    // turns grey.
                    val length = TagTextUtil.getStringWidth(s.toString())
                    if (length > Limits.getMaxTextLength()) {
                        overHintTv.visibility = View.VISIBLE
                        overHintTv.text = String.format(
                            "已超%s字",
                            Math.round(((length - Limits.getMaxTextLength()) * 1.0f / 2.0f))
                        )
                        // Greying only restyles the button; the click handler is still attached.
                        setPublishButtonGray(true)
                    } else {
                        setPublishButtonGray(false)
                        overHintTv.visibility = View.GONE
                    }
                }

            }
        })
        addPicView.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Single-selection picker limited to remainingPicCount; the result comes back through
            // the MediaSelectionState observer below.
            PhotoWall.create(this)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(true)
                .setShowOriginal(false).setMultipleSelect(false)
                .setMaxCount(remainingPicCount)
                .setSingleSelect(false).setShowFolder(false)
                .setShowVideo(true)
                .setDefaultBucketName(StringUtil2.getStringRes(R.string.team_up_publish_picture_limit_tv))
                .checkAndLaunch()
        }

        bindPicClickListeners()
        setupPublishButton()

        /**
         * 解决输入法吸底问题
         */
        KeyboardVisibilityEvent.setEventListener(this, this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    bottomView.visibility = View.VISIBLE
                    val rect = Rect()
                    //获取当前界面中可见区域
                    window.decorView.getWindowVisibleDisplayFrame(rect)
                    //获取屏幕高度
                    val screenHeight: Int = window.decorView.height
                    //可见区域底部高度，即键盘高度
                    val keyboardHeight = screenHeight - rect.bottom
                    bottomView.layoutParams.height = keyboardHeight
                    // After 300 ms, and only if the member count field has focus, scrolls up by
                    // the keyboard height minus 60 dp (900 px minus 60 dp in the example) so the
                    // field is not hidden.
                    bottomView.postDelayed({
                        if (memberCountEt.hasFocus()) {
                            scrollView.smoothScrollBy(
                                0,
                                keyboardHeight - DensityUtils.dp2px(
                                    mContext,
                                    60f
                                )
                            )
                        }
                    }, 300)

                } else {
                    bottomView.visibility = View.GONE
                }
            }
        })
        LiveDataBus.get(MediaSelectionState::class.java)
            .observe(this) { state ->
                if (state.tag == this.toString() && state.position == 4) {
                    state.mediaList?.let { onPicsSelected(it) }
                }
            }
    }

    /**
     * After adding, the add button is hidden once the layout has 4 or more children. The preview
     * click listeners are then bound again so the new thumbnails get one.
     */
    private fun onPicsSelected(list: List<MediaFileBean>) {
        addPicsFromMedia(list)
        if (addPicLayout.childCount >= 4) {
            addPicView.visibility = View.GONE
        } else {
            showAddPicButton()
        }
        bindPicClickListeners()
    }

    private fun showAddPicButton() {
        addPicView.visibility = View.VISIBLE
    }

    /**
     * A bean is skipped when its path is blank or its file is at least 10,485,760 bytes; the toast
     * is posted so it shows after the loop.
     */
    private fun addPicsFromMedia(mediaFileBeanList: List<MediaFileBean>) {
        for (bean in mediaFileBeanList) {
            if (bean.absolutePath.isBlank()) {
                continue
            }
            if (MediaUtils.getFileSize(bean.absolutePath) >= MAX_IMAGE_BYTES) {
                addPicLayout.post {
                    showPicLimitToast()
                }
                continue
            }
            val item = layoutInflater.inflate(
                R.layout.activity_circle_teamup_add_pic_item,
                addPicLayout, false
            )
            val iv = item.findViewById<HySignTypeRoundImageView>(R.id.circle_teamup_start_add_pic_iv)
            val delete = item.findViewById<View>(R.id.circle_teamup_start_add_pic_delete_view)
            // Long images get round-image type 2 and all others type 0.
            if (BitmapSizeUtil.isLongImage(bean.width, bean.height)) {
                iv.setType(2)
            } else {
                iv.setType(0)
            }
            // Loading order: a non-empty thumbPath is used first. Next, on Android Q and above, a
            // positive imageId for an image that is neither long nor wide is loaded through
            // ImageSource. Otherwise the absolute path is loaded directly.
            if (!TextUtils.isEmpty(bean.thumbPath)) {
                ImageViewLoader.loadStringRequest(
                    iv,
                    bean.thumbPath,
                    bean.width,
                    bean.height,
                    R.drawable.shape_rect_bg_blk8,
                    0,
                    false,
                    0L
                ) { isSuccess ->
                    logPic("thumbPath loaded = $isSuccess")
                }
                logPic("adapter getThumbPath =${bean.thumbPath}")
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && bean.imageId > 0 && (!BitmapSizeUtil.isLongImage(
                    bean.width,
                    bean.height
                )) && (!BitmapSizeUtil.isWideImage(bean.width, bean.height))
            ) {
                logPic("adapter imagePath =${bean.absolutePath},imageId = ${bean.imageId}")
                // Requests a 300 px wide decode with the aspect ratio kept using integer maths.
                // For example, 1080 x 1920 gives 1920 * 300 / 1080 = 533.
                val localImage = ImageSource(
                    bean.imageId, bean.absolutePath,
                    bean.orientation, 300, bean.height * 300 / bean.width
                )
                ImageViewLoader.loadSourceRequest(
                    iv,
                    localImage,
                    bean.width,
                    bean.height,
                    R.drawable.shape_rect_bg_blk8,
                    0,
                    false,
                    0L
                ) { isSuccess ->
                    logPic("localImage loaded = $isSuccess")
                }
            } else {
                logPic("adapter load imagePath =${bean.absolutePath}")
                ImageViewLoader.loadStringRequest(
                    iv,
                    bean.absolutePath,
                    bean.width,
                    bean.height,
                    R.drawable.shape_rect_bg_blk8,
                    0,
                    false,
                    0L
                ) { isSuccess ->
                    logPic("imagePath loaded = $isSuccess")
                }
            }
            addPicLayout.addView(item)
            picBeans.add(bean)
            picPaths.add(bean.absolutePath)
            // The delete button finds its row by view identity at click time, so earlier removals
            // do not make the index stale.
            delete.setOnClickListener { v -> removePic(item, v) }
        }

        // Passes the whole picBeans list, not just the new beans. Every successful result is
        // appended to uploadedUrls, which publishTeamUp uses to pick which pictures to send.
        MediaUploadHelper.compressAsync(picBeans, object : UploadCallback {
            override fun onSuccess(list: List<MediaFileBean>) {
                Logger2.log("lh", "---------> onSuccess")
                uploadedUrls.addAll(list)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onFailed(i: Int, total: String) {
                super.onFailed(i, total)
            }

        })
        remainingPicCount = MAX_PIC_COUNT - picBeans.size
    }

    private fun logPic(s: String) {
        Logger2.log("zf***", s)
    }


    /**
     * Uses the item's index in addPicLayout to remove from picBeans and picPaths. The size checks
     * stop an index past the end of either list from throwing.
     */
    fun removePic(item: View, v: View) {
        val index = addPicLayout.indexOfChild(item)
        addPicLayout.removeViewAt(index)
        if (picBeans.isNotEmpty() && index < picBeans.size) {
            picBeans.removeAt(index)
        }
        if (picPaths.isNotEmpty() && index < picPaths.size) {
            picPaths.removeAt(index)
        }
        remainingPicCount = MAX_PIC_COUNT - picBeans.size
        showAddPicButton()
    }

    fun showPicLimitToast() {
        ToastUtil.showToastText(
            mContext,
            StringUtil2.getStringRes(R.string.team_up_publish_picture_limit_tv)
        )
    }

    fun setDeadlineText(text: String) {
        deadlineTv.setTextColor(resources.getColor(R.color.Blk_2))
        deadlineTv.setText(text)
    }

    fun getThemeTitle(): String {
        return themeTitle
    }

    fun setThemeTitle(title: String) {
        themeTitle = title
    }

    /**
     * Only FrameLayout children with more than one child get a preview listener on their first
     * child. The listener previews every path in picPaths, opened at the thumbnail's current index
     * in the layout.
     */
    fun bindPicClickListeners() {
        val count = addPicLayout.childCount
        for (i in 0 until count) {
            val e = addPicLayout.getChildAt(i)
            if (e != null && e is FrameLayout) {
                if (e.childCount > 1) {
                    val child = e.getChildAt(0)
                    child?.setOnClickListener {
                        val options: PrewMediaOptions =
                            PrewOptionBuilder.Companion.create { b ->
                                val builder = b as PrewOptionBuilder
                                builder.addPaths(picPaths)
                                builder.setPosition(addPicLayout.indexOfChild(e))
                                builder.buildOptions()
                            }
                        options.toPreview(mContext)
                    }
                }
            }
        }

    }

    /**
     * Reports the captcha start, then shows the captcha of the given type with the secret chosen
     * for this type and error code.
     */
    fun showCaptchaDialog(type: Int, errorCode: Int) {
        CaptChaManager
            .postStringEvent("TEAMUP_PUBLISH")
        val appSecret =
            CaptChaManager.getAppSecret(type, errorCode)
        CaptChaManager.showCaptcha(
            this@TeamUpPublishActivity,
            type,
            appSecret,
            object : CaptChaManager.Callback2 {
                // On success the captcha id becomes the token, the code is stored only when it is
                // not blank, and publishing is retried at once.
                override fun onValidate(captchaId: String, captchaCode: String?) {
                    CaptChaManager.dismissDialog()
                    this@TeamUpPublishActivity.captchaToken = captchaId
                    if (StringUtil2.isNotBlank(captchaCode)) {
                        this@TeamUpPublishActivity.captchaCode = captchaCode!!
                    }
                    publishTeamUp()
                }

                override fun onClose(errorCode: Int?) {
                }

                // On error the stored captcha id for this type, or an empty string, becomes the
                // token and publishing is still retried.
                override fun onError(errorCode: Int, msg: String) {
                    Logger2.log("captcha", "onError")
                    CaptChaManager.dismissDialog()
                    this@TeamUpPublishActivity.captchaToken =
                        CaptChaManager.getCaptchaId(type) ?: ""
                    publishTeamUp()
                }

            })
    }


    fun showBoardPicker() {
        val list = ArrayList<PopDialogItem>()
        boardList?.let {
            for (i in 0 until it.size) {
                list.add(PopDialogItem(i, it[i].boardName))
            }
        }
        ActionSheetBuilder().show(
            mContext, list,
            TeamUpBoardPickListener(
                list as ArrayList<PopDialogItem?>,
                this@TeamUpPublishActivity
            )
        )
    }

    /**
     * Sends the values last stored in fields by setupPublishButton and the captcha callbacks, so a
     * captcha retry reuses the form data taken at the original tap.
     */
    fun publishTeamUp() {
        // Sends only the beans that compressAsync has already returned. A picture whose
        // compression has not finished when publish runs is left out of this payload; picBeans
        // keeps it for a later publish.
        val picJson = MediaUploadHelper.toJson(picBeans.filter { it in uploadedUrls })
        viewModel?.publishTeamUp(
            circleId,
            themeTitle,
            memberCount,
            contentText,
            picJson,
            deadlineMillis,
            captchaToken,
            captchaCode,
            teamUpId,
            teamUpType
        )
    }


    /**
     * A grey button uses SUCCESS_DISABLE status; otherwise the default style is restored.
     */
    fun setPublishButtonGray(gray: Boolean) {
        if (gray)
            navigation.getRightNormalButton().setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
        else
            navigation.getRightNormalButton().applyDefaultStyle()
    }


    private fun setupPublishButton() {
        navigation.setRightNormalButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()) return
                try {
                    val num = memberCountEt.text
                    // Any parse failure leaves memberCount at 0 instead of stopping the publish.
                    memberCount = if (!TextUtils.isEmpty(num)) num.toString().toInt() else 0
                } catch (e: Exception) {
                    memberCount = 0
                }
                contentText = contentEditText.text.toString()
                val time = deadlineTv.text.toString()
                // Publishing is blocked when there is no theme, the text is empty, or the deadline
                // label still contains the placeholder checked here.
                if (themeTitle.isEmpty() || TextUtils.isEmpty(contentText) || time.contains("请选择")) {
                    ToastUtil.showToastText(
                        this@TeamUpPublishActivity,
                        StringUtil2.getStringRes(R.string.team_up_publish_detail_tv)
                    )
                    return
                }

                val calendar = Calendar.getInstance()
                // The label must match "yyyy-MM-dd HH:mm" and is parsed in the device's default
                // time zone.
                calendar.time = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)
                deadlineMillis = calendar.timeInMillis
                // Checks run in order: a past deadline, then one under 5 minutes away, then one
                // over 29 days away. With server time 10:00, a 10:03 deadline fails the second
                // check, since 180,000 ms is below 300,000 ms.
                if (deadlineMillis < TimeUtils.getServerTimeMillis()) {
                    ToastUtil.showToastText(
                        this@TeamUpPublishActivity,
                        StringUtil2.getStringRes(R.string.team_up_publish_detail_too_old_tv)
                    )
                    return
                }
                if (abs(deadlineMillis - TimeUtils.getServerTimeMillis()) < Limits.getMinIntervalMillis()) {
                    ToastUtil.showToastText(
                        this@TeamUpPublishActivity,
                        StringUtil2.getStringRes(R.string.team_up_publish_detail_five_minutes_tv)
                    )
                    return
                }

                if (abs(deadlineMillis - TimeUtils.getServerTimeMillis()) > Limits.getMaxIntervalMillis()) {
                    ToastUtil.showToastText(
                        this@TeamUpPublishActivity,
                        StringUtil2.getStringRes(R.string.team_up_publish_detail_twenty_nine_day_tv)
                    )
                    return
                }
                // The button is re-enabled only by the PublishResultEvent observer.
                navigation.setRightNormalButtonEnabled(false)
                LoadingUtils.show(loadingView)
                publishTeamUp()
            }

        })
    }
}
