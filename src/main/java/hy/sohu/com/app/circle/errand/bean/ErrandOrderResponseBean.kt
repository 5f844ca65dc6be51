/*
 * Holds one page of order details together with its paging information.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

import java.util.ArrayList

data class ErrandOrderResponseBean(
    var list: ArrayList<OrderDetailBean>,
    var pageInfo: PageInfoBean
)
