/*
 * Opens a native screen named by the page's name parameter. userInfo opens profile settings with
 * the current user's profile, and cpUpload starts the user-feature launcher. Any other name, or a
 * missing one, does nothing.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import com.sohu.generate.UserFeatureActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.Logger2
import unnamed.UserManager2

class OpenNativeScreenExecutor : BridgeBaseExecutor() {

    private val TAG: String = "OpenNativeScreenExecuto"

    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean?) {
        super.execute(mContext, webViewAdapter, request)
        val name = request?.params?.get("name")?.asString
        Logger2.log(TAG, "execute: $name")
        // The launch is posted as a task to the executor from HyApp.getExecutors() instead of
        // running inline in the bridge call.
        HyApp.getExecutors().getExecutor().execute {
            when (name) {
                "userInfo" -> {
                    ActivityModel.toProfileSettingActivity(mContext, UserManager2.getInstance().getUserProfile(),true)
                }
                "cpUpload" -> {
                    UserFeatureActivityLauncher.Builder().lunch(mContext)
                }
            }
        }
    }
}
