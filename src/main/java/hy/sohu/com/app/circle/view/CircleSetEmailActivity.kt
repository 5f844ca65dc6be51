/*
 * Lets a circle admin enter an email domain suffix, check it locally and send it to the view
 * model, or switch email verification off. Launch extras are bound into the public fields in
 * initView, and those fields then pick the title, the close link, the hint and the description.
 * initView must run before setListener, because it assigns mViewModel. The confirm button saves
 * the suffix, the close link asks the view model to change the email setting, and the two observed
 * LiveData results report back "1" or "0" through notifyLaunchData before the screen finishes.
 */
package hy.sohu.com.app.circle.view

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.CircleManageViewModel
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
/**
 * @description:圈子设置邮箱
 *
 */
class CircleSetEmailActivity : BaseActivity() {
    /**
     * Accepts only letters, digits, hyphens and inner dots, with no dot at either end and at least
     * two characters, so it matches a domain such as "pku.edu.cn" and rejects a full address with
     * "@".
     */
    private val emailRegex = "^[-a-zA-Z0-9][-a-zA-Z0-9.]*[-a-zA-Z0-9]\$"

    lateinit var mViewModel: CircleManageViewModel
    private lateinit var navigation: HyNavigation
    private lateinit var tvTitle: TextView
    private lateinit var tvDes: TextView
    private lateinit var tvEmailLeft: TextView
    private lateinit var etInput: HyEmojiEditText
    private lateinit var viewDivider: View
    private lateinit var tvTips: TextView
    private lateinit var btnOk: HyNormalButton
    private lateinit var tvCloseEmail: TextView

    // Filled in by LauncherService.bind
    @JvmField
    var circleId = ""
    @JvmField
    var emptyHint = ""
    /**
     * When true, the close title is used and the close-email link is shown.
     */
    @JvmField
    var isClose = false
    @JvmField
    var desText = ""
    @JvmField
    var exampleEmail = ""
    /**
     * Read after LauncherService.bind, so isClose already holds the launch value.
     */
    val navTitle: String
        get() = if (isClose) {
            StringUtil2.getStringRes(R.string.circle_email_set_close_title)
        } else {
            StringUtil2.getStringRes(R.string.circle_email_set_title)
        }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        tvTitle = findViewById(R.id.tv_title)
        tvDes = findViewById(R.id.tv_des)
        tvEmailLeft = findViewById(R.id.tv_email_left)
        etInput = findViewById(R.id.et_input)
        viewDivider = findViewById(R.id.view_divider)
        tvTips = findViewById(R.id.tv_tips)
        btnOk = findViewById(R.id.btn_ok)
        tvCloseEmail = findViewById(R.id.tv_close_email)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_set_email
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Must come first, since the lines below read isClose, exampleEmail and desText.
        LauncherService.bind(this)
        mViewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        navigation.setDefaultGoBackClickListener(this)
        navigation.setTitle(navTitle)
        tvCloseEmail.visibility = if (isClose) View.VISIBLE else View.GONE
        btnOk.applyRoundBackground()
        // Stays disabled until the text watcher sees non-empty input.
        btnOk.isEnabled = false
        // An empty exampleEmail falls back to the default hint, and otherwise the example is shown
        // after the prefix. The same rule is repeated when a valid input clears an earlier error.
        tvTips.text = if (exampleEmail.isEmpty()) {
            getString(R.string.circle_email_tips)
        } else {
            "示例：$exampleEmail"
        }
        tvTips.setTextColor(resources.getColor(R.color.Blk_7))
        tvDes.text = if (desText.isEmpty()) getString(R.string.circle_email_verify_des) else desText
    }

    override fun initData() {

    }

    override fun setListener() {
        // Only a successful result reports "0", shows the closed toast and finishes, and any other
        // status leaves the screen as it is.
        mViewModel.mailSetQueryResult.observe(this) {
            if (it.isStatusOk()) {
                // 关闭
                notifyLaunchData("0")
                ToastUtil.showToastText(mContext, getString(R.string.circle_email_close_toast))
                finish()
            }
        }
        // On failure the server message replaces the hint in red, so the user can edit the input
        // and retry.
        mViewModel.mailSetResult.observe(this) {
            if (it.isStatusOk()) {
                notifyLaunchData("1")
                finish()
            } else {
                tvTips.text = it.message
                tvTips.setTextColor(resources.getColor(R.color.Red_2))
            }
        }
        btnOk.setOnClickListener {
            etInput.text.toString().let { text ->
                if (!text.contains(".edu.")) {
                    tvTips.text = getString(R.string.edu_email_toast)
                    tvTips.setTextColor(resources.getColor(R.color.Red_2))
                    return@setOnClickListener
                }
                // "pku.edu.cn" passes both checks and is sent with circleId.
                val isMatch = Regex(emailRegex).matches(text)
                if (isMatch) {
                    tvTips.text = if (exampleEmail.isEmpty()) {
                        getString(R.string.circle_email_tips)
                    } else {
                        "示例：$exampleEmail"
                    }
                    tvTips.setTextColor(resources.getColor(R.color.Blk_7))
                    // 保存邮箱并验证邮箱
                    mViewModel.updateMailSuffix(circleId, text)
                } else {
                    tvTips.text = getString(R.string.circle_email_verify_regex_failed)
                    tvTips.setTextColor(resources.getColor(R.color.Red_2))
                }
            }
        }
        // Uses the same circleId, and its result arrives through mailSetQueryResult.
        tvCloseEmail.setOnClickListener {
            mViewModel.queryMailSetStatus(circleId)
        }

        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any non-empty text, including spaces, enables the button, while clearing the field
            // restores the disabled round style.
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = TextUtils.isEmpty(s.toString())
                if (!isEmpty) {
                    btnOk.setButtonType(4)
                    btnOk.isEnabled = true
                } else {
                    btnOk.applyRoundBackground()
                    btnOk.isEnabled = false
                }
            }
        })
    }
}
