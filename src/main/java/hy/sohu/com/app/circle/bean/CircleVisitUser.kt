/*
 * Holds a user's circle visit state: consecutive visit days, current level, whether it just rose,
 * level title, icon URLs in three sizes, icon colour and the H5 page URL for gaining experience.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; every field has a
 * non-null default.
 */
class CircleVisitUser :Serializable{
    /**
     * 连续访问天数
     */
    var contVisitDays: Int = 0

    /**
     * 是否有升级，true:有升级，
     */
    var isLevelUp : Boolean= false

    /**
     * 用户等级
     */
    var level : Int = 0

    /**
     * 等级名称
     */
    var title : String = ""

    /**
     * 小图标
     */
    var shortIconUrl : String = ""

    /**
     * 长图标
     */
    var longIconUrl : String = ""

    /**
     * 大图标
     */
    var bigIconUrl : String = ""

    /**
     * 图标颜色
     */
    var iconColour : String = ""

    /**
     * 升经验h5地址
     */
    var circleUserLevelH5Url:String = ""
}
