/*
 * Shows an upgrade prompt as a two-button dialog over an otherwise empty screen, and closes that
 * screen once the dialog goes away. Confirm dismisses the dialog and opens the about page, and
 * cancel only dismisses it. The dialog's dismiss callback finishes the activity in either case.
 */
package hy.sohu.com.app.upgrade.view

import android.os.Bundle

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity

import unnamed.BaseDialogFragment
import unnamed.DialogHelper2

class UpgradeTipsDialogActivity : BaseActivity() {
    override fun getContentViewResId(): Int {
        return R.layout.activity_empty
    }

    override fun initView() {
        // Swipe-back is off, so the empty screen cannot be swiped away behind the dialog.
        setSwipeBackEnable(false)
        DialogHelper2.showTwoButtonDialog(
            this,
            resources.getString(R.string.upgrade_tips),
            resources.getString(R.string.upgrade_next_time),
            resources.getString(R.string.upgrade_right_now),
            object : BaseDialogFragment.DialogListener {
                override fun onConfirm(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                    ActivityModel.toAboutActivity(this@UpgradeTipsDialogActivity)
                }

                override fun onCancel(dialog: BaseDialogFragment) {
                    dialog.dismiss()
                }

                override fun onDismiss() {
                    super.onDismiss()
                    // Finishing here rather than in each button closes the empty screen whichever
                    // way the dialog goes away.
                    finish()
                }
            })
    }

    override fun setListener() {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both animation resources are zero, so the host screen opens with no transition and only
        // the dialog is seen appearing.
        overridePendingTransition(0, 0)
    }
}
