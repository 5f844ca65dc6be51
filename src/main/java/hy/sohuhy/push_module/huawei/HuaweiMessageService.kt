/*
 * Handles HMS push callbacks. Each received message and each new token sets RomState.sPushChannel
 * to 2. Messages with a non-empty data payload are passed to AppGlobals.appConfig with that
 * channel, and new tokens go to HuaweiPushManager. Token errors are only logged.
 */
package hy.sohuhy.push_module.huawei

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import unnamed.AppGlobals
import unnamed.HuaweiPushManager
import unnamed.Logger2
import unnamed.RomState

class HuaweiMessageService : HmsMessageService() {
    companion object {
        private const val TAG = "HuaweiMessageService"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        RomState.sPushChannel = 2
        // A null payload becomes an empty string, which is logged but not passed on.
        val messageBody = message.data ?: ""
        val messageId = message.messageId
        Logger2.info(TAG, "onMessageReceived, messageId=$messageId, data=$messageBody")
        if (messageBody.isNotEmpty()) {
            AppGlobals.appConfig?.onMessage(RomState.sPushChannel, null, messageBody)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger2.debug(TAG, "onNewToken: $token")
        RomState.sPushChannel = 2
        HuaweiPushManager.dispatchTokenOk(token)
    }

    override fun onTokenError(e: Exception) {
        super.onTokenError(e)
        Logger2.error(TAG, "onTokenError", e)
    }
}
