/*
 * Pairs one page of interaction users with its PageInfoBean.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

data class SignInteractionDataListBean(
    var interactions: List<InteractionUserBean>,
    var pageInfo: PageInfoBean
)
