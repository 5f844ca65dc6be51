/*
 * Shows a non-cancelable privacy agreement dialog whose text has two tappable spans, each opening
 * a HalfWebDialog on a protocol page. initViews binds the views, and afterViewCreated then sets up
 * the agree button, the key listener, the spans and both button handlers. Agreeing only calls the
 * listener from setAgreeListener, passing this dialog so the caller can call showLoading or
 * dismiss it, while refusing just dismisses.
 */
package unnamed


import kotlin.Unit
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.sohu.sohuhy.R

import hy.sohu.com.app.login.dialog.HalfWebDialog
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import java.util.Objects

class PrivacyAgreementDialog: BaseDialogFragment2() {
    /**
     * Bound in initViews; calling showLoading before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvContent:TextView
    lateinit var scrollContainer: NestedScrollView
    lateinit var tvRefuse:TextView
    lateinit var tvAgree: HyButtonWithLoading
    private var pendingCallback: DialogKeyBinder? = null
    private var agreeListener: ((PrivacyAgreementDialog)->Unit)? = null

    override fun initViews(root: View) {
        super.initViews(root)
        tvContent = root.findViewById(R.id.tv_content)
        scrollContainer = root.findViewById(R.id.nest)
        tvRefuse = root.findViewById(R.id.tv_refuse)
        tvAgree = root.findViewById(R.id.tv_agree)
    }
    override fun getLayoutResId(): Int {
        return R.layout.dialog_login_privacy
    }

    override fun afterViewCreated() {
        super.afterViewCreated()
        // Together these stop back presses and outside taps from canceling, so the dialog closes
        // only through refuse or the caller.
        setCancelable(false)
        requireDialog().setCanceledOnTouchOutside(false)
        tvAgree.setText("同意")
        tvAgree.setBtnType(4)
        // A key binder passed to setPendingCallback before the views exist is held and applied
        // here. One set after this point is only stored.
        pendingCallback?.let { binder ->
            requireDialog().setOnKeyListener { dialog, keyCode, event -> binder.onDialogKey(dialog, keyCode, event) }
        }
        // The spans below use fixed character offsets into this string, so any edit before or
        // inside the linked words means recomputing them.
        var text = SpannableString("感谢您使用云聊！我们将通过《用户服务协议》和《隐私政策》内容向您说明：\n1、我们提供的功能及收集和使用您的个人信息类型。\n2、我们如何保存和保护您的个人信息。\n3、我们如何共享、转让、公开披露您的个人信息。\n4、您的查询、删除、更正个人信息、撤回授权、注销账户的权利。\n5、更多详细信息请您完整阅读本《用户服务协议》及《隐私政策》。\n您点击“同意”的行为即表示您已阅读完毕并同意以上协议内容")
        // End offsets are exclusive: 150 to 158 marks 8 characters, and the second span, 159 to
        // 165, marks 6.
        text.setSpan(
            object:ClickableSpan(){
                override fun onClick(widget: View) {
                    HalfWebDialog(
                        this@PrivacyAgreementDialog.requireContext(),
                        "https://app.example/in/protocol/user-service"
                    ).show()
                }
                override fun updateDrawState(ds: TextPaint) {
                    //重写该方法去掉下划线
                    ds.color = resources.getColor(R.color.Blu_1)
                }
            },
            150,
            150+8,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            object:ClickableSpan(){
                override fun onClick(widget: View) {
                    HalfWebDialog(
                        this@PrivacyAgreementDialog.requireContext(),
                        "https://app.example/in/protocol/privacy"
                    ).show()
                }
                override fun updateDrawState(ds: TextPaint) {
                    //重写该方法去掉下划线
                    ds.color = resources.getColor(R.color.Blu_1)
                }
            },
            150+9,
            150+15,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the text never reach the spans' onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(text)
        // Agree neither dismisses nor shows loading by itself; with no listener set, the tap does
        // nothing.
        tvAgree.setOnClickListener {
            agreeListener?.invoke(this)
        }
        // Refuse dismisses without notifying any listener.
        tvRefuse.setOnClickListener {
            dismiss()
        }
    }

    fun showLoading(){
        tvAgree.setBtnStatus(HyNormalButton.Status.LOADING)
    }

    fun setPendingCallback(callback: DialogKeyBinder){
        pendingCallback = callback
    }

    fun setAgreeListener(callback: (PrivacyAgreementDialog)->Unit){
        agreeListener = callback
    }

}
