package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 数谋圈 更改分组状态 服务器请求报文数据对象类
 */
class CircleSectionSwitchRequest : DeviceRequestParams() {
    var circle_id: String = ""//圈子id
    var section_type: Int = 0// 分组类型 参照 CircleSection 1-动态 2-拍卖 3-拼团 4-招聘 5-建议 6-骑行
    /**
     * Here 0 means off and 1 means on. In CircleSection.switchStatus, 2 means off.
     */
    var switch_status = 0// 开关状态：0-关闭，1-打开

}
