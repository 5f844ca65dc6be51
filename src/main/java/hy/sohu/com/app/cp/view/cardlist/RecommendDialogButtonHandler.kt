/*
 * Binds a dialog button whose click performs no action.
 */
package hy.sohu.com.app.cp.view.cardlist

import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder

class RecommendDialogButtonHandler : ButtonClickBinder() {
    override fun onBtnClick(dialog: BaseDialogFragment) {
    }
}
