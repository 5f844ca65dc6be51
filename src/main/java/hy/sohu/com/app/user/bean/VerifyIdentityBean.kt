package hy.sohu.com.app.user.bean

/**
 * The real-name check's answer: the order and face ids of this verification and the parameters
 * the face verification SDK is started with.
 */
class VerifyIdentityBean {
    var faceId: String = ""
    var orderNo: String = ""
    var appid: String = ""
    var version: String = ""
    var nonce: String = ""
    var userId: String = ""
    var sign: String = ""
}
