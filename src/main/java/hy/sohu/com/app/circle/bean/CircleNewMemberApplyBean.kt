package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.profile.bean.UserProfileBean

/**
 * @Description: 圈子审核列表 新成员申请 报文数据对象类
 */
class CircleNewMemberApplyBean : UserProfileBean() {
    /**
     * PASS, REJECT and IGNORE match status codes 1 to 3. The status default of -1 is none of them
     * and is also not the unhandled 0.
     */
    companion object {
        const val PASS = 1 //同意（通过） 选中状态情况下取消当前选中操作
        const val REJECT = 2 //已拒绝 选中状态情况下取消当前选中操作
        const val IGNORE = 3 //已忽略 选中状态情况下取消当前选中操作
    }

    var requestId: String = ""//入圈请求ID

    var status: Int = -1//0:未处理;1:同意;2:拒绝;3:忽略
    var reason: String = ""//申请理由
    var joinLimitPicUrl: String = "" //入圈限制地址
    var joinLimitPicH = 0
    var joinLimitPicW = 0

    var requestTimeId: Long = 0//申请时间id
    var todoDealCount: Int = 0 //待我拍条数

    var text: String = ""//哈啰数据
}
