package hy.sohu.com.app.webview.bean

import unnamed.DeviceRequestParams

/**
 * Description:Url识别
 */
data class RecognizeUrlRequest(
    var url:String,
    var op_type: String,
    var to_share: String
): DeviceRequestParams()
