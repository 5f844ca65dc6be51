/*
 * One page of admin applications plus its paging info; either may be null.
 */
package hy.sohu.com.app.circle.bean

import java.util.ArrayList

class CircleAdminListResp {
    var requestList: ArrayList<CircleAdminListBean>? = null
    var pageInfo: PageInfoBean? = null
}
