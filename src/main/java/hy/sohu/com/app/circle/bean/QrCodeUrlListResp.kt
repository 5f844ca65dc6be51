/*
 * Holds QR code entries. The list starts empty rather than null, and each entry's h5Type defaults
 * to 1.
 */
package hy.sohu.com.app.circle.bean

class QrCodeUrlListResp {
    var qrCodeUrlList: MutableList<QrCodeUrl> = ArrayList<QrCodeUrl>()

    class QrCodeUrl {
        var qrcodeType: String = "" //二维码类型
        var h5Type: Int = 1         //h5类型
        var qrCodeUrl: String = ""  //二维码图片地址
    }

}
