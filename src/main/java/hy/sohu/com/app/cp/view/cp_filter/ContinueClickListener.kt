package hy.sohu.com.app.cp.view.cp_filter

import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder

/**
 * "Continue selecting" button of the exit confirmation: keeps the user on the page.
 */
class ContinueClickListener : ButtonClickBinder() {
    /**
     * Nothing here calls finish(), so the activity stays open for more selecting.
     */
    override fun onBtnClick(dialog: BaseDialogFragment) {
    }
}
