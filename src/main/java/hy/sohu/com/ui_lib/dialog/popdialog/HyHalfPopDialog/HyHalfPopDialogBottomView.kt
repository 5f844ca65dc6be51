/*
 * Bottom bar of the half dialog with a single cancel button. initView inflates the layout into
 * this view, finds the button and sets its click handler. A click dismisses the dialog and then
 * calls its cancel listener if one is set.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

class HyHalfPopDialogBottomView : BaseHalfPopupDialogView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private lateinit var cancelButton: HyNormalButton

    private fun bindViews(view: View) {
        // Runs from initView inside the constructor, so cancelButton is set before any other
        // method can use it.
        cancelButton = view.findViewById(R.id.btn_cancle)
    }

    override fun initView(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_halfpopdialog_bottom, this)
        bindViews(view)
        bindCancelClick()
    }

    fun bindCancelClick() {
        cancelButton.setOnClickListener {
            // hyHalfPopDialog must be assigned before a click, or the lateinit read throws; the
            // builder assigns it right after construction. The dialog is dismissed before the
            // cancel listener runs.
            hyHalfPopDialog.dismiss()
            hyHalfPopDialog.getOnCancelListener()?.onCancel(hyHalfPopDialog)
        }
    }

    fun setCancelVisible(visible: Boolean) {
        if (visible) {
            cancelButton.visibility = View.VISIBLE
        } else {
            // GONE removes the button from layout, so it takes no space, unlike INVISIBLE.
            cancelButton.visibility = View.GONE
        }
    }
}
