/*
 * Request data for a feed share QR code, adding one params string to BaseRequest.
 */
package hy.sohu.com.app.feeddetail.bean

import hy.sohu.com.app.common.net.BaseRequest

/**
 * Description: 二维码请求数据
 */
class FeedShareQrRequest : BaseRequest() {
    var params = ""
}
