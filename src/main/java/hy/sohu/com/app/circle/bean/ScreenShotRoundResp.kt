/*
 * resultData stays null when absent; status defaults to 0 and h5Type to 1.
 */
package hy.sohu.com.app.circle.bean

class ScreenShotRoundResp {
    var h5Type: Int = 1
    var localUrl: String = ""
    var qrcodeType: String = ""
    var resultData: ScreenShotRoundResultBean? = null
    var status: Int = 0
}
