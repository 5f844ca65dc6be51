package hy.sohu.com.app.circle.bean

import unnamed.DeviceRequestParams

/**
 * @Description: 获取 圈子成员 秘密调查-申请调查列表 请求体 bean类
 */

class CircleSecretApplyRequest : DeviceRequestParams() {
    var circle_id = ""//圈子ID
    var count: Int = 20//分页大小
    /**
     * This is a paging cursor held as a Double, not an offset. It starts at 0.0.
     */
    var score = 0.0//下一页数据开始ID
}
