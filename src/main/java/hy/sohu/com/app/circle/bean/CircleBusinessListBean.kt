/*
 * Pairs one page of CircleBusinessBean records with the paging info for that page.
 */
package hy.sohu.com.app.circle.bean

import java.util.ArrayList

data class CircleBusinessListBean(
        var list: ArrayList<CircleBusinessBean>,
        var pageInfo: PageInfoBean
)
