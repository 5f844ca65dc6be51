/*
 * One page of circle search results; circleList starts as an empty list rather than null.
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

class CircleSearchListBean : UTF8RequestCodeBean() {
    var pageInfo: PageInfoBean? = null
    var circleList = ArrayList<CircleSearchBean>()
}
