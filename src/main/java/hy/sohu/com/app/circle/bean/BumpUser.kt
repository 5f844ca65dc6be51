/*
 * Holds one card-queue user: their profile, two sets of anonymous display fields, card status,
 * join time and renew flag.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 排卡用户信息
 */
class BumpUser {
    var userId :String? = null
    var userName :String? = null
    var avatar :String? = null
    /**
     * The default of 3 lies outside the commented values 1 and 2.
     */
    var sex :Int = 3        //1.男 2.女
    var createTimeId :Long = 0L     //加入排卡时间戳

    /**
     * The anonymous fields default to empty strings, while the real-name fields default to null.
     */
    var anonymousUserName :String? = ""
    var anonymousAvatar :String? = ""
    var anonymousUserNameV2: String? = ""
    var anonymousAvatarV2: String? = ""
    var renewEnabled :Boolean = false       //是否存在续命按钮
    var status :Int = 0                //1:空白卡，2:有效卡， 3:清除卡（系统卡） ,4:公开卡片
    var currentSelectId :String = ""
}
