package hy.sohu.com.app.cp.view.cp_filter

import unnamed.SimpleCallback

/**
 * Dismiss callback of the exit confirmation; nothing to do on dismiss.
 */
class DismissListener : SimpleCallback() {
    /**
     * Empty body. Dismissing leaves skipExitConfirm unset, so the next exit asks again.
     */
    override fun onDismiss() {
    }
}
