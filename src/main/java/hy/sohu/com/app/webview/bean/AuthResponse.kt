package hy.sohu.com.app.webview.bean

/**
 * @see H5授权返回结果
 */
class AuthResponse {
    /**
     * 授权码：auth
     */
    var auth: String ?= null

    /**
     * 授权域名：domain
     */
    var domain: String ?= null

    /**
     * 授权token：huyou_open_token
     */
    var huyou_open_token: String ?= null
}
