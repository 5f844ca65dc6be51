/*
 * One page of notices: a HyNoticeBean list plus paging info, both nullable.
 */
package hy.sohu.com.app.message.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

class HyNoticeDataResponseBean {
    var list: List<HyNoticeBean>? = null
    var pageInfo : PageInfoBean? = null
}
