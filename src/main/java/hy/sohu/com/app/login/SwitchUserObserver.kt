/*
 * Handles the logout response during a user switch, logging in with the stored account and
 * password when logout succeeds or reports an account error, and otherwise ending the listener
 * with null.
 */
package hy.sohu.com.app.login

import unnamed.LoginManager
import unnamed.ToastUtil
import com.sohu.passport.core.beans.PassportLogoutData
import com.sohu.uploadsdk.netlib.RequestListener
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.net.BaseObserver

/**
 * 切换用户
 */
class SwitchUserObserver(
    val account: String,
    val pass: String,
    val listener: RequestListener,
    val activity: BaseActivity
) : BaseObserver<PassportLogoutData>() {

    override fun onError(e: Throwable) {
        // The failure toast and listener callback run on the UI thread.
        activity.runOnUiThread {
            ToastUtil.show(HyApp.getAppContext(), R.string.switch_user_failed)
            listener.finish(null)
        }
    }

    override fun onNext(t: PassportLogoutData) {
        // An account-error status still proceeds to login.
        if (t.isSuccessful() || LoginManager.INSTANCE.isAccountError(t.status)) {
            LoginManager.INSTANCE.startLogin(account, pass)
        } else {
            // The listener finishes here only on failure.
            listener.finish(null)
        }

    }
}
