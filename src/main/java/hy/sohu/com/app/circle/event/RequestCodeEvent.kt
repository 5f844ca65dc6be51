package hy.sohu.com.app.circle.event

/**
 * 带 requestCode 的请求成功了，发起请求的页面据此关闭或刷新
 */
class RequestCodeEvent(val requestCode: String?)
