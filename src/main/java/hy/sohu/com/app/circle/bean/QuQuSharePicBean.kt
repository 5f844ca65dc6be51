/*
 * Share-picture payload that pairs a QR code URL with a nullable list of NewFeedBean.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.timeline.bean.NewFeedBean

class QuQuSharePicBean {
    var qrCodeUrl: String = "" //二维码地址
    var feedList: List<NewFeedBean>? = null //feed数据列表
}
