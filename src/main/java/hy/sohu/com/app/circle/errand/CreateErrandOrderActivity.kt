/*
 * Drives a form for creating an errand order: a pick-up and a drop-off address, a board used as
 * the task type, a description, optional private notes and photos, a deadline and a reward, plus
 * an agreement checkbox. Circle boards, saved addresses and the amount and deadline configuration
 * are requested from ErrandOrderViewModel in initView, and the answers arrive through the LiveData
 * observers that observeViewModel registers. Every input change calls updateSubmitButton, which
 * re-runs isFormValid to enable or disable submit. On submit, photos are first compressed on a
 * background executor, then createErrandOrder is called, and a successful order opens the detail
 * screen and finishes this one. A window-insets listener, dispatchTouchEvent and
 * disableSoftInputOnFocus together decide when the soft keyboard opens or closes, and hide the
 * bottom bar while it is up.
 */
package hy.sohu.com.app.circle.errand

import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import com.sohu.generate.CreateErrandOrderActivityLauncher
import com.sohu.generate.EditErrandAddressActivityLauncher
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.errand.bean.ErrandAddressInfo
import hy.sohu.com.app.circle.errand.bean.ErrandAmountConfig
import hy.sohu.com.app.circle.errand.bean.ErrandTimeLimitOption
import hy.sohu.com.app.circle.errand.view.ErrandNineSquareView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.pickerview.PickerDialog
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.IconTextView

import app.cta.jni.CtaNativeApi

import unnamed.ClickGuard
import unnamed.LinkSpan2
import unnamed.CollectionUtils2
import unnamed.CryptoUtils
import unnamed.ErrandOrderViewModel
import unnamed.ListResultListener
import unnamed.MediaUploadHelper
import unnamed.PickerHelper
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.MaxLengthInputFilter
import unnamed.UploadCallback
import unnamed.UserManager2
import unnamed.LaunchCallback
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider

import java.util.ArrayList

class CreateErrandOrderActivity : BaseActivity() {

