/*
 * Serializable holder pairing nullable page info with a nullable list of joined-circle items.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :最近加入的圈子管理端实体
 */
class CircleManageJoinedListBean : Serializable {
    var pageInfo: CircleJoinedPageInfo? = null
    var list: List<CircleJoinedItem>? = null
}
