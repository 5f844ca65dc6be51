/*
 * A stateless button binder whose click only dismisses the dialog it receives.
 */
package hy.sohu.com.app.common.widget

import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder

/**
 * 按钮点击后dismiss弹窗
 */
class PublishToastDismissListener : ButtonClickBinder() {
    override fun onBtnClick(dialog: BaseDialogFragment) {
        dialog.dismiss()
    }
}
