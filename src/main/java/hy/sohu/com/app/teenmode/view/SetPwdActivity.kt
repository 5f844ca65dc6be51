/*
 * Screen where the user types a new teen-mode password into a code input, built on
 * TeenModeVerifyActivity. findViewsGenerateByTool binds the views, including the parent's btnOk.
 * initView and the code-change listener then restyle that button as the code fills. onSubmit hands
 * a complete code to the shared viewModel.
 */
package hy.sohu.com.app.teenmode.view

import android.text.TextUtils
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.vercode.HyVerificationCodeEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.StringUtil2
import unnamed.TeenModeVerifyActivity
import unnamed.VerificationCodeListener

class SetPwdActivity : TeenModeVerifyActivity() {

    lateinit var hy_navigation: HyNavigation
    lateinit var tv_title: TextView
    lateinit var editText: HyVerificationCodeEditText

    override fun getLayoutResId() = R.layout.activity_teenmode_setpass

    /**
     * Nothing is submitted until the code has at least maxLength characters. A complete code goes
     * to the inherited viewModel's switchTeenMode with the force flag set to false.
     */
    override fun onSubmit() {
        val text = editText.text
        if (text != null && text.toString().length >= maxLength) {
            viewModel.switchTeenMode(minLength, false, text.toString())
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hy_navigation = findViewById(R.id.hy_navigation)
        tv_title = findViewById(R.id.tv_title)
        editText = findViewById(R.id.edit_text)
        // btnOk comes from the parent class and is bound here, so that initView and the text
        // listener can restyle it.
        btnOk = findViewById(R.id.btn_ok)
    }


    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        btnOk.applyRoundBackground()
    }

    override fun getTitleText() = StringUtil2.getStringRes(R.string.teenmode_set_pass)

    override fun setListener() {
        super.setListener()
        editText.setOnVerificationCodeChangedListener(object : VerificationCodeListener {
            override fun onInputCompleted(charSequence: CharSequence?) {}
            override fun onVerCodeChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the same length rule as onSubmit. With at least maxLength characters the
                // button takes type 4; otherwise it falls back to the round background set in
                // initView.
                if (!TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length >= maxLength) {
                    btnOk.setButtonType(4)
                } else {
                    btnOk.applyRoundBackground()
                }
            }
        })
    }

}
