package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子用户信息数据对象类
 */
class CircleUser : Serializable {
    /**
     * Level 0 is returned only when not logged in, outside the 1 to 10 range. title then holds the
     * name for level 0.
     */
    var level: Int = 0//等级 1-10级 不登录返回0
    var title: String = "" //等级对应称号 不登录返回 0 对应的称号
    var shortIconUrl: String = "" //动态流等位置显示的小icon
    var longIconUrl: String = "" //用户主页显示的大icon
    var bigIconUrl: String = "" //等级icon，动态详情页显示等级地方 动态列表自己的评论
    var iconColour: String = ""//动态评论（主标题、一级评论、二级评论） 品论二楼 对应颜色值
    var contVisitDays: Int = 0 //连续访问天数
    var circleUserLevelH5Url: String = ""  //圈子等级规则h5链接地址
    var isLevelUp: Boolean = false   //是否刚升级当前发起的用户
    var mailIdentCompleted: Boolean = false//是否认证 false 未认证 true 己认证
}
