/*
 * Holds a QR code URL, two addresses, a description and an amount, each empty by default.
 */
package hy.sohu.com.app.circle.errand.bean

class ErrandSharePicBean {
    var qrCodeUrl : String = ""
    var pickerAddress : String = ""
    var receiverAddress : String = ""
    var desc : String = ""
    var amount : String = ""
}
