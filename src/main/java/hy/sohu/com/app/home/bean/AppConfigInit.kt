package hy.sohu.com.app.home.bean

import hy.sohu.com.app.chat.init.ChatNetInit
import hy.sohu.com.app.chat.init.CircleInit
import hy.sohu.com.app.chat.init.FeedInit
import hy.sohu.com.app.circle.bean.FeedCircleUnlinkReasonBean

/**
 * @brief 初始化配置信息
 *
 */
class AppConfigInit {
    //动态初始化信息
    var feedInitMap: FeedInit? = null

    //学区初始化
    var circleInitMap: CircleInit? = null

    //dm私聊初始化配置
    var dmInitMap: ChatNetInit? = null

    //qq类型标签
    var lbsQQTypesArr: MutableList<String>? = null

    //动态解绑理由
    var feedCircleUnlinkReasonMaps: List<FeedCircleUnlinkReasonBean>? = null

}
