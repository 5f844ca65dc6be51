/*
 * Turns the result of a login request made from ChatLoginFragment into UI changes. Once the
 * fragment is known to be attached, the blank page is set to status -3 on success and on failure
 * alike. A 200 response then starts the MQTT heartbeat and posts two RxBus events. Any other
 * response shows a retry toast for network errors and a login-failure toast otherwise.
 */
package unnamed

import com.sohu.sohuhy.R
import hy.sohu.com.app.chat.event.ChatFinishEvent
import hy.sohu.com.app.chat.event.LoginEvent
import hy.sohu.com.app.common.net.BaseResponse

class ChatLoginCallback(private val fragment: ChatLoginFragment) : ResultCallback<Any?> {
    override fun onSuccess(t: Any?) {
        // A non-null value that is not a BaseResponse makes this cast throw; null passes through
        // and is handled as a failed login.
        onLoginResponse(t as BaseResponse<*>?)
    }

    override fun onError(e: Throwable?) {
        if (!fragment.isAdded) {
            return
        }
        fragment.mBlankPage.setStatus(-3)
    }

    private fun onLoginResponse(response: BaseResponse<*>?){
        if (!fragment.isAdded) {
            return
        }
        val blankPage = fragment.mBlankPage
        blankPage.setStatus(-3)
        if (response!=null && response.isStatusOk200()) {
            MqttDataManager.startHeartbeat()
            // Dialogs waiting on the login close, and so does the login page over the chat.
            RxBus.getInstance().post(LoginEvent())
            RxBus.getInstance().post(ChatFinishEvent())
        } else {
            val activity = fragment.activity
            // Without an attached activity no toast can be shown, so a failed login then ends
            // silently.
            activity?:return
            if (response!=null && response.isNetError()) {
                ToastUtil.showRetryToast(activity)
            } else {
                ToastUtil.showToastText(activity,fragment.resources.getString(R.string.chat_login_fail))
            }
        }
    }
}
