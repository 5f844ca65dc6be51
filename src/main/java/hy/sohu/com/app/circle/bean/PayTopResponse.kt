/*
 * One page of paid-pin orders; pageInfo and list may both be null.
 */
package hy.sohu.com.app.circle.bean

class PayTopResponse {
    //pageInfo
    var pageInfo: PageInfoBean? = null
    //动态列表
    var list: MutableList<PayTopFeedBean>? = null
}
