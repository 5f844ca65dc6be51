/*
 * Request body with the open app id and the source domain.
 */
package hy.sohu.com.app.webview.bean

import unnamed.DeviceRequestParams

data class AuthRequest(var open_appid: String, var source_domain: String) : DeviceRequestParams()
