/*
 * Three strings for a rider picture: QR code URL, circle logo and circle name, all empty by
 * default.
 */
package hy.sohu.com.app.circle.bean

class RiderPicInfo {
    var qrCodeUrl: String = ""
    var circleLogo: String = ""
    var circleName: String = ""
}
