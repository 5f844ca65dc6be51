/*
 * Result of share URL recognition, with an optional illegal block giving its status, title and
 * description.
 */
package hy.sohu.com.app.webview.bean

class ShareUrlRecognizeResponse {
    companion object {
        const val STATUS_SUCCESS = 0  //正常状态
        const val STATUS_DENIED = 10005  //打击
    }
    var illegal:IllegalBean? = null

    class IllegalBean{
        /**
         * Compared against STATUS_SUCCESS (0) or STATUS_DENIED (10005).
         */
        var status:Int = 0
        var title:String? = null
        var desc:String? = null
    }
}
