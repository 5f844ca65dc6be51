/*
 * Shows an image-verification dialog: it fetches a picture code from the passport SDK, lets the
 * user type what they read, and enables a confirm button only while the input is non-empty.
 * setupViews builds the content and calls refreshImageCode once, and the refresh link calls it
 * again. Each refresh clears the input, requests a new image under a fresh token, and on success
 * stores that token in cToken and shows the bitmap. setupContent builds the bottom button, whose
 * click passes the dialog itself to a listener taken from the bundle; that listener can then read
 * inputCode and cToken.
 */
package hy.sohu.com.app.login.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sohu.passport.common.HttpCallBack
import com.sohu.passport.core.beans.GetImageVCodeData
import com.sohu.passport.sdk.PassportSDKUtil
import com.sohu.sohuhy.R

import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import unnamed.ButtonClickBinder
import unnamed.ClickListenerWrapper
import unnamed.CommonDialogFragment
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.TimeUtils
import unnamed.ToastUtil

class VerifyCodeDialog: CommonDialogFragment() {
    var codeImage:HyRoundedImageView?=null
    private var codeInput:EditText?=null
    /**
     * Empty until the first successful image load, then the token of the latest image that loaded;
     * a failed refresh leaves it unchanged.
     */
    var cToken = ""
    var confirmButton: HyNormalButton?=null
    /**
     * Returns an empty string when the input view is not bound yet or has no text.
     */
    val inputCode: String
        get() {
            return codeInput?.text?.toString() ?: ""
        }

    class DialogBuilder : Builder() {
        override fun build(): VerifyCodeDialog {
            // Creates the fragment and applies the builder's collected params to the new instance.
            return VerifyCodeDialog().also { getParams().applyToFragment(it) }
        }
    }

    override fun setupContent(bundle: Bundle?, inflater: LayoutInflater) {
        // A missing listener means clicks do nothing; a null bundle leaves the button text null.
        val listener = bundle?.getBinder("KEY_BOTTOM_BTN_LISTENER") as ButtonClickBinder?
        val text = bundle?.getString("KEY_BTN_TEXT_BOTTOM","")
        val outerLayout =  rootView.findViewById<FrameLayout>(R.id.fl_bottom)
        // With a root given, inflate attaches the layout to fl_bottom and returns fl_bottom, so
        // btn_verify is looked up under the outer layout.
        val bottomLayout = inflater.inflate(R.layout.dialog_bottom_one_btn, outerLayout)

        confirmButton = bottomLayout.findViewById<HyNormalButton>(R.id.btn_verify)
        confirmButton?.setText(text)
        // Starts disabled because the input starts empty; the text watcher below toggles it.
        confirmButton?.status = HyNormalButton.Status.SUCCESS_DISABLE
        confirmButton?.setOnClickListener(
            ClickListenerWrapper {
                listener?.onBtnClick(this)
            }
        )
    }

    override fun setupViews(bundle: Bundle?, inflater: LayoutInflater) {
        val titleStr = bundle?.getCharSequence("KEY_TITLE_TEXT")

        // Inflating into fl_content returns that FrameLayout, which is why the cast to ViewGroup
        // holds.
        val innerContent = inflater.inflate(R.layout.dialog_login_verifycode, rootView.findViewById<FrameLayout>(R.id.fl_content)) as ViewGroup

        val cancel = innerContent.findViewById<TextView>(R.id.tv_title)
        val refresh = innerContent.findViewById<TextView>(R.id.tv_refresh)
        codeImage = innerContent.findViewById(R.id.img_verify_code)
        codeInput = innerContent.findViewById(R.id.et_verify_code)
        val ivDialogClose = innerContent.findViewById<ImageView>(R.id.close)
        ivDialogClose.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_close_1, 20, R.color.Blk_5))

        cancel.text = titleStr

        refreshImageCode()

        refresh?.setOnClickListener(
            ClickListenerWrapper {
                refreshImageCode()
            }
        )
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only null or zero-length text disables the button, so whitespace alone enables
                // it.
                if (s.isNullOrEmpty()) {
                    confirmButton?.status = HyNormalButton.Status.SUCCESS_DISABLE
                } else {
                    confirmButton?.status = HyNormalButton.Status.NORMAL
                }
            }

        })
        ivDialogClose.setOnClickListener {
            dismiss()
        }
    }

    fun refreshImageCode() {
        // Clearing the input fires the watcher, which disables the confirm button again until a
        // new code is typed.
        codeInput?.setText("")
        // The token is the server time in milliseconds as a decimal string; it is copied to cToken
        // only after this request succeeds.
        val token = TimeUtils.getServerTimeMillis().toString()
        PassportSDKUtil.getInstance().getImageVCode(
            context,
            token,
            object : HttpCallBack<GetImageVCodeData?> {
                override fun onFailure(throwable: Exception?) {
                    Logger2.error("zf", "e = " + throwable)
                    // On failure the previous image and cToken stay in place even though the input
                    // was cleared.
                    ToastUtil.showToastText(context, "\u83b7\u53d6\u56fe\u5f62\u9a8c\u8bc1\u7801\u5931\u8d25")
                }

                override fun onSuccess(response: GetImageVCodeData?) {
                    cToken = token
                    // post queues the bitmap update on the view's UI thread, whatever thread the
                    // callback runs on.
                    codeImage?.post {
                        Logger2.debug("zf", "imageVcode success ctoken = " + cToken)
                        // A null response sets a null bitmap, which clears the image.
                        codeImage?.setImageBitmap(response?.imageData)
                    }
                }
            })
    }

}
