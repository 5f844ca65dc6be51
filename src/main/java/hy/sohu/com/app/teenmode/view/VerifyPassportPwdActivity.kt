/*
 * Teen-mode verification screen that checks the entered text as a Passport password for the user
 * id from UserManager2. The text watcher restyles the confirm button whenever the field switches
 * between empty and non-empty. onSubmit sends the password to PassportSDKUtil.verifyPwd, and both
 * callbacks switch to the UI thread before showing toasts or calling the view model. A successful
 * check calls switchTeenMode on the inherited view model with the inherited mode. A failed check
 * shows a toast chosen by status code.
 */
package hy.sohu.com.app.teenmode.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.sohu.passport.common.HttpCallBack
import com.sohu.passport.core.beans.DefaultData
import com.sohu.passport.sdk.PassportSDKUtil
import com.sohu.sohuhy.R

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.StringUtil2
import unnamed.TeenModeVerifyActivity
import unnamed.ToastUtil
import unnamed.UserManager2

class VerifyPassportPwdActivity : TeenModeVerifyActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var titleView: TextView
    private lateinit var editText: AppCompatEditText
    private lateinit var btnOk: HyNormalButton
    private lateinit var forgetView: TextView

    override fun getLayoutResId(): Int {
        return R.layout.activity_teenmode_verifhyypass
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.hy_navigation)
        titleView = findViewById(R.id.tv_title)
        editText = findViewById(R.id.edit_text)
        btnOk = findViewById(R.id.btn_ok)
        forgetView = findViewById(R.id.tv_forget)
    }

    override fun initView() {
        super.initView()
        // Starts with the round background, the same style used when the field is empty.
        btnOk.applyRoundBackground()
    }

    override fun getTitleText(): String {
        return StringUtil2.getStringRes(R.string.teenmode_verify_hy_pass)
    }

    override fun setListener() {
        super.setListener()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text switches the button to type 4, and clearing the field restores
                // the round background.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnOk.setButtonType(4)
                } else {
                    btnOk.applyRoundBackground()
                }
            }
        })
    }

    override fun onSubmit() {
        val pwd = editText.text.toString()
        // An empty password sends nothing and shows no message.
        if (!TextUtils.isEmpty(pwd)) {
            PassportSDKUtil.getInstance()
                .verifyPwd(mContext, UserManager2.getInstance().getUserId(), pwd,
                    /**用passport密码做校验**/
                    object : HttpCallBack<DefaultData> {
                        override fun onSuccess(obj: DefaultData?) {
                            // A null result object is dropped without any message.
                            obj?.apply {
                                runOnUiThread {
                                    handleVerifyResult(this, this@VerifyPassportPwdActivity)
                                }
                            }
                        }
                        // Every request failure shows the same wrong-password toast, whatever the
                        // exception is.
                        override fun onFailure(e: Exception?) {
                            runOnUiThread {
                                showPwdError(this@VerifyPassportPwdActivity)
                            }
                        }
                    })
        }
    }

    /**
     * These helpers take the activity as a parameter because companion functions have no instance
     * of their own.
     */
    companion object{
        fun showPwdError(activity: VerifyPassportPwdActivity){
                ToastUtil.showToastText(
                    activity.mContext,
                    activity.getString(R.string.teenmode_passport_pwd_error)
                )
        }
        //verifyPwd回调
        fun handleVerifyResult(data: DefaultData,activity: VerifyPassportPwdActivity){
            // On success, switches teen mode using the inherited mode, with true and an empty
            // string.
            if (data.isSuccessful) {
                // 密码校验通过
                activity.viewModel.switchTeenMode(activity.mode, true, "")
            }
            else{
                // Status 40501 shows the password-error toast, 40502 shows the not-set message,
                // and any other status shows the message text from the response.
                when(data.status){
                    40501->{showPwdError(activity)}
                    40502->ToastUtil.showToastByResId(activity.mContext, R.string.teenmode_passport_not_set)
                    else->{ToastUtil.showToastText(activity.mContext, data.message)}
                }
            }
        }
    }
}
