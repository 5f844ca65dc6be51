package hy.sohu.com.app.circle.bean

import hy.sohu.com.comm_lib.net.helper.Exclude

import unnamed.DeviceRequestParams

/**
 * @Description: 切换动态板块 服务器请求报文数据对象类
 */
class CircleSwitchBoardRequest : DeviceRequestParams() {
    var circle_id: String = ""//圈子ID
    /**
     * What to_board_id means depends on action. Board id 5 applies only when action is not 1.
     */
    var action = 0//功能ID 参照CircleBoard的定义 1:板块切换;2:移到passed
    //目标板块ID 参照CircleBoard的定义 1:代表新鲜事;2代表吐槽区;3代表未分类;4代表我推荐;5代表圈子介绍(action非1时)
    @Exclude(includeIfNotEmpty = 2)
    var to_board_id: String = ""
    var feed_ids: String = ""//动态ID
}
