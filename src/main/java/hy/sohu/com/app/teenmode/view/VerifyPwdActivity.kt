/*
 * Screen where the user enters the existing teen-mode password to switch the mode, built on
 * TeenModeVerifyActivity. findViewsGenerateByTool binds the views, and initData adds a
 * forgot-password link. setListener restyles the OK button as the code fills. onSubmit sends a
 * complete code, together with the inherited mode, through the shared viewModel.
 */
package hy.sohu.com.app.teenmode.view

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.vercode.HyVerificationCodeEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.StringUtil2
import unnamed.TeenModeVerifyActivity
import unnamed.VerificationCodeListener

class VerifyPwdActivity : TeenModeVerifyActivity() {

    lateinit var hy_navigation: HyNavigation
    lateinit var tv_title: TextView
    lateinit var editText: HyVerificationCodeEditText
    lateinit var tvForget: TextView

    override fun getLayoutResId() = R.layout.activity_teenmode_verifypass

    /**
     * Only a code of at least maxLength characters is sent. The operation comes from the inherited
     * mode value rather than a fixed one, and the force flag stays false.
     */
    override fun onSubmit() {
        val text = editText.text
        if (text != null && text.toString().length >= maxLength) {
            viewModel.switchTeenMode(mode, false, text.toString())
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hy_navigation = findViewById(R.id.hy_navigation)
        tv_title = findViewById(R.id.tv_title)
        editText = findViewById(R.id.edit_text)
        btnOk = findViewById(R.id.btn_ok)
        // btnOk is declared in the parent class and must be bound here before initView and the
        // listener restyle it.
        tvForget = findViewById(R.id.tv_forget)
    }


    override fun initData() {
        super.initData()
        setupForgetText()
    }

    fun setupForgetText() {
        val str = getString(R.string.teenmode_forget_pass)
        val span = SpannableString(str)
        // Only characters from index 5 to the end are clickable, so the first five stay plain.
        // Tapping opens the screen started by toTeenModeVerifyHyPassActivity.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ActivityModel.toTeenModeVerifyHyPassActivity(mContext)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = HyApp.getAppContext().getResources().getColor(R.color.Blu_2)
                ds.isUnderlineText = false
            }
        }, 5, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvForget.setText(span)
        tvForget.setHighlightColor(resources.getColor(R.color.transparent)) // 设置点击后的颜色为透明
        // LinkMovementMethod is what delivers taps to the span; the transparent highlight set
        // above hides the tap flash.
        tvForget.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun initView() {
        super.initView()
        btnOk.applyRoundBackground()
    }

    override fun getTitleText() = StringUtil2.getStringRes(R.string.teenmode_verify_pass)

    override fun setListener() {
        super.setListener()
        editText.setOnVerificationCodeChangedListener(object : VerificationCodeListener {
            override fun onInputCompleted(charSequence: CharSequence?) {}
            override fun onVerCodeChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the same rule as onSubmit: button type 4 once the code reaches maxLength,
                // and the round background otherwise.
                if (!TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length >= maxLength) {
                    btnOk.setButtonType(4)
                } else {
                    btnOk.applyRoundBackground()
                }
            }
        })
    }
}
