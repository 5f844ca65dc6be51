/*
 * Builds the text-input body of a half-screen pop dialog: an optional warning line, one input
 * field capped at 50 characters, and cancel and submit buttons. The chainable setters only store
 * strings and callbacks in fields. updateView copies those values into the child views and
 * attaches the click handlers, so it must run after the setters and after initView has bound the
 * views. Cancel runs its callback and then dismisses the dialog. Submit hands the trimmed input
 * and the dialog to its callback and leaves dismissing to that callback.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton


class HyHalfPopDialogInputView : BaseHalfPopupDialogView {
    private lateinit var tvWarning : TextView
    private lateinit var etInput:EditText
    private lateinit var btnCancel:HyNormalButton
    private lateinit var btnSubmit:HyNormalButton
    /**
     * Gets both the text and the dialog, so the caller decides whether to dismiss; while null,
     * submit clicks do nothing.
     */
    private var submitListener:((String,HyHalfPopDialog)->Unit)? = null
    private var cancelListener:(() -> Unit)? = null
    private var warningText = ""
    private var hintText = ""
    private var cancelText = ""
    private var submitText = ""
    constructor(context: Context) : super(context)
    constructor(context: Context,attributes: AttributeSet?) : super(context,attributes)
    constructor(context: Context,attrs: AttributeSet?, defStyle: Int) : super(context,attrs,defStyle)
    constructor(context: Context,attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context,attrs,defStyle,defStyleRes)

    override fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_halfpopdialog_input, this)
        tvWarning = view.findViewById(R.id.tv_warning)
        etInput = view.findViewById(R.id.et_input)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnSubmit = view.findViewById(R.id.btn_submit)
        val maxLengthFilter = InputFilter.LengthFilter(50) // 设定最大长度为50
        etInput.filters = arrayOf(maxLengthFilter)
    }

    private fun onCancelClicked(view:View){
        cancelListener?.invoke()
        hyHalfPopDialog.dismiss()
    }

    private fun onSubmitClicked(view: View){
        // Null text becomes an empty string and outer whitespace is dropped, so "  ab " is
        // delivered as "ab".
        val input = etInput.text?.toString()?.trim() ?: ""
        submitListener?.invoke(input,hyHalfPopDialog)
    }

    fun updateView() {
        // An empty warning leaves visibility untouched, so calling again with an empty warning
        // does not hide one shown earlier.
        if(warningText.isNotEmpty()){
            tvWarning.visibility = VISIBLE
            tvWarning.text = warningText
        }
        if(hintText.isNotEmpty()){
            etInput.hint = hintText
        }
        // Unlike the warning and hint, button labels are applied even when empty, so an unset
        // label clears the button's text.
        btnCancel.text = cancelText
        btnCancel.setOnClickListener {
            onCancelClicked(it)
        }
        btnSubmit.text = submitText
        btnSubmit.setOnClickListener {
            onSubmitClicked(it)
        }

    }

    fun setHintText(text:String):HyHalfPopDialogInputView{
        hintText = text
        return this
    }

    fun setSubmitText(text:String):HyHalfPopDialogInputView{
        submitText = text
        return this
    }

    fun setCancelText(text:String):HyHalfPopDialogInputView{
        cancelText = text
        return this
    }

    fun setWarningText(text:String):HyHalfPopDialogInputView{
        warningText = text
        return this
    }

    fun setCancelListener(listener:() -> Unit):HyHalfPopDialogInputView{
        this.cancelListener = listener
        return this
    }

    fun setSubmitListener(listener:((String,HyHalfPopDialog)->Unit)): HyHalfPopDialogInputView {
        this.submitListener = listener
        return this
    }


    /**
     * Reads the field directly, so it gives the current text without a submit click, trimmed the
     * same way as the submit path.
     */
    fun getInputText():String{
        return etInput.text?.toString()?.trim()?:""
    }
}
