/*
 * Drives a screen where the user enters a school email address and an emailed verification code,
 * then submits both through CampusVerifyViewModel. Text watchers and a focus listener run
 * validateMailAddress and validateEduCode, which cross-check each other to set the submit button,
 * the get-code link and the error labels. Tapping the link asks the view model to send a code. A
 * successful send starts a 60-second countdown keyed "mail_code", and codeCountingDown keeps the
 * link disabled while it runs. A successful submit swaps in the success layout and posts an
 * IdentityStatusEvent on LiveDataBus.
 */
package hy.sohu.com.app.circle.campus.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.campus.bean.IdentityStatusEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.ClickGuard
import unnamed.CampusVerifyViewModel
import unnamed.CountDownTimer2
import unnamed.CountDownUtil
import unnamed.Logger2
import unnamed.MsgContentFormatter
import androidx.lifecycle.ViewModelProvider
/**
 * 校园认证邮箱
 */
class EduMailActivity : BaseActivity() {
    /**
     * The countdown's onStart sets this to true, and onFinish or resetCodeState sets it back to
     * false. validateMailAddress reads it to keep the get-code link disabled while a code is
     * pending.
     */
    var codeCountingDown = false
    lateinit var campusViewModel: CampusVerifyViewModel

    /**
     * 是否显示验证码输入框下方的提示
     */
    private var enableTips = true

    /**
     * Guards against duplicate submits. It is set just before submitMail and cleared when the
     * submit result arrives, whether that result is a success or a failure.
     */
    private var submiting = false

    private lateinit var navLayout: HyNavigation
    private lateinit var topImage: ImageView
    private lateinit var mailTitle: TextView
    private lateinit var mailTip1: TextView
    private lateinit var mailTip2: TextView
    private lateinit var addressTitle: TextView
    private lateinit var editAddress: EditText
    private lateinit var addressBottomLine: View
    private lateinit var errorText: TextView
    private lateinit var authCodeTitle: TextView
    private lateinit var editEdu: EditText
    private lateinit var eduBottomLine: View
    private lateinit var errorTextEdu: TextView
    private lateinit var tvGetCode: TextView
    private lateinit var eduMailEndTips: TextView
    private lateinit var eduMailSucessEndTips: TextView
    private lateinit var imgEduPass: ImageView
    private lateinit var btnSubmit: HyNormalButton
    private lateinit var mailLayout: ConstraintLayout
    private lateinit var mailSuccessLayout: ConstraintLayout

    /**
     * Reuses the code field's error label for a smaller grey notice that names the entered
     * address. It also turns off enableTips so later code validation leaves this notice in place.
     * Nothing in this class sets enableTips back to true.
     */
    fun showCodeSentTip() {
        enableTips = false
        errorTextEdu.visibility = View.VISIBLE
        errorTextEdu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        errorTextEdu.setTextColor(Color.parseColor("#8B8B91"))
        errorTextEdu.text = "我们已向您的邮箱" + editAddress.text + "发送了一封验证邮件，请前往邮箱查收并输入邮件中的验证码。\n若未正常收到邮件，可检查邮箱的垃圾箱。"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_edu_mail
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navLayout = findViewById(R.id.nav_layout)
        topImage = findViewById(R.id.top_image)
        mailTitle = findViewById(R.id.mail)
        mailTip1 = findViewById(R.id.mail_tip1)
        mailTip2 = findViewById(R.id.mail_tip2)
        addressTitle = findViewById(R.id.adress_title)
        editAddress = findViewById(R.id.edit_address)
        addressBottomLine = findViewById(R.id.address_bottom_line)
        errorText = findViewById(R.id.error_text)

        authCodeTitle = findViewById(R.id.auth_code_title)
        editEdu = findViewById(R.id.edit_edu)
        eduBottomLine = findViewById(R.id.edu_bottom_line)
        errorTextEdu = findViewById(R.id.error_text_edu)
        imgEduPass = findViewById(R.id.img_edu_pass)
        btnSubmit = findViewById(R.id.btn_submit)
        // Submit starts disabled, and only the validators switch it to NORMAL.
        btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)

        tvGetCode = findViewById(R.id.tv_get_code)

        mailLayout = findViewById(R.id.mail_layout)
        mailSuccessLayout = findViewById(R.id.mail_success_layout)

