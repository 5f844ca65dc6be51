/*
 * Lets the user write or edit a circle notice, switching between the soft keyboard and an emoji
 * panel. initView reads the circle id, any existing notice text and an auditing flag from the
 * intent, and initData asks the view model for a saved draft of that circle. observeViewModel
 * fills the editor from the draft or the passed text. Each text change marks the notice as changed
 * and recounts the remaining length, which also enables or disables the submit button. A
 * successful submit clears the draft and closes the page; otherwise onDestroy saves changed,
 * unsent text as a draft unless the notice is under audit.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.emojitextview.HyLargeEmojiEditText
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ClickListenerWrapper
import unnamed.CircleManageViewModel
import unnamed.FragmentWrappers
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.ToastUtil

class CircleNoticeManageActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Input modes: MODE_NONE means the keyboard side is active, and MODE_EMOJI means the emoji
         * panel is showing.
         */
        private const val MODE_NONE = 0

        private const val MODE_EMOJI = 1

        /**
         * updateCount measures against twice this value and displays half of what remains, so the
         * shown count is in units of MAX_LENGTH.
         */
        private const val MAX_LENGTH = 1000

    }

    private var circleId: String = ""

    private lateinit var inputEditText: HyLargeEmojiEditText

    private lateinit var touchView: View

    private lateinit var userNameTips: TextView

    private lateinit var countText: TextView

    private lateinit var panelLayout: RelativeLayout

    private lateinit var stickerOrKeyboardIcon: ImageView

    private lateinit var emojiPanel: HyFacePanel

    private lateinit var rootLayout: HyKeyboardResizeLayout

    private lateinit var navigation: HyNavigation

    private lateinit var viewModel: CircleManageViewModel

    private var inputMode = MODE_NONE

    //通告内容
    private var noticeText: String? = null

    /**
     * Set by every edit and reset after a successful submit, so onDestroy only saves a draft for
     * text the user changed and did not send.
     */
    private var noticeChanged = false

    /**
     * When true, a loaded draft does not replace the passed text, and no draft is saved on exit.
     */
    private var isAuditing = false

    /**
     * Kept in step with the submit button's enabled state by updateCount and checked again in the
     * submit handler.
     */
    private var withinLimit = true

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.page_title)
        inputEditText = findViewById(R.id.et_input)
        touchView = findViewById(R.id.view_touch)
        userNameTips = findViewById(R.id.tv_user_name_tips)
        stickerOrKeyboardIcon = findViewById(R.id.iv_sticker_or_keyboard)
        countText = findViewById(R.id.tv_count)
        panelLayout = findViewById(R.id.rl_pannel)
        emojiPanel = findViewById(R.id.emoji_input)
        rootLayout = findViewById(R.id.root_view)
    }

    override fun getContentViewResId() = R.layout.activity_notice_manage

    override fun initData() {
        viewModel = FragmentWrappers.wrapActivity(this).get(CircleManageViewModel::class.java)
        viewModel.loadNoticeDraft(circleId)
    }

    override fun initView() {
        if (intent.getStringExtra("circleId") != null) {
            // circleId stays empty when the intent carries no id.
            circleId = intent.getStringExtra("circleId") ?: ""
        }
        if (intent.getStringExtra("notice_text") != null) {
            noticeText = intent.getStringExtra("notice_text")
        }
        isAuditing = intent.getBooleanExtra("notice_isauditing", false)
        // The title reflects only the text passed in the intent, because the draft has not been
        // applied at this point.
        if (TextUtils.isEmpty(noticeText)) {
            navigation.setTitle(resources.getString(R.string.circle_noticle_manage_title))
        } else {
            navigation.setTitle(resources.getString(R.string.circle_notice_modify_title))
        }
        emojiPanel.setEditText(inputEditText)
        navigation.getRightNormalButton().setInterceptClickEventWhenDisabled(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sticker_or_keyboard -> {
                // Each tap swaps between the two modes and swaps the icon to show the other input
                // choice.
                if (inputMode == MODE_NONE) {
                    rootLayout.hideKeyboard()
                    emojiPanel.show()
                    stickerOrKeyboardIcon.setImageResource(R.drawable.ic_keyboard_black_normal)
                    inputMode = MODE_EMOJI
                } else if (inputMode == MODE_EMOJI) {
                    rootLayout.showKeyboard(inputEditText)
                    emojiPanel.hide()
                    stickerOrKeyboardIcon.setImageResource(R.drawable.ic_look_black_normal)
                    inputMode = MODE_NONE
                }
            }
        }
    }

    override fun onDestroy() {
        // Saves only when the user edited the text, the notice is not under audit, and some text
        // has been captured by updateCount.
        if (noticeChanged && !isAuditing && noticeText != null)
            viewModel.saveNoticeDraftAsync(circleId, noticeText!!)
        super.onDestroy()
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        stickerOrKeyboardIcon.setOnClickListener(this)

        // Consumes every touch on the root layout so that tapping blank space just hides the
        // keyboard.
        rootLayout.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                //点击空白区域隐藏软键盘
                SoftInputUtils.hideSoftInputForEditText(inputEditText, null)
                return true
            }
        })

        touchView.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // The overlay handles only the first touch: it removes itself, focuses the editor
                // and places the cursor after the current text before showing the keyboard.
                touchView.visibility = View.GONE
                inputEditText.requestFocus()
                if (!StringUtil2.isBlankText(noticeText))
                    inputEditText.setSelection(noticeText!!.length)
                rootLayout.showKeyboard(inputEditText)
                return true
            }
        })

        inputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                msg: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                msg?.let {
                    noticeChanged = true
                    updateCount()
                }
            }
        })

        // Any press on the editor returns to keyboard mode; returning false lets the editor still
        // process the touch itself.
        inputEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                rootLayout.showKeyboard(inputEditText)
                emojiPanel.hide()
                stickerOrKeyboardIcon.setImageResource(R.drawable.ic_look_black_normal)
                inputMode = MODE_NONE
            }
            false
        }

        navigation.getRightNormalButton().setOnClickListener(ClickListenerWrapper {
            // Submits only while within the length limit; otherwise a toast explains the limit and
            // nothing is sent.
            if (withinLimit)
                noticeText?.let {
                    viewModel.modifyCircleNotice(circleId, it)
                }
            else ToastUtil.showToastText(
                this,
                resources.getString(R.string.circle_notice_limit_tips)
            )
        })

        observeViewModel()

    }

    private fun observeViewModel() {
        viewModel.noticeDraftResult.observe(this) {
            if (it != null) {
                // A non-empty draft overrides the intent text, except while the notice is under
                // audit.
                if (!isAuditing && !TextUtils.isEmpty(it)) {
                    noticeText = it
                }
                if (!TextUtils.isEmpty(noticeText)) {
                    // replaceSelection fires the text watcher, which would set noticeChanged;
                    // restoring the earlier value keeps a programmatic fill from counting as a
                    // user edit.
                    val changed = noticeChanged
                    inputEditText.replaceSelection(noticeText!!)
                    noticeChanged = changed
                }
                // Runs even when there is no text, so the counter and button state are
                // initialised.
                updateCount()
            }
        }
        viewModel.modifyResult.observe(this) {
            // After a successful change, the draft is cleared and noticeChanged is reset so
            // onDestroy does not save it again.
            if (it != null && it.isStatusOk()) {
                noticeChanged = false
                viewModel.clearNoticeDraftAsync(circleId)
                ToastUtil.showToastText(
                    this,
                    resources.getString(R.string.circle_notice_success)
                )
                finish()
            }
        }
    }

    private fun updateCount() {
        // noticeText always mirrors the editor after this call.
        noticeText = inputEditText.text.toString()
        val remaining = MAX_LENGTH * 2 - TagTextUtil.getWidthIgnoringTags(inputEditText.text)
        // Integer division truncates toward zero: a width of 1995 gives remaining 5 and shows 2,
        // and a width of 2001 gives remaining -1 and shows 0.
        val length = remaining / 2
        // The counter turns red once 10 or fewer units are left.
        if (length > 10) {
            countText.setTextColor(resources.getColor(R.color.Blk_4))
        } else {
            countText.setTextColor(resources.getColor(R.color.Red_1))
        }
        // The button is disabled only when the remaining width is negative, so exactly reaching
        // the limit is still allowed.
        if (remaining < 0) {
            withinLimit = false
            navigation.getRightNormalButton().isEnabled = false
        } else {
            withinLimit = true
            navigation.getRightNormalButton().isEnabled = true
        }
        countText.text = length.toString()
    }

}