    private lateinit var layoutOrderCreateRoot: ConstraintLayout
    private lateinit var navigation: HyNavigation
    private lateinit var scrollContent: NestedScrollView
    private lateinit var layoutContentContainer: LinearLayout
    private lateinit var layoutPickFrom: LinearLayout
    private lateinit var tvPickLabel: TextView
    private lateinit var tvPickTitle: TextView
    private lateinit var tvPickContact: TextView
    private lateinit var layoutSendTo: LinearLayout
    private lateinit var tvSendLabel: TextView
    private lateinit var tvSendTitle: TextView
    private lateinit var tvSendContact: TextView
    private lateinit var tvOrderTypeLabel: TextView
    private lateinit var rgOrderType: RadioGroup
    private lateinit var tvTaskDescLabel: TextView
    private lateinit var etTaskDesc: EditText
    private lateinit var tvPrivateInfoLabel: TextView
    private lateinit var layoutPrivateInfo: LinearLayout
    private lateinit var etPrivateTips: EditText
    private lateinit var layoutDeadline: RelativeLayout
    private lateinit var tvDeadlineLabel: TextView
    private lateinit var tvDeadlineValue: TextView
    private lateinit var ivDeadlineArrow: ImageView
    private lateinit var layoutReward: RelativeLayout
    private lateinit var tvRewardLabel: TextView
    private lateinit var etRewardValue: EditText
    private lateinit var layoutBottomBar: LinearLayout
    private lateinit var cbAgreement: CheckBox
    private lateinit var tvPayStatus: TextView
    private lateinit var tvPayAmount: TextView
    private lateinit var btnSubmit: HyNormalButton
    private lateinit var nineSquareView: ErrandNineSquareView
    private lateinit var tvRewardSign: IconTextView
    private lateinit var tvPayAmountSign: IconTextView
    private lateinit var hyBlankPage: HyBlankPage
    private var pickerView: PickerDialog? = null  // 页面级输入时间选择器
    /**
     * Empty until the errand config arrives, then built from the amount range; the reward watcher
     * puts it back as the hint whenever the reward field is cleared.
     */
    private var rewardHint: String = ""
    /**
     * Applied to the reward field only while it holds text; an empty field goes back to
     * Typeface.DEFAULT.
     */
    private var rewardTypeface: Typeface? = null
    /**
     * Sent with the board, config and order requests; CreateErrandOrderActivityLauncher.bind runs
     * in initView before it is first read.
     */
    @JvmField
    var circleId: String = ""
    /**
     * Refilled in place by the board observer, which casts it to MutableList before clearing and
     * adding.
     */
    @JvmField
    var boardList: List<CircleBoard> = mutableListOf()
    /**
     * Taken from the tag of the tapped radio button, and reset to null each time the options are
     * rebuilt, so a board reload makes the user pick again.
     */
    private var selectedBoard: CircleBoard? = null
    /**
     * Its getNumericValue is sent with the order, with 0 as fallback, though isFormValid blocks
     * submit while it is null.
     */
    private var deadlineOption: ErrandTimeLimitOption? = null
    /**
     * Comes either from the saved-address batch (type 2) or from the edit screen; its id is saved
     * under a per-user key either way.
     */
    private var pickAddress: ErrandAddressInfo? = null
    private var sendAddress: ErrandAddressInfo? = null
    /**
     * Holds the chosen photos plus at most one trailing placeholder whose absolutePath is
     * "default", shown as the add-photo tile.
     */
    private var mediaList: MutableList<MediaFileBean> = mutableListOf()
    /**
     * Filled only from the errand config; showDeadlinePicker does nothing while it is empty.
     */
    private var timeLimitOptions: ArrayList<ErrandTimeLimitOption> = arrayListOf()
    private lateinit var mViewModel: ErrandOrderViewModel
    /**
     * min and max are strings; clampRewardValue parses them as floats and also writes them back
     * into the field as they are.
     */
    private var amountConfig: ErrandAmountConfig? = null
    /**
     * Tracks IME visibility from window insets; read by onDeadlineClick and dispatchTouchEvent.
     */
    private var keyboardVisible = false

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        layoutOrderCreateRoot = this.findViewById(R.id.layout_order_create_root)
        navigation = this.findViewById(R.id.navigation)
        scrollContent = this.findViewById(R.id.scroll_content)
        layoutContentContainer = this.findViewById(R.id.layout_content_container)
        layoutPickFrom = this.findViewById(R.id.layout_pick_from)
        tvPickLabel = this.findViewById(R.id.tv_pick_label)
        tvPickTitle = this.findViewById(R.id.tv_pick_title)
        tvPickContact = this.findViewById(R.id.tv_pick_contact)
        layoutSendTo = this.findViewById(R.id.layout_send_to)
        tvSendLabel = this.findViewById(R.id.tv_send_label)
        tvSendTitle = this.findViewById(R.id.tv_send_title)
        tvSendContact = this.findViewById(R.id.tv_send_contact)
        tvOrderTypeLabel = this.findViewById(R.id.tv_order_type_label)
        rgOrderType = this.findViewById(R.id.rg_order_type)
        tvTaskDescLabel = this.findViewById(R.id.tv_task_desc_label)
        etTaskDesc = this.findViewById(R.id.et_task_desc)
        tvPrivateInfoLabel = this.findViewById(R.id.tv_private_info_label)
        layoutPrivateInfo = this.findViewById(R.id.layout_private_info)
        etPrivateTips = this.findViewById(R.id.et_private_tips)
        layoutDeadline = this.findViewById(R.id.layout_deadline)
        tvDeadlineLabel = this.findViewById(R.id.tv_deadline_label)
        tvDeadlineValue = this.findViewById(R.id.tv_deadline_value)
        ivDeadlineArrow = this.findViewById(R.id.iv_deadline_arrow)
        layoutReward = this.findViewById(R.id.layout_reward)
        tvRewardLabel = this.findViewById(R.id.tv_reward_label)
        etRewardValue = this.findViewById(R.id.et_reward_value)
        layoutBottomBar = this.findViewById(R.id.layout_bottom_bar)
        cbAgreement = this.findViewById(R.id.cb_agreement)
        tvPayStatus = this.findViewById(R.id.tv_pay_status)
        tvPayAmount = this.findViewById(R.id.tv_pay_amount)
        btnSubmit = this.findViewById(R.id.btn_submit)
        nineSquareView = this.findViewById(R.id.nine_square_view)
        tvRewardSign = this.findViewById(R.id.tv_reward_value_sign)
        tvPayAmountSign = this.findViewById(R.id.tv_pay_amount_sign)
        hyBlankPage = this.findViewById(R.id.blank_page)
    }

    override fun getContentViewResId(): Int {
        return R.layout.layout_create_errand_order
    }

    override fun initView() {
        // The errand config observer later moves this page to status -3 on success or -1 on
        // failure.
        hyBlankPage.setStatus(11)
        mViewModel = ViewModelProvider(this).get(ErrandOrderViewModel::class.java)
        rewardTypeface = ResourcesCompat.getFont(this, R.font.avenir_heavy_oblique)
        CreateErrandOrderActivityLauncher.bind(this)
        navigation.setDefaultGoBackClickListener(this)
        // Renders whatever boardList already holds; the board observer renders again once
        // loadCircleBoards answers.
        renderBoardOptions()
        mViewModel.loadCircleBoards(circleId)
        setupNineSquare()
        loadSavedAddresses()
        // Each call rebuilds the label text, so a label must be passed only once.
        appendRequiredMark(tvOrderTypeLabel)
        appendRequiredMark(tvTaskDescLabel)
        appendRequiredMark(tvDeadlineLabel)
        appendRequiredMark(tvRewardLabel)
        setPrivateInfoLabel()
        setupAgreementText()
        mViewModel.loadErrandConfig(circleId)
        // Starts disabled, since no address, board or deadline is set yet.
        updateSubmitButton()

        // Called for all three editable fields, so none of them opens the keyboard just by gaining
        // focus.
        disableSoftInputOnFocus(etRewardValue)
        disableSoftInputOnFocus(etTaskDesc)
        disableSoftInputOnFocus(etPrivateTips)
    }

    /**
     * Stops focus alone from showing the keyboard; instead, a finger lift requests focus and posts
     * showSoftInput2, so the keyboard opens only on a real tap.
     */
    fun disableSoftInputOnFocus(et: EditText) {
        et.setShowSoftInputOnFocus(false)
        et.setOnTouchListener{ v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.requestFocus()
                v.post {
                    SoftInputUtils.showSoftInput2(v as EditText, null)
                }
            }
            // Returning false lets the EditText still process the touch itself, such as placing
            // the cursor.
            false
        }
    }

    override fun initData() {
    }

    override fun setListener() {
        // Registers the LiveData observers before any click or text listener is set.
        observeViewModel()
        layoutPickFrom.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Type 2 is the pick-up address, matching the type 2 branch in the address observer;
            // the send listener uses 3.
            EditErrandAddressActivityLauncher.Builder(2)
                .setAddressInfo(pickAddress)
                .lunch(mContext, 101, object :
                    LaunchCallback {
                    override fun onActivityResult(
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                        // A cancelled edit keeps the earlier address and its views as they were.
                        if (resultCode != RESULT_OK)
                            return
                        // An OK result without the "addressInfo" extra leaves pickAddress null, so
                        // the block below is skipped and updateSubmitButton disables submit.
                        pickAddress = data?.getSerializableExtra("addressInfo") as ErrandAddressInfo?
                        pickAddress?.let {
                            tvPickTitle.text = it.detail
                            tvPickTitle.setTextColor(resources.getColor(R.color.Blk_1))
                            tvPickContact.text = "${it.contactName}    ${it.phoneNo}"
                            tvPickContact.visibility = View.VISIBLE
                            // Saving the id lets loadSavedAddresses restore this address the next
                            // time the form opens.
                            SpUtilMigrations.getInstance().putString("errand_address_pick_id_${UserManager2.getInstance().getUserIdOrAlternative()}", it.addressId)
                        }
                        updateSubmitButton()
                    }

                })
        }
        layoutSendTo.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Same flow as the pick-up listener, using type 3 and the send-address key.
            EditErrandAddressActivityLauncher.Builder(3)
                .setAddressInfo(sendAddress)
                .lunch(mContext, 101, object :
                    LaunchCallback {
                    override fun onActivityResult(
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                        if (resultCode != RESULT_OK)
                            return
                        // As above, a missing extra leaves sendAddress null.
                        sendAddress = data?.getSerializableExtra("addressInfo") as ErrandAddressInfo?
                        sendAddress?.let {
                            tvSendTitle.text = it.detail
                            tvSendTitle.setTextColor(resources.getColor(R.color.Blk_1))
                            tvSendContact.text = "${it.contactName}    ${it.phoneNo}"
                            tvSendContact.visibility = View.VISIBLE
                            SpUtilMigrations.getInstance().putString("errand_address_send_id_${UserManager2.getInstance().getUserIdOrAlternative()}", it.addressId)
                        }
                        updateSubmitButton()
                    }

                })
        }
        layoutDeadline.setOnClickListener { onDeadlineClick() }
        layoutReward.setOnClickListener { onRewardClick() }
        // Appending with += keeps any filters already set on the fields; both text fields are
        // capped at 300.
        etTaskDesc.filters += MaxLengthInputFilter(300)
        etPrivateTips.filters += MaxLengthInputFilter(300)
        btnSubmit.setOnClickListener { onSubmitClick() }

        // Shared by the reward and description fields, since both are required by isFormValid.
        val textWatcher2 = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateSubmitButton()
            }
        }
        etRewardValue.addTextChangedListener(textWatcher2)
        etTaskDesc.addTextChangedListener(textWatcher2)

        // Switches the reward and pay-amount display between the empty and filled states.
        etRewardValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.toString().isEmpty()) {
                    // Empty reward: pay amount shows "- -", coin signs cleared and the range hint
                    // restored.
                    tvPayAmount.text = "- -"
                    tvPayAmountSign.text = ""
                    tvRewardSign.text = ""
                    tvRewardSign.visibility = View.GONE
                    etRewardValue.setTypeface(Typeface.DEFAULT)
                    etRewardValue.hint = rewardHint
                } else {
                    // Mirrors the raw text, so the pay amount shows unclamped input until
                    // clampRewardValue rewrites the field.
                    tvPayAmount.text = editable.toString()
                    tvPayAmountSign.text = StringUtil2.getStringRes(R.string.ic_jinbi_1)
                    tvRewardSign.text = StringUtil2.getStringRes(R.string.ic_jinbi_1)
                    tvRewardSign.visibility = View.VISIBLE
                    etRewardValue.setTypeface(rewardTypeface)
                    etRewardValue.hint = ""
                }
            }
        })
        // Returning true consumes Done, so TextView's default Done handling is skipped and only
        // the clamp runs.
        etRewardValue.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clampRewardValue()
                true
            } else false
        }

        // window inset 监听：键盘弹起/收起时处理视图和底栏
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)
        ) { view, insets ->
            keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // The bottom bar is hidden while the IME is shown, so it does not sit above the
            // keyboard.
            layoutBottomBar.visibility = if (keyboardVisible) View.GONE else View.VISIBLE
            if (!keyboardVisible) {
                // Clamping here covers every way the keyboard can close, not just the Done key.
                clampRewardValue()
            }
            // Insets are passed back unchanged; the listener only observes them.
            insets
        }
    }

    /**
     * 键盘弹起时先收起键盘，稍后再弹出时限选择器
     */
    private fun onDeadlineClick() {
        // Both the keyboard path and the direct path are guarded against fast repeated taps.
        if (ClickGuard.isFastClick()) {
            return
        }
        if (keyboardVisible) {
            SoftInputUtils.hideSoftInputForActivity(this, null)
            // The picker opens 200 ms after the hide request rather than at once.
            mHandler.postDelayed({ showDeadlinePicker() }, 200L)
            return
        }
        showDeadlinePicker()
    }

    /**
     * 点击悬赏区域时聚焦金额输入框，光标移到末尾并弹出键盘
     */
    private fun onRewardClick() {
        // Focus first, so the selection and the posted showSoftInput2 apply to the reward field;
        // focus alone does not open the keyboard here.
        etRewardValue.requestFocus()
        // Puts the cursor at the end, for example at 3 for "120".
        etRewardValue.setSelection(etRewardValue.text?.length ?: 0)
        etRewardValue.post {
            SoftInputUtils.showSoftInput2(etRewardValue, null)
        }
    }

    /**
     * 有图片时先压缩上传再下单，否则直接下单
     */
    private fun onSubmitClick() {
        // Passing true makes isFormValid also require the agreement and show its toast; fast taps
        // are dropped first.
        if (ClickGuard.isFastClick() || !isFormValid(true)) {
            return
        }
        // The list always holds something after setupNineSquare, so this test alone does not mean
        // real photos exist.
        if (mediaList.isNotEmpty()) {
            var uploadList: List<MediaFileBean> = mediaList
            if (findDefaultMediaIndex() != -1) {
                // The placeholder is dropped by trimming the last entry, since addDefaultMedia
                // only ever appends it at the end.
                uploadList = mediaList.subList(0, mediaList.size - 1)
            }
            hyBlankPage.setStatus(-13)
            // Compression and the order call then run from the background executor via
            // uploadMediaFiles.
            HyApp.getExecutors().getExecutor().execute {
                uploadMediaFiles(uploadList)
            }
            return
        }
        // Without photos the order goes out at once, with null as the media list.
        hyBlankPage.setStatus(-13)
        mViewModel.createErrandOrder(
            pickAddress?.addressId ?: "",
            sendAddress?.addressId ?: "",
            circleId,
            selectedBoard?.boardId ?: "",
            etTaskDesc.text.toString() ?: "",
            null,
            etPrivateTips.text.toString() ?: "",
            deadlineOption?.getNumericValue() ?: 0L,
            etRewardValue.text.toString() ?: ""
        )
    }

    /**
     * 将输入的悬赏金额限制在配置的最小值和最大值之间，无法解析时重置为最小值
     */
    private fun clampRewardValue() {
        try {
            // An empty field is left alone, as isFormValid already rejects it.
            if (!TextUtils.isEmpty(etRewardValue.text)) {
                val min = amountConfig!!.min.toFloat()
                val max = amountConfig!!.max.toFloat()
                // With min "1" and max "100": "500" becomes "100", "0" becomes "1", and "05"
                // becomes "5".
                val value = etRewardValue.text.toString().toFloat()
                var result = etRewardValue.text.toString()
                if (value < min) {
                    result = amountConfig!!.min
                } else if (value > max) {
                    result = amountConfig!!.max
                } else {
                    result = etRewardValue.text.toString().toInt().toString()
                }
                // setText fires both text watchers again, refreshing the pay amount and the button
                // state.
                etRewardValue.setText(result)
                // Selection is posted so it applies after the new text is set, leaving the cursor
                // at the end.
                etRewardValue.post {
                    etRewardValue.setSelection(result.length)
                }
                return
            }
        } catch (e: NumberFormatException) {
            // Unparseable text falls back to the configured minimum, or to an empty field if no
            // config has arrived.
            val min = amountConfig?.min ?: ""
            etRewardValue.setText(min)
            etRewardValue.post {
                etRewardValue.setSelection(min.length)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 在布局完成后调整悬赏输入框的起始偏移，避免文本与标签重叠。
     */
    private fun postRewardPadding() {
        etRewardValue.post {
            // Both positions are window coordinates, so the label's right edge and the field's
            // text start can be compared directly.
            val location = IntArray(2)
            tvRewardLabel.getLocationInWindow(location)
            val labelRight = location[0] + tvRewardLabel.width
            etRewardValue.getLocationInWindow(location)
            // For example, label at x 40 and width 120 gives 160; field at x 100 with 50 total
            // left padding gives 150, and 150 ≤ 160 clears the padding.
            if (location[0] + etRewardValue.totalPaddingLeft <= labelRight) {
                etRewardValue.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * 在 onPause 时清理输入焦点并收起键盘。
     */
    override fun onPause() {
        super.onPause()
        // Leaving the screen drops focus and closes the keyboard, as also happens after a deadline
        // is picked.
        clearFocusAndHideKeyboard()
    }

    /**
     * 初始化图片九宫格及其点击、删除事件
     */
    private fun setupNineSquare() {
        nineSquareView.setViewType(1)
        // Seeds the add-photo placeholder so the grid always shows an add tile on first render.
        if (mediaList.isEmpty()) {
            val m = MediaFileBean()
            m.absolutePath = "default"
            mediaList.add(m)
        }
        nineSquareView.setImageFileBean(mediaList)
        // After removal, addDefaultMedia restores a placeholder if none remains and fewer than 9
        // entries are left.
        nineSquareView.deleteClickListener = { position, _ ->
            nineSquareView.removeImageAt(position)
            addDefaultMedia()
        }
        nineSquareView.itemClickListener = { click, lists ->
            if (mediaList[click].absolutePath == "default") {
                var selected: MutableList<MediaFileBean> = mutableListOf()
                // A lone placeholder (size 1) leaves the preselection empty; otherwise the
                // trailing placeholder is trimmed off.
                if (findDefaultMediaIndex() != -1 && mediaList.size > 1) {
                    selected = mediaList.subList(0, mediaList.size - 1)
                }
                PhotoWall.create(mContext as FragmentActivity)
                    .setSelectedMedia(selected)
                    .setMediaType(MediaType.PHOTO)
                    .setEnableEdit(false)
                    .setShowOriginal(false)
                    .setMultipleSelect(true)
                    .setMaxCount(9)
                    .setShowCamera(false)
                    .setOnMediaResourceListener2(object : ListResultListener<Any?> {
                        override fun onComplete(data: List<Any?>) {
                            // The picker result replaces the whole list, then the placeholder is
                            // appended again if there is room.
                            mediaList.clear()
                            mediaList.addAll(data.filterIsInstance<MediaFileBean>())
                            addDefaultMedia()
                            nineSquareView.setImageFileBean(mediaList)
                        }
                    })
                    .checkAndLaunch()
            } else {
                val arrayList = ArrayList<ImageInfo?>()
                val picList = ArrayList<PrewOptionBuilder.MediaEntry>()
                (lists as List<MediaFileBean>).forEachIndexed { index, it ->
                    if (it.absolutePath != "default") {
                        arrayList.add(nineSquareView.getImageInfo(index, it.bh, it.bw))
                        // playPath carries the item's index as a string.
                        val data = MediaOptionMapper.toImageEntry(it).apply { playPath = "" + index }
                        picList.add(data)
                    }
                }
                ActivityModel.toNormalMultiPrewActivity(mContext, click, picList, arrayList, null)
            }
        }
    }

    /**
     * 绑定当前圈子的任务类型
     */
    private fun renderBoardOptions() {
        // An empty list keeps whatever buttons already exist.
        if (this.boardList.isEmpty()) return
        this.selectedBoard = null
        this.rgOrderType.removeAllViews()

        val horizontalPadding = DensityUtils.dp2px(mContext, 8f)
        val verticalPadding = DensityUtils.dp2px(mContext, 7f)
        val margin = DensityUtils.dp2px(mContext, 10f)
        val extraMargin = DensityUtils.dp2px(mContext, 12f)
        boardList.forEachIndexed { index, board ->
            val radioButton = RadioButton(mContext).apply {
                // A generated id is needed so rgOrderType.check can single out this button.
                id = View.generateViewId()
                text = board.boardName
                // The tag carries the board, so the click listener can recover it without a
                // lookup.
                tag = board
                // A null button drawable hides the radio circle; selection shows only through the
                // background selector and text color.
                buttonDrawable = null
                setTextColor(
                    ContextCompat.getColorStateList(
                        mContext,
                        R.color.check_blue_1
                    )
                )
                setBackgroundResource(R.drawable.selector_tab_order_task)
                gravity = Gravity.CENTER
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            val params = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The last button gets 10 + 12 = 22 dp end margin; the others get 10 dp.
                if (index == boardList.size - 1) {
                    marginEnd = margin + extraMargin
                } else {
                    marginEnd = margin
                }
            }
            radioButton.setOnClickListener {
                // Checking explicitly keeps the group to one selection, then the board is stored
                // and the button state refreshed.
                rgOrderType.check(radioButton.id)
                selectedBoard = radioButton.tag as CircleBoard
                updateSubmitButton()
            }
            rgOrderType.addView(radioButton, params)
        }
        // Nothing starts checked, matching selectedBoard being null.
        rgOrderType.clearCheck()
    }

    /**
     * 设置协议勾选框的图标和协议链接文案
     */
    private fun setupAgreementText() {
        val checkboxSize = DensityUtils.dp2px(mContext, 15f)
        val drawablePadding = DensityUtils.dp2px(mContext, 6f)
        val checkboxState = ContextCompat.getDrawable(this, R.drawable.selector_top_manager_cancel)
        // Compound drawables need explicit bounds, here a 15 dp square.
        checkboxState?.setBounds(0, 0, checkboxSize, checkboxSize)
        cbAgreement.setCompoundDrawables(checkboxState, null, null, null)
        cbAgreement.compoundDrawablePadding = drawablePadding

        val agreementText = SpannableString("已阅读并同意《跑腿服务用户协议》和《星云支付协议》")
        // Indices 6 to 16 cover the first bracketed title with its brackets; the second span runs
        // from index 17, the next opening bracket, to the end.
        agreementText.setSpan(
            LinkSpan2("https://h5.example/in/protocol/errandService", "", 0, 0, "0", R.color.Blu_1, null),
            6,
            16,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        agreementText.setSpan(
            LinkSpan2("https://h5.example/in/protocol/pay-service", "", 0, 0, "0", R.color.Blu_1, null),
            17,
            agreementText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        cbAgreement.text = agreementText
        // LinkMovementMethod is what lets taps reach the link spans inside the checkbox text.
        cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from showing a colored background.
        cbAgreement.highlightColor = resources.getColor(R.color.transparent)
    }

    /**
     * 隐私信息标签中括号部分置灰
     */
    private fun setPrivateInfoLabel() {
        val privateInfoText = SpannableStringBuilder("隐私信息（非必填，跑腿员接单后可见）")
        // The opening bracket sits at index 4 and the string is 18 characters long, so indices 4
        // to 18 gray out the whole bracketed part.
        privateInfoText.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.Blk_6)),
            "隐私信息（非必填，跑腿员接单后可见）".indexOf("（"),
            18,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPrivateInfoLabel.text = privateInfoText
    }

    /**
     * 在标签末尾追加红色必填标记
     */
    private fun appendRequiredMark(textView: TextView) {
        // Appending first makes the star the last character, for example index 4 of a 5-character
        // label.
        textView.append("*")
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.Red_1))
        // Rebuilding from toString drops any spans the label had, so only the red star stays
        // styled.
        val spanText = SpannableStringBuilder(textView.text.toString()).also {
            it.setSpan(
                colorSpan,
                textView.text.length - 1,
                textView.text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spanText
    }

    /**
     * 按本地保存的地址 id 批量拉取取件和收件地址
     */
    private fun loadSavedAddresses() {
        // Keys include the user id, so each account restores its own addresses; a missing key
        // yields "".
        val pickAddressId = SpUtilMigrations.getInstance().getStringOrDefault("errand_address_pick_id_${UserManager2.getInstance().getUserIdOrAlternative()}", "")
        val sendAddressId = SpUtilMigrations.getInstance().getStringOrDefault("errand_address_send_id_${UserManager2.getInstance().getUserIdOrAlternative()}", "")
        val list = ArrayList<String>()
        if (!TextUtils.isEmpty(pickAddressId)) {
            list.add(pickAddressId)
        }
        if (!TextUtils.isEmpty(sendAddressId)) {
            list.add(sendAddressId)
        }
        // Ids that are empty are skipped, so the list can hold zero, one or two ids.
        mViewModel.loadAddressesBatch(list)
    }

    /**
     * 订阅板块列表、地址、配置和下单结果
     */
    private fun observeViewModel() {
        mViewModel.boardListLiveData.observe(this) { response ->
            if (!response.isStatusOk || response.data == null || CollectionUtils2.isEmpty(response.data!!.boardList)) {
                return@observe
            }
            (boardList as MutableList).clear()
            (boardList as MutableList).addAll(response.data!!.boardList!!)
            renderBoardOptions()
        }
        mViewModel.addressListLiveData.observe(this) { response ->
            if (response != null && response.isStatusOk) {
                // Type 2 entries become the pick-up address and type 3 the send address; other
                // types are ignored.
                for (item in response.data!!.addressList) {
                    if (item.type == 2) {
                        pickAddress = item
                        pickAddress?.apply {
                            // detail, phone and contact name are decrypted in place with
                            // CryptoUtils.aesDecrypt, using a value from CtaNativeApi, before
                            // being shown.
                            detail = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), detail)
                            phoneNo = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), item.phoneNo)
                            contactName = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), item.contactName)
                        }
                        // The returned id is written back, keeping the stored key in step with
                        // what the server returned.
                        SpUtilMigrations.getInstance().putString("errand_address_pick_id_${UserManager2.getInstance().getUserIdOrAlternative()}", pickAddress?.addressId ?: "")
                    } else if (item.type == 3) {
                        sendAddress = item
                        sendAddress?.apply {
                            detail = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), detail)
                            phoneNo = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), item.phoneNo)
                            contactName = CryptoUtils.aesDecrypt(CtaNativeApi.abc49b46175938aab31649ed5ec13ff32(), item.contactName)
                        }
                        SpUtilMigrations.getInstance().putString("errand_address_send_id_${UserManager2.getInstance().getUserIdOrAlternative()}", sendAddress?.addressId ?: "")
                    }
                }
                updateSubmitButton()
            }
            // These views are refreshed from the fields even after a failed response, using Blk_2
            // rather than the Blk_1 used after editing.
            sendAddress?.let {
                tvSendTitle.setTextColor(resources.getColor(R.color.Blk_2))
                tvSendTitle.text = it.detail
                tvSendContact.text = "${it.contactName}    ${it.phoneNo}"
                tvSendContact.visibility = View.VISIBLE
            }
            pickAddress?.let {
                tvPickTitle.setTextColor(resources.getColor(R.color.Blk_2))
                tvPickTitle.text = it.detail
                tvPickContact.text = "${it.contactName}    ${it.phoneNo}"
                tvPickContact.visibility = View.VISIBLE
            }
        }
        mViewModel.errandConfigLiveData.observe(this) { response ->
            if (response != null && response.isStatusOk) {
                amountConfig = response.data!!.amountConfig
                // Options are appended, not replaced.
                timeLimitOptions.addAll(response.data!!.timeLimitOptions)
                // For example, min "1" and max "100" give a hint starting "1~100".
                rewardHint = "${amountConfig?.min}~${amountConfig?.max}元，佣金越高，接单率也将越高"

                // The hint is shown only when the field is empty; a typed amount keeps no hint.
                if (TextUtils.isEmpty(etRewardValue.text)) {
                    etRewardValue.hint = rewardHint
                }
                hyBlankPage.setStatus(-3)
            } else {
                hyBlankPage.setStatus(-1)
            }
            // Runs after both success and failure, once the layout settles.
            postRewardPadding()
        }
        mViewModel.deliveryLiveData.observe(this) { response ->
            if (response.isStatusOk) {
                val orderId = response.data!!.orderId
                ErrandOrderDetailActivityLauncher.Builder()
                    .setOrderId(orderId)
                    .setNeedPay(true)
                    .lunch(mContext)
                // The form closes only on success; on failure it stays open with its input kept.
                finish()
            }
            // Runs for success and failure alike, ending the -13 state that submit set.
            hyBlankPage.setStatus(-3)
        }
    }

    /**
     * 表单填写完整时启用提交按钮
     */
    private fun updateSubmitButton() {
        // The button is reset to disabled on each call, so it becomes NORMAL only while every
        // required field is filled.
        btnSubmit.status = HyNormalButton.Status.SUCCESS_DISABLE
        btnSubmit.setTextColor(resources.getColor(R.color.Blk_1))
        if (isFormValid()) {
            btnSubmit.status = HyNormalButton.Status.NORMAL
        }
    }

    /**
     * 校验必填项，checkProtocol 为 true 时还要求勾选协议
     */
    private fun isFormValid(checkProtocol: Boolean = false): Boolean {
        // Photos and private notes are optional and never checked; the agreement is checked only
        // on submit, so it never greys out the button.
        if (pickAddress == null) {
            return false
        }
        if (sendAddress == null) {
            return false
        }
        if (selectedBoard == null) {
            return false
        }
        if (TextUtils.isEmpty(etTaskDesc.text)) {
            return false
        }
        if (deadlineOption == null) {
            return false
        }
        if (TextUtils.isEmpty(etRewardValue.text)) {
            return false
        }
        if (checkProtocol && !cbAgreement.isChecked) {
            ToastUtil.showToastText(mContext, "请勾选跑腿用户服务协议")
            return false
        }
        return true
    }

    /**
     * 弹出时限选择器，选中后刷新时限文案和按钮状态
     */
    private fun showDeadlinePicker() {
        // Before the config arrives there are no options, and taps are ignored.
        if (CollectionUtils2.isEmpty(timeLimitOptions)) {
            return
        }
        // One dialog is created lazily and reused on later taps.
        if (pickerView == null) {
            pickerView = PickerDialog(mContext)
        }
        PickerHelper.show<ErrandTimeLimitOption>(timeLimitOptions, pickerView
        ) { option ->
            deadlineOption = option
            tvDeadlineValue.text = option.desc
            updateSubmitButton()
            tvDeadlineValue.setTextColor(resources.getColor(R.color.Blk_2))
            clearFocusAndHideKeyboard()
        }
        // 50 ms after opening, the content scrolls to the bottom and input focus is dropped.
        scrollContent.postDelayed({
            scrollContent.fullScroll(View.FOCUS_DOWN)
            clearFocusAndHideKeyboard()
        }, 50)
    }

    /**
     * 压缩图片后收集表单参数并触发创建订单请求
     */
    private fun uploadMediaFiles(
        mediaList: List<MediaFileBean>
    ) {
        // The callback receives the compressed list, which shadows the parameter and is what goes
        // out with the order; all other fields are read when compression finishes.
        MediaUploadHelper.compressAsync(mediaList, object : UploadCallback {
            override fun onSuccess(mediaList: List<MediaFileBean>) {
                mViewModel.createErrandOrder(
                    pickAddress?.addressId ?: "",
                    sendAddress?.addressId ?: "",
                    circleId,
                    selectedBoard?.boardId ?: "",
                    etTaskDesc.text.toString() ?: "",
                    mediaList,
                    etPrivateTips.text.toString() ?: "",
                    deadlineOption?.getNumericValue() ?: 0L,
                    etRewardValue.text.toString() ?: ""
                )
            }
        })
    }

    /**
     * 图片不足 9 张且没有占位项时，追加一个添加图片的占位项
     */
    private fun addDefaultMedia() {
        // With 8 photos a placeholder is added, making 9 entries; with 9 photos none is added.
        if (mediaList.size < 9 && findDefaultMediaIndex() == -1) {
            val placeholder = MediaFileBean()
            placeholder.absolutePath = "default"
            mediaList.add(placeholder)
        }
    }

    /**
     * 键盘弹起时，点击输入框和悬赏区域以外的地方收起键盘。
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only touch-downs are checked, and only while the keyboard is up.
        if (ev?.action == MotionEvent.ACTION_DOWN && keyboardVisible) {
            val decorView = window.decorView
            val touchView = findTouchedView(decorView, ev.rawX.toInt(), ev.rawY.toInt())
            
            // Touches on any EditText or on the reward row or label keep the keyboard open.
            if (touchView !is EditText && touchView != layoutReward && touchView != tvRewardLabel) {
                SoftInputUtils.hideSoftInputForActivity(this, null)
            }
        }
        // The event is always passed on, so the hide request does not swallow the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 按屏幕坐标自顶向下寻找最深层的被触摸视图
     */
    private fun findTouchedView(view: View, rawX: Int, rawY: Int): View? {
        // Hidden or gone views are skipped along with all their children.
        if (view.visibility != View.VISIBLE) {
            return null
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height

        // Edges count as inside: a view at x 100 with width 50 accepts rawX from 100 to 150.
        if (rawX < left || rawX > right || rawY < top || rawY > bottom) {
            return null
        }

        // 如果是 ViewGroup，递归检查子视图
        if (view is ViewGroup) {
            // Children are scanned last to first, so the child drawn on top wins where siblings
            // overlap.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                val hitChild = findTouchedView(child, rawX, rawY)
                if (hitChild != null) {
                    return hitChild
                }
            }
        }
        // No child contains the point, so this view is the deepest hit.
        return view
    }

    /**
     * 返回添加图片占位项的位置，没有则返回 -1。
     */
    private fun findDefaultMediaIndex(): Int {
        // A linear scan; in practice the placeholder is the last entry or absent.
        for (i in mediaList.indices) {
            if (mediaList[i].absolutePath == "default") {
                return i
            }
        }
        return -1
    }

    /**
     * 清除当前页面输入焦点并收起键盘。
     */
    private fun clearFocusAndHideKeyboard() {
        val current = currentFocus
        // Only an EditText loses its focus; other focused views are left as they are.
        if (current is EditText) {
            current.clearFocus()
        }
        // Focus moves to the root layout so no input field keeps it.
        layoutOrderCreateRoot.requestFocus()
        SoftInputUtils.hideSoftInputForActivity(this, null)
    }
}
