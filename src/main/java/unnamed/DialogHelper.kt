/*
 * Shows the board save dialogs and reports save results as stat events. reportSaveResult turns
 * server result codes into labels. The two dialog helpers wrap a two-button confirm dialog and a
 * half-screen picker that returns the picked index through a callback.
 */
package unnamed

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialogRecycleView



import hy.sohu.com.report_module.ReportManager
import kotlin.Unit
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R

object DialogHelper {
    private val CODE_SAME_NAME = 241102
    private val CODE_MAX_NUMBER = 241106
    private val CODE_ONLINE_MAX_NUMBER = 241103
    private val CODE_AUDIT_FAILED = 241107
    private val CODE_FORMAT_ERROR = 222333
    private var CODE_SUCCESS = 100000

    /**
     * Returns the one code that reportSaveResult maps to "format_error".
     */
    fun getFormatErrorCode(): Int {
        return CODE_FORMAT_ERROR
    }

    fun reportSaveResult(resultCode: Int?, status: Int, message: String) {
        // Unknown codes and a null resultCode fall to the else branch, so the event carries an
        // empty activityInfo.
        val activityInfo = when (resultCode) {
            CODE_SAME_NAME -> "same_name"
            CODE_MAX_NUMBER -> "max_number"
            CODE_ONLINE_MAX_NUMBER -> "online_max_number"
            CODE_AUDIT_FAILED -> "audit_faild"
            CODE_FORMAT_ERROR -> "format_error"
            CODE_SUCCESS -> "success"
            else -> ""
        }
        val statEvent = StatEvent().apply {
            sourceId = 310
            this.status = status
            this.activityInfo = activityInfo
            this.message = message
        }
        ReportManager.getInstance()!!.report(statEvent)
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. Confirm hands the dialog to
     * callback, cancel finishes that activity, and a plain dismiss does nothing.
     */
    fun showSaveConfirmDialog(context: Context, title: Int, callback: (BaseDialogFragment) -> Unit) {
        DialogHelper2.showTwoButtonDialog(
            context as FragmentActivity,
            StringUtil2.getStringRes(title),
            StringUtil2.getStringRes(R.string.board_save_cancel),
            StringUtil2.getStringRes(R.string.board_save_confirm),
            object : BaseDialogFragment.DialogListener {
                override fun onPositive(df: BaseDialogFragment) {
                    callback.invoke(df)
                }

                override fun onDismiss() {
                }

                override fun onNegative(df: BaseDialogFragment?) {
                    context.finish()
                }
            }
        )
    }

    fun showSelectDialog(context: Context, menuList: ArrayList<String>, callback: (Int) -> Unit) {
        var listBeanList: ArrayList<PopDialogItem> = arrayListOf()
        menuList.forEach {
            listBeanList.add(PopDialogItem(it))
        }
        // -1 means nothing has been picked. Each click overwrites it, so only the last click
        // counts; for example, clicking 0 and then 2 delivers 2.
        var selectPosition: Int = -1
        val dialog = HyHalfPopDialog.Builder(context)
            .setItemList(listBeanList, HyHalfPopDialogRecycleView.ContentType.TYPE_TEXT, object : ItemActionListener {
                override fun onItemCheck(position: Int, checked: Boolean) {

                }

                override fun onItemClick(position: Int) {
                    selectPosition = position
                }
            })
            .setCancelButtonVisible(true)
            .build()
        dialog.show()
        // The callback runs on dismiss, not on click. It is skipped when the dialog closes without
        // any item having been clicked.
        dialog.setOnDismissListener {
            if (selectPosition != -1) {
                callback.invoke(selectPosition)
            }
        }
    }
}
