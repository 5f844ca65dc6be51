/*
 * Screenshot response; requestId is nullable but defaults to an empty string.
 */
package hy.sohu.com.app.circle.bean

class ScreenShotResp {
    var h5_type:Int = 1
    var qrcode_type:String = ""
    var requestId: String? = ""
}
