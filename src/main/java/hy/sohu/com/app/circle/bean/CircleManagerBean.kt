/*
 * Describes one item in a circle's management list. It holds an optional BaseSettingItemBean
 * passed to the constructor, a numeric feature_id that is compared against the companion's
 * constants, and three string fields that default to empty. The featureId and featureServerId
 * setters return the same instance, so they can be chained while the item is built.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

/**
 * Description : 圈子管理员item
 */
class CircleManagerBean(
    var setting: BaseSettingItemBean? = null
) {
    /**
     * Ids 0 to 32 run in sequence, while the two service ids (100000 and 100001) and the activity
     * id (999999999) lie far outside that range. Any new id must be kept distinct from all of
     * these values.
     */
    companion object {
        //圈子服务行为的特殊feature_id
        const val CIRCLE_SERVER_FEATURE_ACT = 100000
        //圈子服务栏目的特殊feature_id
        const val CIRCLE_SERVER_FEATURE_SECTION = 100001

        const val CIRCLE_NAME_MODIFY = 0  //圈子名称
        const val CIRCLE_LOGO_CHANGE = 1  //logo
        const val CIRCLE_NOTICE_CHANGE = 2  //公告
        const val CIRCLE_REGISTER_INFO = 3  //圈子注册信息
        const val CIRCLE_EDIT_LEVEL = 4  //编辑权限
        const val CIRCLE_MEMBER_LIST = 5  //成员列表
        const val CIRCLE_MANAGER_REQUEST = 6  //管理员请求
        const val CIRCLE_BLACK_ROOM_LIST = 7 // 拉黑名单
        const val CIRCLE_CONTENT_TOP = 8  //内容公告置顶
        const val CIRCLE_REPOST = 9  //圈子转发
        const val PARTITION_MANAGER = 10  //圈子分区
        const val CIRCLE_FRIENDSHIP = 11  //圈子超友
        const val CIRCLE_TOGETHER = 12  //圈子超共
        const val CIRCLE_GROW_GUIDE = 13  //圈子成长指引
        const val CIRCLE_OFFITH = 14  //圈子违规
        const val CIRCLE_ADD_NEW_MEMBER_LIMIT = 15  //圈子加入新人限制
        const val CIRCLE_ADD_NEW_MEMBER_CHECK = 16  //圈子新成员审核
        const val CIRCLE_DATA = 17  //圈子查看数据
        const val CIRCLE_EPITHET = 18  //圈子称号
        const val CIRCLE_BANNED_ITEM = 19  //最新违规发布内容
        const val CIRCLE_MARKET = 20  //圈子市场
        const val CIRCLE_CHANGE_BG = 21  //圈子关注信息流背景更换
        const val CIRCLE_FEED_REMOVE_HISTORY = 22  //圈子信息流历史消失时限
        const val CIRCLE_CONTENT_AD = 23  //圈子内容广告
        const val CIRCLE_EMAIL_VERIFY = 24  //圈子邮箱验证
        const val CIRCLE_PAY_TOP = 25  //圈子付费置顶
        const val CIRCLE_VALUEADD = 26  //会员权益设置
        const val CIRCLE_SECRET_APPLY = 27  //申请秘密圈
        const val CIRCLE_CONTENT_BAN_WORD = 28  //禁词
        const val CIRCLE_COPY_LINK = 29  //是否可以复制圈子链接
        const val CIRCLE_FILL_CONTENT = 30  //顶部预填内容
        const val CIRCLE_SECTION_MANAGER = 31  //栏目管理
        const val CIRCLE_ENTRY_MANAGER = 32  //圈子入口管理
        const val CIRCLE_ACTIVITY_MANAGE = 999999999  //圈子活动管理
    }

    /**
     * Defaults to 0, which equals CIRCLE_NAME_MODIFY, so an item whose id is never set looks the
     * same as a name-modify item.
     */
    var feature_id: Int = 0
    var featureServerId: String = ""
    var informContent: String = ""
    var circleAdminUrl: String = ""

    /**
     * Uses apply so the call returns this bean, e.g.
     * CircleManagerBean().featureId(CIRCLE_DATA).featureServerId(id).
     */
    fun featureId(feature_id: Int) = this.apply {
        this.feature_id = feature_id
    }

    fun featureServerId(featureServerId: String) = this.apply {
        this.featureServerId = featureServerId
    }
}
