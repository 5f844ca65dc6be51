package hy.sohu.com.app.circle.bean

/**
 * @description 圈主管理日志列表bean
 */
data class CircleManagerLogBean(
    var logList: List<LogListBean>,
    var pageInfo: PageInfoBean
)
