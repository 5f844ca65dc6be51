/*
 * One page of ban keywords; both fields start non-null, as an empty list and a new PageInfoBean.
 */
package hy.sohu.com.app.circle.bean

import java.util.ArrayList

class CircleBanWordResp {
    var keywordInfos: List<CircleBanWordBean> = ArrayList()
    var pageInfo: PageInfoBean = PageInfoBean()
}
