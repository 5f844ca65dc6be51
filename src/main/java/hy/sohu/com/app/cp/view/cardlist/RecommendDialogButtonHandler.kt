package hy.sohu.com.app.cp.view.cardlist

import unnamed.BaseDialogFragment
import unnamed.ButtonClickListener

/**
 * No-op listener: a click handled through it triggers no action.
 */
class RecommendDialogButtonHandler : ButtonClickListener() {
    override fun onBtnClick(dialog: BaseDialogFragment) {
    }
}
