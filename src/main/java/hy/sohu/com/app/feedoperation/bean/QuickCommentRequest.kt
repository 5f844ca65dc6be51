/*
 * Parameters for a quick comment on a feed, with a picture id and a captcha token.
 */
package hy.sohu.com.app.feedoperation.bean

import unnamed.DeviceRequestParams

class QuickCommentRequest : DeviceRequestParams() {
    var feed_id: String = ""
    var pic_id: String = ""
    var fast_comment: String = ""
    var tid: String = ""
    var vcode_token: String = ""// 验证码的token
}