        eduMailEndTips = findViewById(R.id.edu_mail_endtips)
        eduMailSucessEndTips = findViewById(R.id.edu_mail_sucess_endtips)
    }

    override fun initData() {

    }

    override fun initView() {
        // setListener reads campusViewModel, so this assignment must happen first; reading the
        // lateinit field any earlier throws.
        campusViewModel = ViewModelProvider(this).get(CampusVerifyViewModel::class.java)
        navLayout.setTitle("学校邮箱认证")
        navLayout.setGoBackClickListener { finish() }

        editAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                validateMailAddress(true)
            }

        })
        editEdu.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                validateEduCode(true)
            }

        })

        // Entering the code field re-checks the address, so its error appears even if the address
        // was never edited.
        editEdu.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                validateMailAddress(true)
            }
        }
        btnSubmit.setOnClickListener {
            // Both fields are revalidated with the cross-check off, so an invalid field blocks the
            // request and shows its own message.
            if (submiting || !validateMailAddress(false) || !validateEduCode(false)) {
                return@setOnClickListener
            }
            ClickGuard.guard(mContext)
            submiting = true
            campusViewModel.submitMail(editAddress.text.toString(), editEdu.text.toString())
        }
        tvGetCode.setOnClickListener {
            Logger2.log("zfzfzf", "clickable = ${it.isClickable}")
            editEdu.requestFocus()
            campusViewModel.sendMailCode(editAddress.text.toString())
        }
        // This comes after the listener is attached because setOnClickListener makes a view
        // clickable. The link stays off until validateMailAddress accepts an address.
        tvGetCode.setClickable(false)
    }

    fun validateMailAddress(needCheckEdu: Boolean): Boolean {
        if (editAddress.text == null || editAddress.text.toString().isEmpty()) {
            btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            errorText.visibility = View.VISIBLE
            errorText.text = "邮箱地址不能为空"
            tvGetCode.setClickable(false)
            tvGetCode.setTextColor(Color.parseColor("#80FFBC2F"))
            return false
        }
        if (!MsgContentFormatter.isEmail(editAddress.text.toString())) {
            btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            errorText.visibility = View.VISIBLE
            tvGetCode.setClickable(false)
            tvGetCode.setTextColor(Color.parseColor("#80FFBC2F"))
            errorText.text = "邮箱地址格式不正确"
            return false
        }
        if (!editAddress.text.toString().endsWith("edu.com")
            && !editAddress.text.toString().endsWith("edu.cn")
            && !editAddress.text.toString().endsWith(".edu")
        ) {
            btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            errorText.visibility = View.VISIBLE
            tvGetCode.setClickable(false)
            tvGetCode.setTextColor(Color.parseColor("#80FFBC2F"))
            errorText.text = "后缀错误或后缀不包含edu"
            return false
        }
        // The inner call always passes false, so the two validators never recurse into each other.
        // Submit is enabled only when the code is valid as well.
        if (needCheckEdu) {
            if (validateEduCode(false)) {
                btnSubmit.setStatus(HyNormalButton.Status.NORMAL)
            }
        }
        // The link depends on the countdown as well as the address, so a valid address during a
        // countdown still leaves it disabled.
        if (!codeCountingDown) {
            tvGetCode.setClickable(true)
            tvGetCode.setTextColor(Color.parseColor("#FFFFBC2F"))
        } else {
            tvGetCode.setClickable(false)
            tvGetCode.setTextColor(Color.parseColor("#80FFBC2F"))
        }
        errorText.visibility = View.GONE
        return true
    }

    /**
     * Rejects empty codes and codes shorter than six characters, such as "12345". When enableTips
     * is false, the label keeps the sent-code notice instead of showing errors. With
     * needCheckAddress true, it calls validateMailAddress(false) and enables submit if both fields
     * pass.
     */
    fun validateEduCode(needCheckAddress: Boolean): Boolean {
        if (editEdu.text == null || editEdu.text.toString().isEmpty()) {
            if (enableTips) {
                btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                errorTextEdu.visibility = View.VISIBLE
                errorTextEdu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                errorTextEdu.setTextColor(Color.parseColor("#ED5D49"))
                errorTextEdu.text = "验证码为空"
            }
            return false
        }
        if (editEdu.text.toString().length < 6) {
            btnSubmit.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            if (enableTips) {
                errorTextEdu.text = ""
            }
            return false
        }
        if (needCheckAddress) {
            if (validateMailAddress(false)) {
                btnSubmit.setStatus(HyNormalButton.Status.NORMAL)
            }
        }
        if (enableTips) {
            errorTextEdu.visibility = View.GONE
        }
        return true
    }

    /**
     * Uses the shared "mail_code" key, which resetCodeState cancels. Each tick shows whole seconds
     * by integer division; for example, 59400 ms remaining displays 59. onStart and onFinish flip
     * codeCountingDown and rerun validateMailAddress(false) to disable or restore the link.
     */
    fun startCountdown(times: Long) {
        CountDownUtil.startCountDown(
            "mail_code", times,
            object : CountDownUtil.CountDownListener {
                override fun onTick(countDownTimer: CountDownTimer2, millisUntilFinished: Long) {
                    tvGetCode.text = "${(millisUntilFinished / 1000).toString()}秒后重新获取"
                }

                override fun onFinish(countDownTimer: CountDownTimer2) {
                    codeCountingDown = false
                    validateMailAddress(false)
                    tvGetCode.text = "获取验证码"
                }

                override fun onStart(countDownTimer: CountDownTimer2) {
                    codeCountingDown = true
                    validateMailAddress(false)
                }
            }
        )
    }

    override fun setListener() {
        // On a failed send, the countdown is cancelled and the link label restored so the user can
        // retry.
        campusViewModel.getMailCodeResult().observe(this) { data ->
            if (data.isSuccessful) {
                showCodeSentTip()
                startCountdown(60000)
            } else {
                resetCodeState()
                tvGetCode.text = "获取验证码"
            }
        }

        campusViewModel.getMailSubmitResult().observe(this) { baseResponse ->
            submiting = false
            if (baseResponse.isSuccessful) {
                resetCodeState()
                mailLayout.visibility = View.GONE
                eduMailEndTips.visibility = View.GONE
                mailSuccessLayout.visibility = View.VISIBLE
                eduMailSucessEndTips.visibility = View.VISIBLE
                mailTip2.visibility = View.GONE
                // Status 1 is the only value posted here; other LiveDataBus subscribers observe
                // it.
                val event = IdentityStatusEvent()
                event.status = 1
                LiveDataBus.post(event)
            } else {
                // Only this error code writes a message to the address label; any other failure
                // shows nothing here.
                if (baseResponse.responseThrowable.errorCode == 245407) {
                    errorText.visibility = View.VISIBLE
                    errorText.text = "该邮箱暂不支持认证，请使用其他认证方式"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the "mail_code" countdown so its listener stops updating this activity's views.
        resetCodeState()
    }

    /**
     * Clears the countdown flag before revalidating, so the link becomes clickable again if the
     * address is still valid. It then cancels the timer.
     */
    fun resetCodeState() {
        codeCountingDown = false
        validateMailAddress(false)
        CountDownUtil.cancel("mail_code")
    }
}
