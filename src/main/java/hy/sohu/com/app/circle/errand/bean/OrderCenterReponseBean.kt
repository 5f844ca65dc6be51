/*
 * Groups one page of order-center entries with its PageInfoBean and a SupportBean.
 */
package hy.sohu.com.app.circle.errand.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

import java.util.ArrayList

data class OrderCenterReponseBean(
        var list: ArrayList<OrderCenterListBean>,
        var pageInfo: PageInfoBean,
        var support: SupportBean
)
