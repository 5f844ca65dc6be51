/*
 * Serializable wrapper of a circle's member titles; userTitleList is null until filled.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description : 圈子等级称号列表
 */
class CircleEditLevelResponse : Serializable {
    var userTitleList: ArrayList<UserTitleListBean>? = null
}
